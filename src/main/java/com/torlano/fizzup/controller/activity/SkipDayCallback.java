/*
 * Handles the server reply to skipping a program day for HomeTabActivity, closing the progress HUD
 * in both cases.
 */
package com.torlano.fizzup.controller.activity;

import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.errorManagement.Error;

import java.util.Date;

class SkipDayCallback extends FailableCallback {
    final HomeTabActivity activity;

    SkipDayCallback(HomeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        HUDUtils.dismissHUD();
        FizzupNotifications.sendNotification(this.activity, "RefreshSmartDashboard");
        // Records the last training session as done 86,400,000 ms (24 hours) before now, that is
        // yesterday, after asking the smart dashboard to refresh.
        AppSettings.setIsLastTrainingSessionDoneToday(new Date(new Date().getTime() - 86400000L));
    }

    @Override
    public void onFailure(Error error) {
        HUDUtils.dismissHUD();
        // The error itself is not shown; the popup uses a fixed message.
        HUDUtils.displaySimplePopup(this.activity, "Can't skip to your next program day", null);
    }
}
