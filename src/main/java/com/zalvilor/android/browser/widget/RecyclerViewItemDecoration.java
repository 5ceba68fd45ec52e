/*
 * Gives every RecyclerView item equal margins of half the space.
 */
package com.zalvilor.android.browser.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the space on each side of every item, so neighbouring items are space apart.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RecyclerViewItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a space of 9 gives 4 on each side, so neighbours end up 8 apart, and
        // the outer items also get 4 at the edges.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
