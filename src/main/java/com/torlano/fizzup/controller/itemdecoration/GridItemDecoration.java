/*
 * Computes the offsets for each item in a grid list. getItemOffsets takes the item's column and
 * span from GridLayoutManager params when present, and otherwise uses position modulo spanCount.
 * It then splits spacing between left and right so that every column loses the same width.
 * includeEdge decides whether the outer edges also get spacing.
 */
package com.torlano.fizzup.controller.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid of spanCount columns, outer edges included: every column gets the same
 * width and there is spacing pixels between items and around the grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    protected final int spanCount;
    protected final int spacing;
    protected final int verticalSpacing;
    protected final boolean includeEdge;

    public GridItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, spacing, true);
    }

    protected GridItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items without an adapter position get no offsets set here.
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % spanCount;
        int span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = lp.getSpanIndex();
            span = lp.getSpanSize();
        }
        int lastColumn = column + span - 1;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: column 0 gets 30 left and 10 right, column
            // 1 gets 20 and 20, column 2 gets 10 and 30. Each column gives up 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (lastColumn + 1) * spacing / spanCount;
            outRect.top = position < spanCount && column == position ? verticalSpacing : 0;
            outRect.bottom = verticalSpacing;
        } else {
            // Same example without edges: column 0 gets 0 and 20, column 1 gets 10 and 10, column
            // 2 gets 20 and 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (lastColumn + 1) * spacing / spanCount;
            // First-row items get no top offset; every later row gets verticalSpacing above it.
            outRect.top = position < spanCount && column == position ? 0 : verticalSpacing;
        }
    }
}
