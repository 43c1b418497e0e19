/*
 * Typed binding for activity_friend_settings: seven public views, set once by the constructor,
 * plus static factories that delegate inflating and binding to ViewDataBinding with the default
 * component. The subclass passes the views in a fixed order taken from its bindings array, so the
 * constructor's parameter order must match that mapping. The fields are final, so a binding keeps
 * the views it was created with.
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
 * Data binding of activity_friend_settings (as the data binding compiler generates it): its views with ids, no
 * variables.
 */
public abstract class ActivityFriendSettingsBinding extends ViewDataBinding {
  /**
   * The field name keeps the id's leading capital, matching R.id.LayoutHomeTab.
   */
  @NonNull
  public final android.widget.LinearLayout LayoutHomeTab;

  /**
   * Maps R.id.snackbar_text, with the underscore name turned into camel case.
   */
  @NonNull
  public final android.widget.TextView snackbarText;

  @NonNull
  public final android.widget.LinearLayout layoutUnfollow;

  @NonNull
  public final android.widget.LinearLayout layoutNotifications;

  @NonNull
  public final android.widget.LinearLayout layoutReport;

  @NonNull
  public final android.widget.CheckBox switchNotifications;

  @NonNull
  public final android.widget.CheckBox switchBlock;

  /**
   * Each view is stored as passed; the subclass supplies them from indices 1 to 7 of its bindings
   * array.
   */
  protected ActivityFriendSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout LayoutHomeTab, android.widget.TextView snackbarText, android.widget.LinearLayout layoutUnfollow, android.widget.LinearLayout layoutNotifications, android.widget.LinearLayout layoutReport, android.widget.CheckBox switchNotifications, android.widget.CheckBox switchBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LayoutHomeTab = LayoutHomeTab;
    this.snackbarText = snackbarText;
    this.layoutUnfollow = layoutUnfollow;
    this.layoutNotifications = layoutNotifications;
    this.layoutReport = layoutReport;
    this.switchNotifications = switchNotifications;
    this.switchBlock = switchBlock;
  }

  /**
   * With attachToRoot true, the inflated tree is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static ActivityFriendSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityFriendSettingsBinding>inflateInternal(inflater, R.layout.activity_friend_settings, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityFriendSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivityFriendSettingsBinding>inflateInternal(inflater, R.layout.activity_friend_settings, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from activity_friend_settings, because the result is cast to this
   * type.
   */
  @NonNull
  public static ActivityFriendSettingsBinding bind(@NonNull View view) {
    return (ActivityFriendSettingsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_friend_settings);
  }
}
