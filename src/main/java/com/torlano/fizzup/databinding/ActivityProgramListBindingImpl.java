/*
 * Maps five id'd views and the root into a six-slot array and passes them to the parent
 * constructor, which stores them in public fields. A single dirty flag, read and written under the
 * instance lock, is set by invalidateAll, cleared by executeBindings and reported by
 * hasPendingBindings. No variable ever reaches a view.
 */
package com.torlano.fizzup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torlano.fizzup.R;

/**
 * Concrete binding for activity_program_list: no variables, so binding only clears the dirty flag. The root view
 * carries the tag "layout/activity_program_list_0" and is the rootView slot.
 */
public class ActivityProgramListBindingImpl extends ActivityProgramListBinding {

    /**
     * Slots 1 to 5 hold these views; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ctaCheckout, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.searchBar, 3);
        sViewsWithIds.put(R.id.tablayout, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }
    private long mDirtyFlags = 0x1L;

    public ActivityProgramListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root plus the five ids; null means the layout has no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityProgramListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] fills rootView, so rootView is the root view that mapBindings found by its
        // tag.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.ProgressBar) bindings[2],
                (View) bindings[0], (androidx.appcompat.widget.SearchView) bindings[3],
                (com.google.android.material.tabs.TabLayout) bindings[4],
                (com.torlano.fizzup.controller.ViewPagerCustomHomeTabActivity) bindings[5]);
        // Removes the layout tag once mapping is done.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from invalidateAll until the next executeBindings runs.
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports every variable as set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) { mDirtyFlags = 0; }
    }
}
