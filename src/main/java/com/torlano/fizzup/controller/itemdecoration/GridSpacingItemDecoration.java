package com.torlano.fizzup.controller.itemdecoration;

/**
 * Spacing between the items of a grid of spanCount columns, none on the outer edges.
 */
public class GridSpacingItemDecoration extends GridItemDecoration {

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        super(spanCount, spacing, false);
    }
}
