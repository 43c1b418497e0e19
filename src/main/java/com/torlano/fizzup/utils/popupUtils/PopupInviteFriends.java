/*
 * Manages an invite-friends popup that runs inside a PopupHandlerActivity's popup sequence.
 * checkDisplayPopup uses a stored timestamp and the just-registered flag to decide whether this
 * popup's slot at a given index should show, and reports that to the activity. displayPopup then
 * shows the dialog, records when it was shown, and on any dismissal asks the activity for the next
 * popup; the dialog's button opens InvitationActivity. Two private helpers build a separate flow:
 * a chooser for email, contacts or Facebook invitations, and an email prompt that sends one
 * invitation through APISocial on a background thread.
 */
package com.torlano.fizzup.utils.popupUtils;

import com.torlano.fizzup.model.core.user.AuthentificationToken;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.InvitationActivity;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.inviteFriend.InviteFriendModule;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PopupInviteFriends implements PopupInterface {

    private PopupHandlerActivity popUpActivity;
    /**
     * When true, checkDisplayPopup always reports false, whatever the stored time.
     */
    private boolean hasJustRegister;

    public PopupInviteFriends(final PopupHandlerActivity _popUpActivity,boolean _hasJustRegister) {

        popUpActivity = _popUpActivity;
        hasJustRegister = _hasJustRegister;

    }

    @Override
    public void displayPopup() {

        FizzupAnalytics.sendPageView(popUpActivity, "PopupInviteFriends");
        final Dialog dialog = new Dialog(popUpActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_invite_friends);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.buttonInviteFriends);

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismissing after starting InvitationActivity also fires the dismiss listener, so
                // the next popup is launched too.
                Intent intent = new Intent(popUpActivity, InvitationActivity.class);
                popUpActivity.startActivity(intent);
                popUpActivity.overridePendingTransition(R.anim.in_from_left,R.anim.transition_no_animation);
                dialog.dismiss();



            }
        });

        // This listener runs on the button path and on any other way the dialog is closed, so the
        // popup sequence continues however the user leaves it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if ( popUpActivity != null ){

                    popUpActivity.launchNextPopup();
                }
            }
        });

        //on ouvre la popup

        if(popUpActivity != null && !popUpActivity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !popUpActivity.isDestroyed())){
            dialog.show();
            // This time is written only after a real show, and it is the value checkDisplayPopup
            // compares against, so a skipped popup does not restart the seven-day wait.
            AppSettings.setLastTimeDisplayedInviteFriendPopupForMember(popUpActivity, new Date().getTime());
        }

    }

    @Override
    public void checkDisplayPopup(int indexInList, AuthentificationToken authentificationToken) {

        // Get the last time say if the friend popup was asked
        long timeLastDisplayedPopup = AppSettings.getLastTimeDisplayedInviteFriendPopupForMember(popUpActivity);
        boolean mustDisplayPopup = false;


        // A stored time of 0 means no time was ever recorded, so the popup is due; otherwise it is
        // due after 7 or more days. For example, 3 days gives false and 8 days gives true, unless
        // hasJustRegister is set.
        if (( timeLastDisplayedPopup == 0 || FizzupCalculator.getDaysBetweenDates(new Date(timeLastDisplayedPopup), new Date()) >= 7)
                && !hasJustRegister){

            mustDisplayPopup = true;
        }


        // The decision is only reported here; the activity stores it for the slot at indexInList
        // and does not act on it in this method.
        popUpActivity.setPopupDisplayAtIndex(mustDisplayPopup, indexInList);
    }

    /**
     * Empty, as are the pro-mode, trainer-mode, promotional and onActivityResult methods; this
     * class acts only through displayPopup, checkDisplayPopup and its private dialogs.
     */
    @Override
    public void fillActivity() {

    }

    @Override
    public void displayPopupProMode(String addonSelected) {

    }

    @Override
    public void displayPopupActivateTrainerMode() {

    }

    @Override
    public void displayPopupPromotionalOperation(String promotionCode) {

    }

    /**
     * Builds a four-button chooser; the popup event is recorded each time, just before the dialog
     * is shown.
     */
    private void showAlertDialogAddFriends() {

        final Dialog dialog = new Dialog(popUpActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.popup_add_friends);
        Button buttonEmail = (Button) dialog.findViewById(R.id.buttonInviteEmail);
        Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancel);
        Button buttonContactsList = (Button) dialog.findViewById(R.id.buttonContactsList);
        Button facebookFriendsList = (Button) dialog.findViewById(R.id.buttonFacebookFriendsList);


        // The chooser closes before the email prompt opens, so only one of the two is on screen at
        // a time.
        buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FizzupKissMetrics.recordTriggerInviteFriendsThroughMail();
                dialog.dismiss();
                showAlertDialogSendInvitationWithEmail();

            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        buttonContactsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FizzupKissMetrics.recordTriggerInviteFriendsThroughAddressBook();
                HUDUtils.showHUD(popUpActivity, popUpActivity.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_PopupAddFriends);

                // The contact lookup runs off the main thread, and onPostExecute starts the
                // resulting intent back on the main thread. A null intent means there are no
                // contacts to show, so an alert explains this and the loading HUD is dismissed.
                // The chooser closes in both cases.
                new AsyncTask<Void, Void, Intent>() {

                    @Override
                    protected Intent doInBackground(Void... arg) {

                        InviteFriendModule inviteFirendModule = new InviteFriendModule(popUpActivity);
                        inviteFirendModule.findFriendsToInvite();
                        return inviteFirendModule.getFindFriendsIntent();
                    }

                    @Override
                    protected void onPostExecute(Intent intent) {

                        if (intent != null) {
                            popUpActivity.startActivity(intent);
                        } else {
                            SystemUtils.customedAlertView(popUpActivity, popUpActivity.getString(R.string.oops), popUpActivity.getString(R.string.contactsListNoContactsToDisplay), popUpActivity.getString(R.string.ok));
                            HUDUtils.dismissHUD();
                        }

                        dialog.dismiss();
                    }

                }.execute();
            }
        });

        facebookFriendsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FizzupKissMetrics.recordTriggerInviteFriendsThroughFacebook();
                HUDUtils.showHUD(popUpActivity, popUpActivity.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_PopupAddFacebook);
                // The Facebook lookup starts directly from the click and the chooser closes right
                // away; what follows after the lookup is left to InviteFriendModule.
                InviteFriendModule inviteFirendModule = new InviteFriendModule(popUpActivity);
                inviteFirendModule.findInvitableFacebookFriendsToInvite();

                dialog.dismiss();
            }
        });

        FizzupKissMetrics.recordTriggerInviteFriendsPopup();

        dialog.show();


    }

    private void showAlertDialogSendInvitationWithEmail() {

        AlertDialog.Builder alert = new AlertDialog.Builder(popUpActivity);

        alert.setTitle(popUpActivity.getString(R.string.invite_friend_title));
        alert.setMessage(popUpActivity.getString(R.string.invite_friend_message));
        final EditText input = new EditText(popUpActivity);
        // Forces black text in the prompt's input field.
        input.setTextColor(Color.BLACK);
        alert.setView(input);

        alert.setPositiveButton(popUpActivity.getString(R.string.sent), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String emailEntered = input.getText().toString();
                // An address that fails checkEmailFormat gets an error alert and no request is
                // sent; the prompt itself closes either way, as AlertDialog buttons do.
                if (SystemUtils.checkEmailFormat(emailEntered) == false) {

                    SystemUtils.customedAlertViewErrorInvalidEmail(popUpActivity);
                } else {
                    // The API takes a list, so the single address is wrapped in a one-element
                    // list.
                    final List<String> emailsList = new ArrayList<>();
                    emailsList.add(emailEntered);

                    HUDUtils.showHUD(popUpActivity, popUpActivity.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_PopupSendInvitation);

                    new AsyncTask<Void, Void, FizzupError>() {

                        @Override
                        protected FizzupError doInBackground(Void... params) {

                            FizzupError error;

                            // A thrown exception becomes FizzupErrorExceptionApp, so the failure
                            // reaches onPostExecute as an error value instead of ending the
                            // background task.
                            try {

                                error = APISocial.memberInviteWithEmails(popUpActivity, ApplicationState.sharedInstance().getAppMember(), emailsList);
                            } catch (Exception e) {

                                e.printStackTrace();
                                error = FizzupError.FizzupErrorExceptionApp;
                            }

                            return error;
                        }

                        @Override
                        protected void onPostExecute(FizzupError result) {

                            // Only FizzupNoError shows the success HUD and marks the friends list
                            // for refresh; every other result just hides the HUD with no message.
                            if (result == FizzupError.FizzupNoError) {

                                HUDUtils.dismissHUDWithSuccessDisplay();
                                ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                            }
                            else {

                                HUDUtils.dismissHUD();
                            }
                        }

                    }.execute();


                }
            }
        });

        // Cancel adds no action of its own; the dialog closes by itself.
        alert.setNegativeButton(popUpActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
