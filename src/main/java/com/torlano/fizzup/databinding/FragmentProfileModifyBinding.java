package com.torlano.fizzup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;

/**
 * Binding for fragment_profile_modify. It exposes the action button and the profile RecyclerView,
 * and declares no variables.
 */
public abstract class FragmentProfileModifyBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonAction;

  @NonNull
  public final RecyclerView profileRecyclerView;

  protected FragmentProfileModifyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonAction, RecyclerView profileRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.profileRecyclerView = profileRecyclerView;
  }

  @NonNull
  public static FragmentProfileModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. The deprecated overload takes the component as a
    // plain Object.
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
  public static FragmentProfileModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding must come from R.layout.fragment_profile_modify, so the button and
    // RecyclerView fields line up with that layout's views.
    return ViewDataBinding.<FragmentProfileModifyBinding>inflateInternal(inflater, R.layout.fragment_profile_modify, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileModifyBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentProfileModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller has to attach the returned root itself.
    return ViewDataBinding.<FragmentProfileModifyBinding>inflateInternal(inflater, R.layout.fragment_profile_modify, null, false, component);
  }

  @NonNull
  public static FragmentProfileModifyBinding bind(@NonNull View view) {
    // Binds an existing view tree. That view tree must have been inflated from
    // fragment_profile_modify, or the cast below fails.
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
  public static FragmentProfileModifyBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentProfileModifyBinding)bind(component, view, R.layout.fragment_profile_modify);
  }
}
