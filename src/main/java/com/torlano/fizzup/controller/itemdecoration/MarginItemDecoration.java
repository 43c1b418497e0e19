package com.torlano.fizzup.controller.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces list items along one axis: a leading gap before each item, plus an extra trailing gap
 * after the last one.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int mMarginSize;
    private Context mContext;
    private int mOrientation;
    private int mLastItemExtraMargin;
    private boolean mRemoveStart, mRemoveEnd;
    private boolean mDisableForHeader;

    public MarginItemDecoration(Context context, int spaceInDp, int lastItemExtraMargin, int orientation) {
        mContext = context;
        // Used as raw pixels in getItemOffsets despite the name; the density read there is never
        // applied.
        mMarginSize = spaceInDp;
        mOrientation = orientation;
        mLastItemExtraMargin = lastItemExtraMargin;
    }

    public void removeStartMargin(boolean remove) {
        mRemoveStart = remove;
    }

    public void removeEndMargin(boolean remove) {
        mRemoveEnd = remove;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Skips position 1, not 0, when disabled for a header, so that item gets no offsets at
        // all.
        if (mDisableForHeader && parent.getChildAdapterPosition(view) == 1) {
            return;
        }

        final float scale = mContext.getResources().getDisplayMetrics().density;

        // Apply the margin on top to make the effect appear between
        // items; the first item gets it too unless the start margin is removed
        if (parent.getChildAdapterPosition(view) > 0 || ((parent.getChildAdapterPosition(view) == 0 && !mRemoveStart))) {
            if (mOrientation == RecyclerView.VERTICAL) {
                outRect.top = mMarginSize;
            } else {
                outRect.left = mMarginSize;
            }
        }

        // For vertical orientation we want to apply the extra
        // margin to the bottom but for horizontal, we apply
        // it on the right
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 && !mRemoveEnd) {
            if (mOrientation == RecyclerView.VERTICAL) {
                // For example, a margin of 8 with an extra 16 gives the last item 24 at the
                // bottom.
                outRect.bottom = mMarginSize + mLastItemExtraMargin;
            } else {
                outRect.right = mMarginSize + mLastItemExtraMargin;
            }
        }
    }

    public void setmLastItemExtraMargin(final int mLastItemExtraMargin) {
        this.mLastItemExtraMargin = mLastItemExtraMargin;
    }

    public void setDisableForHeader(final boolean disableForHeader) {
        mDisableForHeader = disableForHeader;
    }
}
