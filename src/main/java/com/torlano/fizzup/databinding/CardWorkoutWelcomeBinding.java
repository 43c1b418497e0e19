/*
 * Exposes the views of the card_workout_welcome layout, each stored once in a public final field.
 * It also holds a WorkoutCardViewModel that is bindable by the data binding framework. The inflate
 * overloads create the layout through ViewDataBinding.inflateInternal. The bind overloads attach
 * to a view tree that is already inflated. Overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). setViewModel is abstract, so storing a model and
 * refreshing the views belongs to a subclass. getViewModel only reads the protected mViewModel
 * field.
 */
package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.viewmodels.WorkoutCardViewModel;
import com.torlano.fizzup.view.CroppingView;
import com.github.mmin18.widget.RealtimeBlurView;

public abstract class CardWorkoutWelcomeBinding extends ViewDataBinding {
  @NonNull
  public final RealtimeBlurView blurWhiteFilter;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final View goButtonBackground;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Toggling this one
   * field therefore shows or hides several views together.
   */
  @NonNull
  public final Group groupProgression;

  /**
   * CroppingView is a project view type, and it is stored here without any extra setup.
   */
  @NonNull
  public final CroppingView imageBackground;

  @NonNull
  public final ImageView imageCadenas;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final View progression;

  @NonNull
  public final View progressionLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View selectionFilter;

  @NonNull
  public final TextView textViewDuration;

  @NonNull
  public final TextView textViewDurationExpress;

  @NonNull
  public final TextView textViewDurationFull;

  @NonNull
  public final TextView textViewProgram;

  @NonNull
  public final TextView textViewSession;

  @NonNull
  public final TextView textViewTitle;

  @Bindable
  protected WorkoutCardViewModel mViewModel;

  protected CardWorkoutWelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RealtimeBlurView blurWhiteFilter, ImageView errorImage, TextView errorMessage,
      View goButtonBackground, Group groupProgression, CroppingView imageBackground,
      ImageView imageCadenas, ImageView imageCheck, View progression, View progressionLayout,
      ConstraintLayout rootLayout, View selectionFilter, TextView textViewDuration,
      TextView textViewDurationExpress, TextView textViewDurationFull, TextView textViewProgram,
      TextView textViewSession, TextView textViewTitle) {
    // The superclass keeps the component, the root and the count of observable local fields before
    // the view fields below are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.blurWhiteFilter = blurWhiteFilter;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.goButtonBackground = goButtonBackground;
    this.groupProgression = groupProgression;
    this.imageBackground = imageBackground;
    this.imageCadenas = imageCadenas;
    this.imageCheck = imageCheck;
    this.progression = progression;
    this.progressionLayout = progressionLayout;
    this.rootLayout = rootLayout;
    this.selectionFilter = selectionFilter;
    this.textViewDuration = textViewDuration;
    this.textViewDurationExpress = textViewDurationExpress;
    this.textViewDurationFull = textViewDurationFull;
    this.textViewProgram = textViewProgram;
    this.textViewSession = textViewSession;
    this.textViewTitle = textViewTitle;
  }

  /**
   * The model may be null. The abstract declaration leaves the handling of null and of rebinding
   * to the implementing subclass.
   */
  public abstract void setViewModel(@Nullable WorkoutCardViewModel viewModel);

  @Nullable
  public WorkoutCardViewModel getViewModel() {
    // This returns whatever mViewModel currently holds, which may be null. It performs no lookup
    // or copy.
    return mViewModel;
  }

  @NonNull
  public static CardWorkoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the card is added under root. With false, root only provides layout
    // parameters and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardWorkoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate overload reaches inflateInternal with the same layout id, so the view fields
    // always come from card_workout_welcome.
    return ViewDataBinding.<CardWorkoutWelcomeBinding>inflateInternal(inflater, R.layout.card_workout_welcome, root, attachToRoot, component);
  }

  @NonNull
  public static CardWorkoutWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardWorkoutWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false means the card gets no parent layout parameters and is not
    // attached to anything.
    return ViewDataBinding.<CardWorkoutWelcomeBinding>inflateInternal(inflater, R.layout.card_workout_welcome, null, false, component);
  }

  @NonNull
  public static CardWorkoutWelcomeBinding bind(@NonNull View view) {
    // The view must be the root of a card_workout_welcome layout that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CardWorkoutWelcomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The superclass bind returns a general ViewDataBinding, so the result is cast to this type.
    return (CardWorkoutWelcomeBinding)bind(component, view, R.layout.card_workout_welcome);
  }
}
