/*
 * A linear layout manager that, after each scroll along its own orientation, scales every visible
 * child by how far its center lies from the parent's center. A child exactly at the center keeps
 * scale 1. The scale falls linearly to 0.85 at 2.9 half-sizes away and stays there beyond. A
 * scroll call across the orientation returns 0 without scrolling. After the first layout it issues
 * one horizontal scroll, computed from the first child's width, which also applies the scaling.
 */
package com.torlano.fizzup.utils.carouselLibrary;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {

    private final float mShrinkAmount = 0.15f; // scale reduction reached at the shrink distance
    private final float mShrinkDistance = 2.9f; // shrink distance, as a multiple of half the parent size
    private int startedPosition = 0;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.VERTICAL) {
            // Despite its name, this holds the distance super actually scrolled, which is returned
            // unchanged.
            int orientation = super.scrollVerticallyBy(dx, recycler, state);
            float midpoint = getHeight() / 2.0f;
            float d0 = 0.0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.0f;
            float s1 = 1.0f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // This is a linear blend from 1 to 0.85. For a 1000px-tall parent, the midpoint is
                // 500 and d1 is 1450; a child centered at 1225 has d = 725 and gets scale 1 − 0.15
                // × 0.5 = 0.925.
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return orientation;
        } else {
            return 0;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int orientation = super.scrollHorizontallyBy(dx, recycler, state);
            float midpoint = getWidth() / 2.0f;
            float d0 = 0.0f;
            float d1 = mShrinkDistance * midpoint;
            float s0 = 1.0f;
            float s1 = 1.0f - mShrinkAmount;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
                // Capping d at d1 is what keeps every far-away child at 0.85 instead of shrinking
                // further.
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                float scale = s0 + (s1 - s0) * (d - d0) / (d1 - d0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return orientation;
        } else {
            return 0;
        }
    }


    /**
     * Scaling is applied only inside the scroll methods, so the horizontal scroll issued here is
     * what scales children after layout; a vertical list stays unscaled until its first scroll.
     */
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        View scrap = getChildAt(0);
        // This holds the full width; the halving happens in the offset formula below.
        int midpoint = getWidth();

        if (scrap != null && startedPosition == 0) {
            // For a 1080px parent and a 600px first child, the offset is −240. The zero check
            // means this runs once per instance, unless the child is exactly as wide as the
            // parent, in which case the offset stays 0 and is recomputed on every layout.
            startedPosition = ((midpoint - scrap.getWidth()) / 2) * -1;
            scrollHorizontallyBy(startedPosition, recycler, state);

        }
    }

}
