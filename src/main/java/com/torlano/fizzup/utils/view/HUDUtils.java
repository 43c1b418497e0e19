/*
 * Static helpers that keep one progress HUD on screen at a time, with a watchdog timer that logs
 * and closes it if it stays up too long. They also show success or failure HUDs briefly, save and
 * restore the HUD message across activity recreation, drive a download progress dialog and show
 * simple OK alerts. State lives in static fields, so every caller shares one HUD, one timer and
 * one saved message, and showHUD replaces any HUD already up.
 */
package com.torlano.fizzup.utils.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.utils.ExerciseImageDownloader;
import com.torlano.fizzup.utils.ProgressHUD;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SuccessHUD;
import com.torlano.utils.errorManagement.Logger;

public class HUDUtils {

    private static final int SUCCESS_HUD_DISPLAY_DELAY = 2000;

    private static ProgressHUD dialog;
    private static SuccessHUD successDialog; // the success HUD is displayed only for a short time (2 sec)
    private static CountDownTimer timerHUD;
    private static String message; // the message of the HUD if displayed
    /**
     * Code of the most recent showHUD; dismissHUD leaves it, so the watchdog report still carries
     * it.
     */
    private static int code;
    private static String savedMessage; // the message of the HUD if saved
    private static ProgressDialog downloadProgress;

