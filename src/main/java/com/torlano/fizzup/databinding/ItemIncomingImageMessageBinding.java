/*
 * Typed binding for item_incoming_image_message with no view fields, only factories that pass the
 * layout id and the default component to ViewDataBinding. They either inflate a new tree, with or
 * without a parent, or bind a view already inflated from this layout.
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
 * Data binding of item_incoming_image_message (as the data binding compiler generates it): its views with ids, no
 * variables.
 */
public abstract class ItemIncomingImageMessageBinding extends ViewDataBinding {
  /**
   * _localFieldCount counts the observable fields the binding watches.
   */
  protected ItemIncomingImageMessageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters; with true, the inflated
   * tree is added to it.
   */
  @NonNull
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemIncomingImageMessageBinding>inflateInternal(inflater, R.layout.item_incoming_image_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemIncomingImageMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemIncomingImageMessageBinding>inflateInternal(inflater, R.layout.item_incoming_image_message, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast to this type, so the view must come from this layout.
   */
  @NonNull
  public static ItemIncomingImageMessageBinding bind(@NonNull View view) {
    return (ItemIncomingImageMessageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_incoming_image_message);
  }
}
