/*
 * Declares the typed binding for activity_fizzup_settings and three static entry points, each of
 * which hands the layout id and the default binding component to ViewDataBinding. The factories
 * return this abstract type, and the data binding library supplies the concrete subclass.
 */
package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlano.fizzup.R;

/**
 * Data binding of activity_fizzup_settings (as the data binding compiler generates it): its views with ids, no
 * variables.
 */
public abstract class ActivityFizzupSettingsBinding extends ViewDataBinding {
  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected ActivityFizzupSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityFizzupSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityFizzupSettingsBinding>inflateInternal(inflater, R.layout.activity_fizzup_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as passing a null parent and false, so no parent's layout parameters apply to the
   * inflated root.
   */
  @NonNull
  public static ActivityFizzupSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityFizzupSettingsBinding>inflateInternal(inflater, R.layout.activity_fizzup_settings, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view already inflated from activity_fizzup_settings, because the result is cast to
   * this type.
   */
  @NonNull
  public static ActivityFizzupSettingsBinding bind(@NonNull View view) {
    return (ActivityFizzupSettingsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_fizzup_settings);
  }
}
