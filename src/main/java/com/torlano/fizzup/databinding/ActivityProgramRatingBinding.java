/*
 * Holds the four views of activity_program_rating, stored once by the protected constructor, which
 * the Impl calls with entries 1 to 4 of its bindings array. The parameter order must stay in step
 * with the Impl's casts.
 */
package com.torlano.fizzup.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the activity_program_rating layout (ProgramRatingActivity): its views with an id.
 */
public abstract class ActivityProgramRatingBinding extends ViewDataBinding {
    @NonNull public final Button buttonContinue;
    @NonNull public final EditText editTextReview;
    @NonNull public final ImageView imageBanner;
    @NonNull public final LinearLayout layoutStars;

    protected ActivityProgramRatingBinding(Object bindingComponent, View root, int localFieldCount, Button buttonContinue,
            EditText editTextReview, ImageView imageBanner, LinearLayout layoutStars) {
        super(bindingComponent, root, localFieldCount);
        this.buttonContinue = buttonContinue;
        this.editTextReview = editTextReview;
        this.imageBanner = imageBanner;
        this.layoutStars = layoutStars;
    }
}
