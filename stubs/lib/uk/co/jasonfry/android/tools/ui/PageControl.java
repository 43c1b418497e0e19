// Stand-in for jasonfry's android-tools PageControl (uk.co.jasonfry, not on Maven Central): a row of
// page dots, one per page, the current one drawn with the active drawable. Called members only.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A horizontal row with one ImageView dot per page. setPageCount rebuilds the dots with page 0
 * current. setCurrentPage ignores out-of-range pages, then redraws each dot as the active or
 * inactive 16-pixel oval.
 */
public class PageControl extends LinearLayout {

    private final ShapeDrawable activeDrawable = dot(Color.DKGRAY);
    private final ShapeDrawable inactiveDrawable = dot(Color.LTGRAY);
    private int pageCount;
    private int currentPage;

    public PageControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private static ShapeDrawable dot(int color) {
        ShapeDrawable d = new ShapeDrawable(new OvalShape());
        d.setIntrinsicWidth(16);
        d.setIntrinsicHeight(16);
        d.getPaint().setColor(color);
        return d;
    }

    public Drawable getActiveDrawable() {
        return activeDrawable;
    }

    public Drawable getInactiveDrawable() {
        return inactiveDrawable;
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Builds one dot per page; the first page is current. */
    public void setPageCount(int count) {
        pageCount = count;
        currentPage = 0;
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        refresh();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        if (page < 0 || page >= pageCount) return;
        currentPage = page;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == currentPage ? activeDrawable : inactiveDrawable);
        }
    }
}
