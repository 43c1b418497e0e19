/*
 * Asks the user to rate the app and reports the choice through RateAppUtils. checkDisplayPopup
 * flags the popup only on odd training counts above one, and only until the app is marked as
 * rated. displayPopup builds the dialog, and every way out goes through dismissPopup. dismissPopup
 * clears the handler's displaying flag but does not call launchNextPopup.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.RateAppUtils;

public class PopupRateUs implements PopupInterface {

    private PopupHandlerActivity popUpActivity;
    /** The screen the dialog shows on: the popup handler, or a screen without one (HomeActivity's PopupManager). */
    private Activity activity;

    /**
     * Kept as a field so that dismissPopup can close the dialog that displayPopup built.
     */
    private Dialog dialog;
    /**
     * Stops a second dialog from stacking while one is open. dismissPopup resets it.
     */
    private boolean isDisplay = false;

    /**
     * Only this constructor sets popUpActivity, which checkDisplayPopup and the displaying flag
     * rely on.
     */
    public PopupRateUs(PopupHandlerActivity theActivity){
        this((Activity) theActivity);
        popUpActivity = theActivity;
    }

    public PopupRateUs(Activity theActivity) {
        activity = theActivity;
    }

    @Override
    public void fillActivity() {
    }

    @Override
    public void displayPopup() {
        if (!isDisplay) {
            isDisplay = true;
            AnalyticsManager.INSTANCE.sendPageView("PopupRateUs", activity.getLocalClassName());
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_rate_us);

            TextView cancelButton = (TextView) dialog.findViewById(R.id.buttonAlreadyRated);
            Button rateButton = (Button) dialog.findViewById(R.id.buttonRateUs);

            cancelButton.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The underlined "already rated" link informs the server through RateAppUtils and then
            // closes the dialog without opening the store.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RateAppUtils.notifyServerIfNeeded(activity);
                    dismissPopup();
                }
            });

            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FizzupKissMetrics.recordTriggerRateApp();
                    RateAppUtils.rateApp(activity);
                    dismissPopup();
                }
            });

            // Back or an outside tap also goes through dismissPopup, so isDisplay and the
            // handler's flag are always reset.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dismissPopup();
                }
            });

            dialog.show();
        }
    }

    public void dismissPopup() {
        dialog.dismiss();
        isDisplay = false;
        if (popUpActivity != null) {
            popUpActivity.setIsCurrentlyDisplaying(false);
        }
    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authentificationToken) {
        // The condition is nbTraining > 1 and odd, and not already marked. Example: counts 3, 5
        // and 7 show the popup, while 1, 2 and 4 do not.
        int nbTraining = AppSettings.getNumberOfTrainingsForMember(ApplicationState.sharedInstance().getAppMember());
        Boolean toDisplay = false;

        if (nbTraining > 1 && nbTraining % 2 == 1 && !AppSettings.appsAlreadyMarked()) {
            toDisplay = true;
        }
        popUpActivity.setPopupDisplayAtIndex(toDisplay, index);
    }

    @Override
    public void displayPopupProMode(String urlEmit) {

    }

    @Override
    public void displayPopupActivateTrainerMode() {

    }

    @Override
    public void displayPopupPromotionalOperation(String urlEmit) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
