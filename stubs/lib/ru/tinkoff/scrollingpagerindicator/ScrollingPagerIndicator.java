// Stand-in for Tinkoff's ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator:scrollingpagerindicator,
// not in this build's library list): a dots view that follows a RecyclerView's or ViewPager's pages. Only the
// called members.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends View {
    private View attached;

    public ScrollingPagerIndicator(Context context) { super(context); }
    public ScrollingPagerIndicator(Context context, AttributeSet attrs) { super(context, attrs); }
    public ScrollingPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Follows the pages of the given list; null detaches. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.attached = recyclerView;
        invalidate();
    }

    /** Follows the pages of the given pager; null detaches. */
    public void attachToPager(ViewPager pager) {
        this.attached = pager;
        invalidate();
    }
}
