/*
 * Asks the user to turn on notifications for the app and opens the system settings page when they
 * agree. checkDisplayPopup marks the popup for display only while notifications are off, on each
 * even training count from 2 upward, at most once per count. displayPopup builds the dialog with
 * an animated GIF. isDisplay guards against a second dialog and is reported back to the host
 * activity whenever the dialog closes through cancel or dimissPopup. isNotificationEnabled reads
 * the post-notification app op through reflection and falls back to true.
 */
package com.torlano.fizzup.utils.popupUtils;

import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pl.droidsonroids.gif.GifDrawable;

public class PopupEnableNotifications implements PopupInterface {

    private PopupHandlerActivity popUpActivity;
    private Dialog dialog;

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    /**
     * True from displayPopup until the dialog is cancelled or closed by dimissPopup; while it is
     * true, displayPopup does nothing.
     */
    private boolean isDisplay = false;

    public PopupEnableNotifications(PopupHandlerActivity popUpActivity) {
        this.popUpActivity = popUpActivity;
    }

    @Override
    public void displayPopup() {
        if (!isDisplay) {
            isDisplay = true;
            FizzupAnalytics.sendPageView(popUpActivity, "PopupNotification");
            dialog = new Dialog(popUpActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_notification);
            // Cancelling the dialog does not go through dimissPopup, so the flag is reset and
            // reported here as well.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    isDisplay = false;
                    popUpActivity.setIsCurrentlyDisplaying(isDisplay);
                }
            });

            final TextView buttonLater = (TextView) dialog.findViewById(R.id.buttonLater);
            buttonLater.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            buttonLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dimissPopup();
                }
            });

            final Button buttonEnableNotification = (Button) dialog.findViewById(R.id.buttonEnableNotification);
            buttonEnableNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Settings are opened first; then the dialog closes and the host is told
                    // nothing is displayed.
                    GoToSettingsForEnableNotification();
                    dimissPopup();
                }
            });

            final ImageView imageEnableNotification = (ImageView) dialog.findViewById(R.id.image);

            try {
                // An error loading the GIF is logged and the dialog still shows, with the layout's
                // image left as it is. setLoopCount(30) stops the animation after 30 loops.
                final GifDrawable gifFromAssets = new GifDrawable(popUpActivity.getResources(), R.drawable.notification_android);
                gifFromAssets.setLoopCount(30);
                imageEnableNotification.setImageDrawable(gifFromAssets);
            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.show();
        }
    }

    public void dimissPopup() {
        // Does nothing if the dialog was never built or is already hidden, so repeated calls
        // change nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isDisplay = false;
            popUpActivity.setIsCurrentlyDisplaying(isDisplay);
        }
    }

    @Override
    public void displayPopupProMode(String addonSelected) {

    }

    @Override
    public void displayPopupPromotionalOperation(String addonSelected) {

    }

    @Override
    public void displayPopupActivateTrainerMode() {

    }

    @Override
    public void fillActivity() {

    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authentificationToken) {
        if (!isNotificationEnabled()) {
            int nbOfTrainings = AppSettings.getNumberOfTrainingsForMember(ApplicationState.sharedInstance().getAppMember());

            // Example: 4 trainings passes (more than 1 and even) and shows the popup if it was not
            // already shown for 4, then records 4. Counts of 1 or 3 never pass.
            if (nbOfTrainings > 1 && nbOfTrainings % 2 == 0 && !AppSettings.isEnableNotificationAlreadyShowInWorkout(nbOfTrainings)) {
                popUpActivity.setPopupDisplayAtIndex(true, index);
                AppSettings.setEnableNotificationWorkout(nbOfTrainings);
            }
        } else {
            popUpActivity.setPopupDisplayAtIndex(false, index);
        }
    }

    public boolean isNotificationEnabled() {
        // App ops exist from API 19. On older versions, or if any reflective step fails,
        // notifications are assumed enabled and true is returned.
        if (Build.VERSION.SDK_INT >= 19) {

            AppOpsManager mAppOps = (AppOpsManager) popUpActivity.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = popUpActivity.getApplicationInfo();
            String pkg = popUpActivity.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                // Hidden AppOps API, reached through reflection
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the argument to get is ignored. The op code is then
                // checked for this app's uid and package, and only MODE_ALLOWED counts as enabled.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Does nothing without a host activity.
     */
    void GoToSettingsForEnableNotification() {
        if(popUpActivity != null)
        {
            Intent intent = new Intent();
            // Opens the system app notification settings page by class name. The extras identify
            // this app to that screen. If no such activity exists, the ActivityNotFoundException
            // is caught and only logged.
            intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
            intent.putExtra("app_package", popUpActivity.getPackageName());
            intent.putExtra("app_uid", popUpActivity.getApplicationInfo().uid);
            try {
                popUpActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
