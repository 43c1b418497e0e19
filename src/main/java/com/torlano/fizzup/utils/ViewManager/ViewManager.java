/*
 * Caches the views found by id under one root in a SparseArray, so repeated getView calls skip
 * findViewById. The setters go through getView and do nothing when the id is absent. The cache is
 * never cleared, so it keeps its views for as long as the manager lives.
 */
package com.torlano.fizzup.utils.ViewManager;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Looks views up by id under one root once, and keeps them for the next calls.
 */
public class ViewManager {

    private final Context context;
    private final ViewGroup rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewManager(Context context, ViewGroup rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // Misses are not cached, so an absent id is searched again on each call.
            if (view != null) views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller.
        return (T) view;
    }

    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) view.setVisibility(visibility);
    }

    public void setTextView(int id, CharSequence text) {
        TextView view = getView(id);
        if (view != null) view.setText(text);
    }

    public void setTextView(int id, int stringId) {
        setTextView(id, context.getString(stringId));
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) view.setOnClickListener(listener);
    }
}
