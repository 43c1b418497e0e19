/*
 * Adds spacing around grid cells. The column count is read from each item view's tag, which
 * WorkoutTabListItemsAdapter sets when it creates the view, so any view this decoration sees must
 * carry an Integer tag.
 */
package com.torlano.fizzup.controller.adapter.program;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WorkoutTabListItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;

    public WorkoutTabListItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = (int) view.getTag();
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount;

        if (includeEdge) {
            // With edges, for spacing 30 and 3 columns: column 0 gets left 30 and right 10, column
            // 1 gets 20 and 20, column 2 gets 10 and 30. Every gap between columns and each outer
            // edge is then 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row gets top spacing; each later row is separated by the bottom
            // spacing of the row above it.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }

            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, for spacing 30 and 3 columns: the left/right values are 0/20, 10/10
            // and 20/0. The outer edges are flush and the gaps between columns stay 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
