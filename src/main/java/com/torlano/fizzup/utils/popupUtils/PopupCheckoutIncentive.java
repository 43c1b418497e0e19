/*
 * Popup that urges a non-subscriber to go to checkout, hosted by HomeTabActivity.
 * checkDisplayPopup decides and records whether the popup at the given index should show, using up
 * one of a stored count of remaining displays. displayPopup logs a page view and shows a dialog
 * whose single button opens checkout. Only these two methods do anything; the other interface
 * methods are empty.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.content.Intent;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.settings.AppSettings;

public class PopupCheckoutIncentive implements PopupInterface {

    private HomeTabActivity homeTabActivity;

    public PopupCheckoutIncentive(HomeTabActivity popUpActivity) {
        homeTabActivity = popUpActivity;
    }

    @Override
    public void displayPopup() {
        FizzupAnalytics.sendPageView(homeTabActivity, "PopupCheckoutIncentive");

        final Dialog dialog = new Dialog(homeTabActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_checkout_incentive);

        final Button buttonCheckout = (Button) dialog.findViewById(R.id.buttonCheckout);
        // Dismisses the dialog first, then asks the activity to open checkout with an empty first
        // argument and the unknown source.
        buttonCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                homeTabActivity.goToCheckout("", FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown, true);
            }
        });

        dialog.show();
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
        int nbDisplay = AppSettings.getNbDisplayForPopUpCheckoutIncentive();
        // Shows only while display credits remain, the member is not a subscriber, and the
        // application-wide flag allows it. Example: a stored count of 3 marks the popup for
        // display, stores 2, and clears the flag, so it cannot show again until the flag is set
        // back.
        if (nbDisplay > 0 && !ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber() && ApplicationState.sharedInstance().isCanDisplayPopUpCheckoutIncentive()) {
            homeTabActivity.setPopupDisplayAtIndex(true, index);
            AppSettings.setNbDisplayForPopUpCheckoutIncentive(nbDisplay - 1);
            ApplicationState.sharedInstance().setCanDisplayPopUpCheckoutIncentive(false);
        } else {
            // For a subscriber the remaining count is set to 0, so later checks fail the count
            // test.
            Member appMember = ApplicationState.sharedInstance().getAppMember();
            if (appMember != null && appMember.isFizzupSubscriber()) {
                AppSettings.setNbDisplayForPopUpCheckoutIncentive(0);
            }
            homeTabActivity.setPopupDisplayAtIndex(false, index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
