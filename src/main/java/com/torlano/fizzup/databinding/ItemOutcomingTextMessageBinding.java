/*
 * Declares the outgoing message layout's two id-carrying views, a SmoothCheckBox and the message
 * TextView. Also provides the entry points that inflate item_outcoming_text_message or bind an
 * existing view of it. Every path uses the default binding component, and the subclass passes the
 * views in through the protected constructor.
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
 * Data binding of item_outcoming_text_message (as the data binding compiler generates it): its views with ids, no
 * variables.
 */
public abstract class ItemOutcomingTextMessageBinding extends ViewDataBinding {
  @NonNull
  public final com.torlano.fizzup.view.SmoothCheckBox checkbox;

  @NonNull
  public final android.widget.TextView messageText;

  /**
   * Both fields are final and set once here, so a binding's views never change after construction.
   */
  protected ItemOutcomingTextMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, com.torlano.fizzup.view.SmoothCheckBox checkbox, android.widget.TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.messageText = messageText;
  }

  @NonNull
  public static ItemOutcomingTextMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ItemOutcomingTextMessageBinding>inflateInternal(inflater, R.layout.item_outcoming_text_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOutcomingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ItemOutcomingTextMessageBinding>inflateInternal(inflater, R.layout.item_outcoming_text_message, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOutcomingTextMessageBinding bind(@NonNull View view) {
    // The view must come from this layout, whose id tells bind which binding class to build.
    return (ItemOutcomingTextMessageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_outcoming_text_message);
  }
}
