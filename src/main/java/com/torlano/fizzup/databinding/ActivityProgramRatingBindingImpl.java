/*
 * Turns the rating layout into its binding: mapBindings walks the tree into a five-slot array, and
 * the parent stores slots 1 to 4. Slot 0, the root, only has its tag cleared. The dirty flag,
 * changed under the instance lock, goes to 0x1 on invalidateAll and back to 0 on executeBindings,
 * which updates no view.
 */
package com.torlano.fizzup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.torlano.fizzup.R;

/**
 * Concrete binding for activity_program_rating: no variables, so binding only clears the dirty flag. The root view
 * carries the tag "layout/activity_program_rating_0".
 */
public class ActivityProgramRatingBindingImpl extends ActivityProgramRatingBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.buttonContinue, 1);
        sViewsWithIds.put(R.id.editTextReview, 2);
        sViewsWithIds.put(R.id.imageBanner, 3);
        sViewsWithIds.put(R.id.layoutStars, 4);
    }
    private long mDirtyFlags = 0x1L;

    public ActivityProgramRatingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 is the root plus the four ids above; null means the layout has no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityProgramRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if the view in the layout has a different type from
        // the field.
        super(bindingComponent, root, 0, (android.widget.Button) bindings[1], (android.widget.EditText) bindings[2],
                (android.widget.ImageView) bindings[3], (android.widget.LinearLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Flags a pending bind and schedules it through requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) { mDirtyFlags = 0x1L; }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from invalidateAll until the next executeBindings.
        synchronized (this) { return mDirtyFlags != 0; }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
