/*
 * Holds typed references to the views of the activity_workout_detail layout and offers static ways
 * to obtain them. The inflate overloads build the layout through ViewDataBinding.inflateInternal,
 * and the bind overloads wrap a view tree that is already inflated. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on to the overloads that take one.
 * ActivityWorkoutDetailBindingImpl finds the views and hands them to the protected constructor,
 * which stores each one in a public final field.
 */
package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.workoutkit.utils.LoadingButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ActivityWorkoutDetailBinding extends ViewDataBinding {
  /**
   * Each field is assigned exactly once, in the constructor, from the view that the subclass found
   * for the matching id.
   */
  @NonNull
  public final View activityWorkoutDetailsGradient;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LoadingButton btnStartWorkout;

  /**
   * Unlike the other fields, header has no entry in the subclass's id table. It fills slot 1 of
   * the bindings array, so it is located by its binding tag instead.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textProgramName;

  @NonNull
  public final TextView textSessionNumber;

  @NonNull
  public final TextView textWorkoutTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  protected ActivityWorkoutDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View activityWorkoutDetailsGradient, AppBarLayout appBarLayout, LoadingButton btnStartWorkout,
      ConstraintLayout header, ImageView imageCover, CoordinatorLayout mainLayout,
      NestedScrollView nestedScrollView, ProgressBar progressBar, RecyclerView recycler,
      TextView textProgramName, TextView textSessionNumber, TextView textWorkoutTitle,
      Toolbar toolbar, CollapsingToolbarLayout toolbarLayout) {
    // The superclass records the component, the root view and the number of observable local
    // fields. The subclass passes 0 for that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityWorkoutDetailsGradient = activityWorkoutDetailsGradient;
    this.appBarLayout = appBarLayout;
    this.btnStartWorkout = btnStartWorkout;
    this.header = header;
    this.imageCover = imageCover;
    this.mainLayout = mainLayout;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.textProgramName = textProgramName;
    this.textSessionNumber = textSessionNumber;
    this.textWorkoutTitle = textWorkoutTitle;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * With attachToRoot true, the new tree is added to root. With false, root only provides layout
   * parameters, and root may be null.
   */
  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here with the same layout resource, so every instance describes one
    // view hierarchy.
    return ViewDataBinding.<ActivityWorkoutDetailBinding>inflateInternal(inflater, R.layout.activity_workout_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflated root gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWorkoutDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWorkoutDetailBinding>inflateInternal(inflater, R.layout.activity_workout_detail, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_workout_detail layout, because bind resolves
   * it against that layout id.
   */
  @NonNull
  public static ActivityWorkoutDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWorkoutDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding, so the result is cast to this type.
    return (ActivityWorkoutDetailBinding)bind(component, view, R.layout.activity_workout_detail);
  }
}
