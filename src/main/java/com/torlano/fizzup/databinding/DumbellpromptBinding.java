package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlano.fizzup.R;
import com.torlano.fizzup.utils.view.SeekbarWithIntervals;

/**
 * Binding for the dumbellprompt layout. Its only view with an id is the SeekbarWithIntervals.
 */
public abstract class DumbellpromptBinding extends ViewDataBinding {
  @NonNull
  public final SeekbarWithIntervals seekbarWithIntervals;

  protected DumbellpromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekbarWithIntervals seekbarWithIntervals) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seekbarWithIntervals = seekbarWithIntervals;
  }

  @NonNull
  public static DumbellpromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component use the process-wide default from
    // DataBindingUtil.getDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   *
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static DumbellpromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dumbellprompt and returns its binding. attachToRoot
    // decides whether the view is added to root.
    return ViewDataBinding.<DumbellpromptBinding>inflateInternal(inflater, R.layout.dumbellprompt, root, attachToRoot, component);
  }

  @NonNull
  public static DumbellpromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   *
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static DumbellpromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as the parent with attachToRoot false leaves the view unattached, and its
    // layout params are not taken from any parent.
    return ViewDataBinding.<DumbellpromptBinding>inflateInternal(inflater, R.layout.dumbellprompt, null, false, component);
  }

  @NonNull
  public static DumbellpromptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * Use DataBindingUtil.setDefaultComponent to set a default DataBindingComponent.
   *
   * @Deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static DumbellpromptBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having been inflated from R.layout.dumbellprompt.
    return (DumbellpromptBinding)bind(component, view, R.layout.dumbellprompt);
  }
}
