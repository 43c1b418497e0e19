package com.torlano.fizzup.controller.itemdecoration;

/**
 * Spacing between the items of a grid of spanCount columns (horizontal and vertical may differ), none on the
 * outer edges.
 */
public class GridSpacingItemDecoration extends GridItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, spacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        super(spanCount, horizontalSpacing, verticalSpacing, false);
    }
}
