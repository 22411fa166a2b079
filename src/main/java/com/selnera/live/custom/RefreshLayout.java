package com.selnera.live.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新，上拉加载更多：滚动视图在顶部时下拉刷新，在底部时上拉加载更多，
 * 完成(completeRefresh或completeLoadMore)之前不再触发
 */
public class RefreshLayout extends FrameLayout {

    private View mScrollView;
    private boolean mRefreshEnable;
    private boolean mLoadMoreEnable = true;
    private boolean mLoading;
    private float mDownY;
    private OnRefreshListener mOnRefreshListener;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mRefreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public void setScorllView(View scrollView) {
        mScrollView = scrollView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mLoading && mScrollView != null && mOnRefreshListener != null) {
            float distance = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (distance > slop && mRefreshEnable && !mScrollView.canScrollVertically(-1)) {
                mLoading = true;
                mOnRefreshListener.onRefresh();
            } else if (distance < -slop && mLoadMoreEnable && !mScrollView.canScrollVertically(1)) {
                mLoading = true;
                mOnRefreshListener.onLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void completeRefresh() {
        mLoading = false;
    }

    public void completeLoadMore() {
        mLoading = false;
    }

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }
}
