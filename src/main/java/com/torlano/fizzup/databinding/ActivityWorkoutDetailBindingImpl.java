/*
 * Finds the views of the workout detail layout and feeds them to ActivityWorkoutDetailBinding, and
 * keeps a single dirty flag for rebinding. The static table gives each view id a slot from 2 to 14
 * in a 15-slot array. mapBindings fills that array from the root, and the private constructor
 * casts each slot to its field type. The layout has no variables or observable fields, so a rebind
 * only clears mDirtyFlags.
 */
package com.torlano.fizzup.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torlano.fizzup.R;

public class ActivityWorkoutDetailBindingImpl extends ActivityWorkoutDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are indexes into the array that mapBindings returns.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root ConstraintLayout and slot 1 is header. Neither has an id here, so the
        // ids start at 2.
        sViewsWithIds.put(R.id.activity_workout_details_gradient, 2);
        sViewsWithIds.put(R.id.mainLayout, 3);
        sViewsWithIds.put(R.id.app_bar_layout, 4);
        sViewsWithIds.put(R.id.toolbarLayout, 5);
        sViewsWithIds.put(R.id.imageCover, 6);
        sViewsWithIds.put(R.id.textProgramName, 7);
        sViewsWithIds.put(R.id.textWorkoutTitle, 8);
        sViewsWithIds.put(R.id.textSessionNumber, 9);
        // The toolbar and progressBar ids come from com.torlano.utils.R, not this module's R.
        sViewsWithIds.put(com.torlano.utils.R.id.toolbar, 10);
        sViewsWithIds.put(R.id.nestedScrollView, 11);
        sViewsWithIds.put(R.id.recycler, 12);
        sViewsWithIds.put(com.torlano.utils.R.id.progressBar, 13);
        sViewsWithIds.put(R.id.btnStartWorkout, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityWorkoutDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 must be larger than the highest slot, 14, or mapBindings could not store that
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityWorkoutDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.torlano.workoutkit.utils.LoadingButton) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[11]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
            );
        // header and the root were located by tag, and those tags are reset to null once the views
        // are held in fields.
        this.header.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag attaches this binding to the root, so a later lookup on the same view can
        // find it.
        setRootTag(root);
        // This schedules the first rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written only under this object's lock, because rebind requests
        // can come from any thread.
        synchronized(this) {
                // Flag 0 is the only flag, so setting 0x1L marks everything dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable fields exist here to take the value. The method returns true for any id and
        // stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declared 0 local fields, so there is no observed field to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // A rebind only clears the flags. hasPendingBindings then reports false until
            // invalidateAll sets flag 0 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
