/*
 * Declares the four id-carrying views of item_incoming_text_message as final public fields and
 * provides the ways to get a binding for that layout. Both inflate overloads pass the layout id
 * and the default binding component to inflateInternal. bind wraps a view tree that was inflated
 * elsewhere. The concrete subclass fills the fields through the protected constructor.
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
 * Data binding of item_incoming_text_message (as the data binding compiler generates it): its views with ids, no
 * variables.
 */
public abstract class ItemIncomingTextMessageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView messageText;

  @NonNull
  public final android.widget.ImageView imageLoading;

  @NonNull
  public final android.widget.ImageView messageUserAvatar;

  @NonNull
  public final android.widget.ImageView imageAttachement;

  /**
   * Each view is assigned once here, before any caller sees the binding, so a binding's views
   * never change afterwards.
   */
  protected ItemIncomingTextMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView messageText, android.widget.ImageView imageLoading, android.widget.ImageView messageUserAvatar, android.widget.ImageView imageAttachement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.messageText = messageText;
    this.imageLoading = imageLoading;
    this.messageUserAvatar = messageUserAvatar;
    this.imageAttachement = imageAttachement;
  }

  @NonNull
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // root itself.
    return ViewDataBinding.<ItemIncomingTextMessageBinding>inflateInternal(inflater, R.layout.item_incoming_text_message, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemIncomingTextMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached.
    return ViewDataBinding.<ItemIncomingTextMessageBinding>inflateInternal(inflater, R.layout.item_incoming_text_message, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemIncomingTextMessageBinding bind(@NonNull View view) {
    // The view must already have been inflated from this layout, whose id tells bind which binding
    // to build.
    return (ItemIncomingTextMessageBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_incoming_text_message);
  }
}
