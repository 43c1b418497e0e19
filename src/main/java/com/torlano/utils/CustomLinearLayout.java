/*
 * Lays out one child view per adapter item and re-creates all of them whenever the adapter reports
 * a change. setAdapter moves the single observer from the old adapter to the new one, then builds
 * the children. The observer's callbacks and setAdapter all end in populate, which clears every
 * child and asks the adapter for a fresh view for each position.
 */
package com.torlano.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows every item of an adapter (no scrolling, no recycling) and rebuilds
 * them when the adapter's data change.
 */
public class CustomLinearLayout extends LinearLayout {

    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops the previous adapter from rebuilding this layout after it has
        // been replaced.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        populate();
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so the adapter has to create a new view for each
            // position and no view is reused.
            addView(adapter.getView(i, null, this));
        }
    }
}
