/*
 * Adds spacing to a RecyclerView of graphs. Only the item at adapter position 0 gets a top offset,
 * sized by ViewUtils.getSizeInDp for 10, which pushes the first graph down from the list's top
 * edge.
 */
package com.torlano.fizzup.controller.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.controller.adapter.GraphAdapter;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;

public class GraphDecoration extends RecyclerView.ItemDecoration {
    // Member Variables =================================================================
    private Context mContext;

    // The size of the margin in pixels
    private int mMarginSize;

    // Allows us to work with both types of RecyclerView
    private int mOrientation;

    // 10 pixels in dips
    private int mPixels;

    private GraphAdapter mAdapter;


    public GraphDecoration(Context context, int marginSize, int orientation, GraphAdapter adapter) {
        mContext = context;
        mMarginSize = marginSize;
        mOrientation = orientation;
        mAdapter = adapter;

        mPixels = ViewUtils.getSizeInDp(mContext, 10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Every other position keeps the offsets it was handed, so no gap is added between later
        // items. A view being removed, whose position is NO_POSITION (-1), also gets none.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = mPixels;
        }
    }
}
