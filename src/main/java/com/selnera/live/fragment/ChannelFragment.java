/*
 * Abstract FrameLayout page whose constructor calls initView, so subclasses build views before
 * their own constructor bodies and field initializers run.
 */
package com.selnera.live.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public abstract class ChannelFragment extends FrameLayout {


    public ChannelFragment(@NonNull Context context) {
        super(context);
        initView();
    }

    protected abstract void initView();


    protected abstract void initData(String curpage);
}
