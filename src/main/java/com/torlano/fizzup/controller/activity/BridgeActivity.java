/*
 * Shows a configurable screen with an image, a title, a text and up to two buttons, built and
 * launched through BridgeActivityBuilder.show. The builder reaches onCreate as a Serializable
 * intent extra. Listeners, receivers, the lifecycle callback and a drawable cannot be serialized,
 * so they are handed over through the builder's static fields and cleared once taken. Across a
 * configuration change, the same objects pass through onRetainCustomNonConfigurationInstance
 * instead. Receivers are registered with LocalBroadcastManager in onCreate and removed in
 * onDestroy, and the callback is told CREATE, RESUME, PAUSE and DESTROY.
 */
package com.torlano.fizzup.controller.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cesards.cropimageview.CropImageView;
import com.torlano.fizzup.R;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Simple activity showing an image, a title, a text and up to two buttons.
 * Listeners, notification receivers and a life cycle callback can be attached while building it.
 * Use the builder provided to create the activity, display it or add specific element to the layout.
 */

public class BridgeActivity extends FizzupActivity {

    private static final String EXTRA_BUILDER = "BridgeActivity.EXTRA_BUILDER";
    private View.OnClickListener topButtonListener;
    private View.OnClickListener bottomButtonListener;
    /**
     * Maps an action name to its receiver. Every entry is registered in onCreate and unregistered
     * in onDestroy, so the map must keep the same entries between the two.
     */
    private Map<String, BroadcastReceiver> notifications;
    private BasicCallbackObject lifeCycleCallback;
    private boolean backButtonDeactivated;
    private ResourcesResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // A resource flag, so the orientation lock can differ per device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Without the extra nothing is configured: the layout keeps its defaults and the lifecycle
        // callback stays null.
        BridgeActivityBuilder bridgeActivityBuilder = null;
        if (getIntent().hasExtra(EXTRA_BUILDER)) {
            bridgeActivityBuilder = (BridgeActivityBuilder) getIntent().getSerializableExtra(EXTRA_BUILDER);
        }
        if (bridgeActivityBuilder != null) {
            backButtonDeactivated = bridgeActivityBuilder.backButtonDeactivated;
            // By default we don't display the top image view
            setVisibility(R.id.activity_bridge_img_top, View.GONE);
            // An activity recreated after a configuration change takes the listeners, receivers,
            // callback and drawable back from the one it replaces.
            Object[] retained = (Object[]) getLastCustomNonConfigurationInstance();
            // The image source is chosen by priority: a resource id first, then the drawable kept
            // from the previous instance, then the static drawable given to the builder. That
            // static drawable is consumed once, so a later launch doesn't reuse it.
            if (bridgeActivityBuilder.image != 0) {
                setImageView(R.id.activity_bridge_img, bridgeActivityBuilder.image);
            } else if (retained != null) {
                ((ImageView) getView(R.id.activity_bridge_img)).setImageDrawable((Drawable) retained[4]);
            } else if (BridgeActivityBuilder.imageDrawable != null) {
                ((ImageView) getView(R.id.activity_bridge_img)).setImageDrawable(BridgeActivityBuilder.imageDrawable);
                BridgeActivityBuilder.imageDrawable = null;
            }
            if (bridgeActivityBuilder.title != null) {
                setTitleView(bridgeActivityBuilder.title);
            }
            if (bridgeActivityBuilder.contentText != null) {
                setContentTextView(bridgeActivityBuilder.contentText);
            }
            if (bridgeActivityBuilder.resolver != null) {
                setResolver(bridgeActivityBuilder.resolver);
            } else {
                setResolver(ResourcesResolver.sharedInstance());
            }
            // A recreated activity takes these from the retained array, because the builder's
            // statics were already reset by the first instance. The indexes match the order in
            // onRetainCustomNonConfigurationInstance.
            topButtonListener = retained != null ? (View.OnClickListener) retained[0] : BridgeActivityBuilder.getTopListener();
            bottomButtonListener = retained != null ? (View.OnClickListener) retained[1] : BridgeActivityBuilder.getBottomListener();
            notifications = retained != null ? (Map<String, BroadcastReceiver>) retained[2] : BridgeActivityBuilder.getNotificationListeners();
            lifeCycleCallback = retained != null ? (BasicCallbackObject) retained[3] : BridgeActivityBuilder.getLifeCycleCallback();
            if (notifications != null) {
                for (Map.Entry<String, BroadcastReceiver> entry : notifications.entrySet()) {
                    LocalBroadcastManager.getInstance(this)
                            .registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()));
                }
            }
            // Clears the statics so a later builder starts empty. Because they are static,
            // building a second BridgeActivity before this onCreate runs replaces the first one's
            // listeners.
            BridgeActivityBuilder.resetListeners();
            // A null button text hides that button, whatever listener was given.
            if (bridgeActivityBuilder.topButtonText != null) {
                setTopButton(bridgeActivityBuilder.topButtonText, topButtonListener);
            } else {
                setVisibility(R.id.activity_bridge_button_top, View.GONE);
            }
            if (bridgeActivityBuilder.bottomButtonText != null) {
                setBottomButton(bridgeActivityBuilder.bottomButtonText, bottomButtonListener);
            } else {
                setVisibility(R.id.activity_bridge_button_bottom, View.GONE);
            }

            // The layout's image view must be a CropImageView, or this cast throws; CENTER_TOP
            // keeps the top of the image visible when it is cropped.
            ImageView img = (ImageView) getView(R.id.activity_bridge_img);
            ((CropImageView) img).setCropType(CropImageView.CropType.CENTER_TOP);
        }
        // Runs after the layout has been filled in, so the callback can reach the views through
        // the context it is given.
        if (lifeCycleCallback != null){
            lifeCycleCallback.setContext(this);
            lifeCycleCallback.completionHandler(LifeCycleState.CREATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifeCycleCallback != null){
            lifeCycleCallback.completionHandler(LifeCycleState.RESUME);
        }
    }

    /**
     * Does nothing if the layout has no top image view. Setting the drawable does not undo the
     * GONE visibility applied in onCreate.
     */
    protected void setImageViewTop(@DrawableRes int drawable){
        ImageView img = (ImageView) getView(R.id.activity_bridge_img_top);
        if (img != null) {
            img.setImageDrawable(ContextCompat.getDrawable(this, drawable));
        }
    }

    protected void setTitleView(@StringRes int title) {
        setTextView(R.id.activity_bridge_title_txt, title);
    }

    /**
     * The String form also switches the title font, while the resource-id form keeps the layout's
     * font.
     */
    protected void setTitleView(String title) {
        setTextView(R.id.activity_bridge_title_txt, title);
        setFont(R.id.activity_bridge_title_txt, SystemUtils.getBebasNeueBoldFont());
    }

    protected void setContentTextView(@StringRes int text) {
        setTextView(R.id.activity_bridge_content_txt, text);
    }

    protected void setContentTextView(String text) {
        setTextView(R.id.activity_bridge_content_txt, text);
    }

    @Override
    protected void setTextView(int view, @StringRes int text) {
        TextView textView = (TextView) getView(view);
        if (textView != null) {
            textView.setText(getString(text));
        }
    }

    /**
     * A null text leaves the current text in place, so an unset builder field doesn't blank the
     * layout's default.
     */
    @Override
    protected void setTextView(int view, String text) {
        TextView textView = (TextView) getView(view);
        if (textView != null && text != null) {
            textView.setText(text);
        }
    }

    protected void enableTopButton(boolean enable) {
        Button button = (Button) getView(R.id.activity_bridge_button_top);
        if (button != null) {
            button.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTopButton(String text, View.OnClickListener listener) {
        setButton(R.id.activity_bridge_button_top, text, listener);
    }

    protected void setBottomButton(String text, View.OnClickListener listener) {
        setButton(R.id.activity_bridge_button_bottom, text, listener);
    }

    protected void setTopButton(@StringRes int text, View.OnClickListener listener) {
        setButton(R.id.activity_bridge_button_top, text, listener);
    }

    protected void setBottomButton(@StringRes int text, View.OnClickListener listener) {
        setButton(R.id.activity_bridge_button_bottom, text, listener);
    }

    /**
     * A null listener keeps whatever click listener the button already had.
     */
    private void setButton(int buttonId, String text, View.OnClickListener listener) {
        Button button = (Button) getView(buttonId);
        if (button != null) {
            button.setText(text);
            if (listener != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    private void setButton(int buttonId, @StringRes int text, View.OnClickListener listener) {
        Button button = (Button) getView(buttonId);
        if (button != null) {
            button.setText(getString(text));
            if (listener != null) {
                button.setOnClickListener(listener);
            }
        }
    }

    public void setResolver(ResourcesResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * When deactivated, back presses are ignored entirely.
     */
    @Override
    public void onBackPressed() {
        if (!backButtonDeactivated){
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifeCycleCallback != null){
            lifeCycleCallback.completionHandler(LifeCycleState.PAUSE);
        }
    }

    /**
     * The array order is fixed: top listener, bottom listener, receivers map, lifecycle callback,
     * current drawable. onCreate reads the array by these indexes.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return new Object[]{topButtonListener, bottomButtonListener, notifications, lifeCycleCallback,
                ((ImageView) getView(R.id.activity_bridge_img)).getDrawable()};
    }

    /**
     * The callback's context is cleared after DESTROY, so the callback no longer refers to this
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notifications != null) {
            for (Map.Entry<String, BroadcastReceiver> entry : notifications.entrySet()) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(entry.getValue());
            }
        }
        if (lifeCycleCallback != null){
            lifeCycleCallback.completionHandler(LifeCycleState.DESTROY);
            lifeCycleCallback.setContext(null);
        }
    }

    /**
     * The serialized fields carry plain values. The static fields hold objects that can't be
     * serialized and are shared by every builder until an activity's onCreate takes them and
     * resets them.
     */
    public static class BridgeActivityBuilder implements Serializable {
        private static transient View.OnClickListener topButtonListener;
        private static transient View.OnClickListener bottomButtonListener;
        private static transient BasicCallbackObject lifeCycleCallback;
        private static transient Map<String, BroadcastReceiver> notifications;
        /**
         * resetListeners does not clear this field; onCreate clears it only when it actually uses
         * it.
         */
        private static transient Drawable imageDrawable;

        private int image;
        /**
         * 0 means no flags are set on the intent.
         */
        private int flags;
        private String title;
        private String contentText;
        private String topButtonText;
        private String bottomButtonText;
        private boolean backButtonDeactivated;
        /**
         * Transient: show copies it into the intent as separate extras, and it is not part of the
         * serialized builder.
         */
        private transient Bundle extrasBundle;
        private ResourcesResolver resolver;

        public BridgeActivityBuilder setImage(int image) {
            this.image = image;
            return this;
        }

        public BridgeActivityBuilder setImageDrawable(Drawable drawable){
            imageDrawable = drawable;
            return this;
        }

        public BridgeActivityBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BridgeActivityBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public BridgeActivityBuilder setTopButton(String text, View.OnClickListener listener) {
            this.topButtonText = text;
            this.topButtonListener = listener;
            return this;
        }

        public BridgeActivityBuilder setBottomButton(String text, View.OnClickListener listener) {
            this.bottomButtonText = text;
            this.bottomButtonListener = listener;
            return this;
        }

        public BridgeActivityBuilder putExtras(Bundle extras) {
            this.extrasBundle = extras;
            return this;
        }

        public BridgeActivityBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public BridgeActivityBuilder setResolver(ResourcesResolver resolver) {
            this.resolver = resolver;
            return this;
        }

        /**
         * With an Application context, setFlags replaces any earlier flags instead of adding to
         * them. For example, setFlags(FLAG_ACTIVITY_CLEAR_TOP) from an Application context leaves
         * only FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity outside an activity
         * context.
         */
        public void show(Context context) {
            Intent intent = new Intent(context, BridgeActivity.class);
            if (extrasBundle != null) {
                intent.putExtras(extrasBundle);
            }
            if (this.flags != 0) {
                intent.setFlags(flags);
            }
            intent.putExtra(EXTRA_BUILDER, this);
            if (context instanceof Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public BridgeActivityBuilder deactivateBackButton(boolean deactivate){
            this.backButtonDeactivated = deactivate;
            return this;
        }

        /**
         * Receivers are keyed by action name, so adding a second receiver for the same name
         * replaces the first.
         */
        public BridgeActivityBuilder addNotificationListener(String notificationName, BroadcastReceiver receiver){
            if (notifications == null){
                notifications = new HashMap<>();
            }
            notifications.put(notificationName, receiver);
            return this;
        }

        public BridgeActivityBuilder setLifeCycleCallback(BasicCallbackObject callbackObject){
            this.lifeCycleCallback = callbackObject;
            return this;
        }

        private static View.OnClickListener getTopListener() {
            return topButtonListener;
        }

        private static View.OnClickListener getBottomListener() {
            return bottomButtonListener;
        }

        private static BasicCallbackObject getLifeCycleCallback() {
            return lifeCycleCallback;
        }

        private static Map<String, BroadcastReceiver> getNotificationListeners() {
            return notifications;
        }

        private static void resetListeners() {
            topButtonListener = null;
            bottomButtonListener = null;
            notifications = null;
            lifeCycleCallback = null;
        }
    }

    /**
     * BridgeActivity itself sends only CREATE, RESUME, PAUSE and DESTROY; START and STOP are never
     * sent from it.
     */
    public enum LifeCycleState{
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        DESTROY
    }
}