    public static void showHUD(final Context context, final String message, int code) {
        // The code is stored and the old HUD closed before the new one is shown; message is
        // assigned only after dismissHUD, because dismissHUD sets it to null.
        HUDUtils.code = code;
        dismissHUD();
        dialog = ProgressHUD.show(context, message, true, false, null);
        HUDUtils.message = message;
        if (code != 1000 && code != FizzupConstants.HUD_GoViewController_1) {
            // for other cases than 1000 we send report if HUD remains visible more than 10sec.
            timerHUD = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sendFailReportHUDNotResponding(context);
                    dismissHUD();
                }
            }.start();
        }

        // for code == 1,000 or HUD_GoViewController_1 we wait longer before reporting
        if (code == 1000 || code == FizzupConstants.HUD_GoViewController_1) {
            // This longer watchdog runs 150 000 ms, two and a half minutes, and also tells the
            // user with a generic error toast.
            timerHUD = new CountDownTimer(150000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sendFailReportHUDNotResponding(context);
                    dismissHUD();

                    Toast.makeText(context, context.getString(R.string.FizzupErrorGenericMessage), Toast.LENGTH_LONG).show();
                }
            }.start();
        }
    }

    public static void dismissHUD() {
        // Any exception from dismiss is ignored, and the reference is dropped either way.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
        // The timer and message are cleared even when no HUD was showing, so a later save finds
        // nothing to restore.
        if (timerHUD != null) {
            timerHUD.cancel();
        }
        timerHUD = null;
        dialog = null;
        message = null;
    }

    public static void dismissSuccessHUD() {
        if (successDialog != null && successDialog.isShowing()) {
            try {
                successDialog.dismiss();
            } catch (Exception e) {
            }
        }
        successDialog = null;
        // Clears the progress HUD message only when no progress HUD is up, so onSaveActivity can
        // still save it.
        if (dialog == null) {
            message = null;
        }
    }

    public static void dismissHUDWithSuccessDisplay(final Context context) {
        dismissHUDWithSuccessDisplay(context, null);
    }

    public static void dismissHUDWithSuccessDisplay(final Context context, String message) {
        dismissHUD();
        // The success HUD closes itself after SUCCESS_HUD_DISPLAY_DELAY through a Handler on the
        // calling thread's Looper. The delayed call dismisses whatever success HUD is current
        // then, not necessarily this one.
        successDialog = SuccessHUD.show(context, message, true, false, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSuccessHUD();
            }
        }, SUCCESS_HUD_DISPLAY_DELAY);
    }

    public static void showSuccessHUD(Context context, String message) {
        // Unlike dismissHUDWithSuccessDisplay, any progress HUD stays up.
        successDialog = SuccessHUD.show(context, message, true, false, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSuccessHUD();
            }
        }, SUCCESS_HUD_DISPLAY_DELAY);
    }

    public static void dismissHUDWithFailureDisplay(final Context context, String message) {
        dismissHUD();
        // The failure HUD is stored in successDialog, so the same two-second dismissal closes it.
        successDialog = SuccessHUD.showFailure(context, message, true, false, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissSuccessHUD();
            }
        }, SUCCESS_HUD_DISPLAY_DELAY);
    }

    public static void onRestoreActivity(Context context) {
        if (savedMessage != null) {
            // Re-shows a HUD saved by onSaveActivity, tagged with HUD_onRestoreActivity so its
            // watchdog follows that code. The saved message is then cleared so a second restore
            // shows nothing.
            showHUD(context, savedMessage, FizzupConstants.HUD_onRestoreActivity);

            savedMessage = null;
        }
    }

    public static void onSaveActivity() {
        // Must read message before dismissHUD, which nulls it; success HUDs are closed but not
        // saved.
        savedMessage = message;
        dismissHUD();
        dismissSuccessHUD();
    }

    public static void sendFailReportHUDNotResponding(Context context) {
        // code is the one from the latest showHUD call, which identifies whose HUD hung.
        String info = "HUDProgress - HUD displayed for more than 10 seconds. Class : " + context.getPackageName() + ", code : " + code;
        Logger.Companion.getINSTANCE().addInfo(Logger.Category.Touch, info);
    }

    public static void updateDownloadProgress() {
        if ((downloadProgress != null) && (downloadProgress.isShowing())) {
            // The percentage comes from the ExerciseImageDownloader singleton; nothing happens
            // unless the download dialog exists and is showing.
            downloadProgress.setProgress(ExerciseImageDownloader.getInstance().getCompletionPercentage());
        }
    }

    public static void hideDownloadProgress() {
        if ((downloadProgress != null) && (downloadProgress.isShowing())) {
            // The reference is dropped only when the dialog was showing.
            downloadProgress.hide();
            downloadProgress = null;
        }
    }

    public static boolean isProgressShowing() {
        // Refers to the download dialog only, not to the progress HUD.
        return ((downloadProgress != null) && (downloadProgress.isShowing()));
    }

    /**
     * Display simple alert for user.
     *
     * @param context  App context.
     * @param message  Message shown to user.
     * @param callback Callback on button pressed.
     */
    public static void displaySimplePopup(final Context context,
                                          String message,
                                          DialogInterface.OnClickListener callback) {
        // The local dialog shadows the static HUD field, which is left untouched. No show() is
        // called here; displaying is left to ResourcesResolver's colorizeAndDisplayDialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(R.string.common_ok, callback)
                .create();
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
    }

    public static void displaySimplePopup(final Context context,
                                          String message,
                                          DialogInterface.OnClickListener callback,
                                          DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(R.string.common_ok, callback)
                .create();
        // The dismiss listener runs however the alert closes, including after the OK button's
        // callback.
        dialog.setOnDismissListener(onDismissListener);
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
    }

    /**
     * Display simple alert for user.
     *
     * @param context App context.
     * @param message Message shown to user.
     */
    public static void displaySimplePopup(final Context context, String message) {
        // With a null listener the OK button only closes the alert.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNeutralButton(R.string.common_ok, null)
                .create();
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
    }

    /**
     * Displays alert with title
     *
     * @param context  App context.
     * @param message  Message shown to user.
     * @param title    Title of the alert.
     * @param callback Callback on button pressed.
     */
    public static void displaySimplePopup(final Context context,
                                          String message, String title,
                                          DialogInterface.OnClickListener callback) {

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setNeutralButton(R.string.common_ok, callback)
                .create();
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dialog);
    }
}
