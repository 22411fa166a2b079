/*
 * Turns AppBarLayout offset callbacks into three states: expanded, middle and collapsed.
 * onStateChanged fires only when the state actually changes.
 */
package com.selnera.live.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * 描 述：检测广告栏AppBarLayout滑动状态
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int EXPANDED = 1; // 当前状态是展开
    public static final int MIDDLE = 2;  // 当前状态是中间
    public static final int COLLAPSED = 3; // 当前状态是折叠

    /**
     * Starts at 0, which matches no state constant, so the first offset callback always reports a
     * state.
     */
    private int mCurrentState;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        if (i == 0) { // 展开状态
            if (mCurrentState != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED); // 当前状态改变成展开状态
            }
            mCurrentState = EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) { // 折叠状态
            if (mCurrentState != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED);  // 当前状态改变成折叠状态
            }
            mCurrentState = COLLAPSED;

        } else { // 中间状态
            if (mCurrentState != MIDDLE) {
                onStateChanged(appBarLayout, MIDDLE);  // 当前状态改变成中间状态
            }
            mCurrentState = MIDDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBar, int state);
}
