// Stand-in for com.ajguan:EasyRefreshLayout (not served): a layout around one list that calls
// onRefreshing when the list is pulled down at its top, and onLoadMore when the list is scrolled
// to its end, unless loadNothing said there is no more. Only the members NextActivity calls.
package com.ajguan.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class EasyRefreshLayout extends FrameLayout {

    private EasyEvent mEvent;
    private float mDownY;
    private boolean mPulled;
    private boolean mNoMore;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface EasyEvent {
        void onRefreshing();

        void onLoadMore();
    }

    public void addEasyEvent(EasyEvent event) {
        mEvent = event;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (dy > 0 && !list.canScrollVertically(1) && !mNoMore && mEvent != null) {
                        mEvent.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mPulled = ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !getChildAt(0).canScrollVertically(-1);
        }
        return mPulled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Releasing a pull refreshes here, but this stub shows no refresh header, unlike the
        // library, which draws one while the list is pulled.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPulled && mEvent != null) {
            mPulled = false;
            mEvent.onRefreshing();
        }
        return true;
    }

    public void refreshComplete() {
        mPulled = false;
        mNoMore = false;
    }

    public void loadMoreComplete() {
        mNoMore = false;
    }

    public void loadNothing() {
        mNoMore = true;
    }
}
