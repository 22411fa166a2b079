/*
 * A fragment that only inflates fragment_home_user; loadData and main do nothing.
 */
package com.selnera.live.fragment;

import com.selnera.live.R;

public class HomeUserFragment extends AbsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void main() {

    }
}
