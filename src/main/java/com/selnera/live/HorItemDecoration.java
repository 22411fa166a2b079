package com.selnera.live;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的item间距
 */
public class HorItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;

    public HorItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
    }
}
