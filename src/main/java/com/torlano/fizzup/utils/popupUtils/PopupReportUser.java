/*
 * Confirms a report against another member and sends it from FriendSettingsActivity. It is used
 * directly, outside the popup chain. displayPopup shows the dialog. The report button gets a
 * token, calls APISocial.reportUser on a background task and passes the returned Error to the
 * caller's completion handler on completion. The dialog closes as soon as the request is
 * scheduled, without waiting for the result.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.settings.FriendSettingsActivity;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class PopupReportUser {

    private final FriendSettingsActivity friendSettingsActivity;
    final int friendIdentifier;

    public PopupReportUser(FriendSettingsActivity friendSettingsActivity, int friendIdentifier) {
        this.friendSettingsActivity = friendSettingsActivity;
        this.friendIdentifier = friendIdentifier;
    }

    public void displayPopup(BasicCallbackObject<Error> completionHandler) {
        final Dialog dialog = new Dialog(friendSettingsActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_report_user);

        TextView textView = (TextView) dialog.findViewById(R.id.textViewDescription1);
        Button buttonReport = (Button) dialog.findViewById(R.id.btReport);
        Button buttonCancel = (Button) dialog.findViewById(R.id.btCancel);

        Member member = ApplicationState.sharedInstance().getAppMember();
        // The layout's default text is kept unless a member is known and not male, in which case
        // the female wording replaces it.
        if (member != null && !member.isMale()) {
            textView.setText(R.string.social_settings_report_confirmation_female);
        }

        dialog.show();

        buttonReport.setOnClickListener(view -> {
            // With no member, the tap does nothing and the dialog stays open.
            if (member == null) return;
            Promise p = FizzupAPIBase.getToken();
            // If no token promise is available, nothing is sent and the completion handler is not
            // called, but the dialog still closes below.
            if(p != null) {
                p.done((DoneCallback<AuthentificationToken>) token -> {
                    new CoroutinesAsyncTask<Void, Void, Error>() {
                        @Override
                        public Error doInBackground(Void... voids) {
                            return APISocial.reportUser(ApplicationState.sharedInstance().getAppMember(), friendIdentifier, token);
                        }

                        @Override
                        public void onPostExecute(Error result) {
                            super.onPostExecute(result);
                            // The caller receives whatever Error the API returned and decides what
                            // to show.
                            completionHandler.completionHandler(result);
                        }
                    }.execute();
                });
            }
            dialog.dismiss();
        });

        buttonCancel.setOnClickListener(view -> dialog.dismiss());
    }
}
