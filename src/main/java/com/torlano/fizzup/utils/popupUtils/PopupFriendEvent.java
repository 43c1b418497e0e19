/*
 * Shows friends' program-completed notifications one dialog at a time, chaining through a list
 * kept by the popup. checkDisplayPopup fetches the notifications, keeps the list with its first
 * entry as the current notification, and tells the handler activity whether to show this popup.
 * displayPopup builds the dialog and resolves the notification's friend from the local database
 * or, failing that, from the API; DisplayPopup then fills the views, shows the dialog, drops the
 * head of the list and acknowledges the notification. When the dialog closes, a new
 * PopupFriendEvent takes the remaining list, or the activity's next popup runs once the list is
 * empty. Going to the friend's profile ends the chain instead.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.notifications.concrete.ProgramCompletedNotification;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.RoundedImageView;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;

import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class PopupFriendEvent implements PopupInterface {
    private PopupHandlerActivity popupActivity;
    private Dialog dialog;
    private TextView textViewProg;
    private RhythmCircleView circularProgressGreen;
    private RoundedImageView imageAvatar;
    private Button buttonGoToFriend;
    /**
     * Stays false until the dialog is shown; the go-to-friend button resets it to false so the
     * dismiss listener stops the chain.
     */
    private boolean canDisplayNextPopUp;
    Friend friend;
    /**
     * Current notification; always the head of the list at the time it was set, and still set
     * after that head has been removed.
     */
    ProgramCompletedNotification notif;
    /**
     * Shrinks by one on each shown dialog, and the same list object is handed to the next
     * PopupFriendEvent.
     */
    private List<ProgramCompletedNotification> listNotifications;

    public PopupFriendEvent(PopupHandlerActivity popupActivity) {
        super();
        this.popupActivity= popupActivity;
    }

    @Override
    public void displayPopup() {

        // track this popup as a page
        AnalyticsManager.INSTANCE.sendPageView("PopupFriendEvent",  this.popupActivity.getLocalClassName());

        dialog = new Dialog(popupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_friend_event);

        textViewProg = (TextView) dialog.findViewById(R.id.textViewProgression);
        circularProgressGreen = (RhythmCircleView) dialog.findViewById(R.id.circularProgressGreenView);
        imageAvatar = (RoundedImageView) dialog.findViewById(R.id.imageViewAvatar);
        buttonGoToFriend = (Button) dialog.findViewById(R.id.buttonGoToProfileFriend);

        // Without a current notification nothing is shown and this method does not launch the next
        // popup.
        if(notif == null) return;
        // Looks the friend up in the local database first, by the notification's member ID.
        friend = Friend.get(FizzupDatabase.getInstance().getSQLiteDatabase(), notif.getMemberID());

        if (popupActivity == null) return;
        if (popupActivity.isFinishing() ) return;
        if (popupActivity.isDestroyed()) return;

        // Friend not stored locally: fetch it by member ID with a fresh token; if there is no
        // token promise, nothing further happens here.
        if(friend == null) {
            Promise tokenPromise = FizzupAPIBase.getToken();
            if(tokenPromise != null) {
                // we make a try/catch block just in case
                tokenPromise.done(new DoneCallback<AuthentificationToken>() {
                    @Override
                    public void onDone(AuthentificationToken result) {
                        new CoroutinesAsyncTask<Void, Void, APIResponse<Friend>>() {
                            @Override
                            public APIResponse<Friend> doInBackground(Void... params) {
                                try {
                                    // Any exception becomes a null response, which onPostExecute
                                    // treats like an API error and so skips to the next popup.
                                    return APISocial.getMemberByID(notif.getMemberID(), result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }

                            @Override
                            public void onPostExecute(APIResponse<Friend> response) {
                                HUDUtils.dismissHUD();
                                // A null response or an API error skips this notification and
                                // moves the activity on to its next popup.
                                if (response != null && response.getError() == null) {
                                    friend = response.getData();
                                    // display the popup now that the friend is loaded
                                    DisplayPopup();
                                } else { // continue with popups...
                                    popupActivity.setIsCurrentlyDisplaying(false);
                                    popupActivity.launchNextPopup();
                                }
                            }
                        }.execute();
                    }
                });
            }
        } else {
            DisplayPopup();
        }
    }

    public void DisplayPopup(){
        // Also guards the fetched path, where the response may carry no friend data.
        if(friend == null) return;

        circularProgressGreen.setBoost(friend.getFizzupBoost());
        circularProgressGreen.setBoostColor(friend.getFizzupBoostColor());
        ImageUtils.setImageAvatar(popupActivity, imageAvatar, friend, null, null, ImageUtils.AvatarSizePopup);

        textViewProg.setText(notif.getText());
        // update button label from notif
        buttonGoToFriend.setText(notif.getButtonLabel().toUpperCase());
        buttonGoToFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before dismiss so that the dismiss listener does not open the next
                // notification.
                canDisplayNextPopUp = false;
                dialog.dismiss();
                // when going to user profile, close ALL popups
                popupActivity.setIsCurrentlyDisplaying(false);
                SystemUtils.goToFriendProfile(popupActivity, friend);
            }
        });

        // Example with three notifications: the first show removes the head, leaving 2; dismissing
        // opens a new popup on n2 and leaves 1; then n3 leaves 0, and the last dismiss calls
        // launchNextPopup.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!canDisplayNextPopUp) {
                    popupActivity.setIsCurrentlyDisplaying(false);
                }
                else {
                    // go to next notif
                    if (listNotifications.size() > 0) {
                        PopupFriendEvent popupFriendEvent = new PopupFriendEvent(popupActivity);
                        popupFriendEvent.setContentForActivity(listNotifications);
                        popupFriendEvent.displayPopup();
                    } else { // continue with popups...
                        popupActivity.launchNextPopup();
                    }
                }
            }
        });

        // Returning here leaves the dialog unshown, the list unchanged and the notification
        // unacknowledged.
        if (popupActivity == null) return;
        if (popupActivity.isFinishing() ) return;
        if (popupActivity.isDestroyed()) return;

        dialog.show();
        // The head is removed only after showing, so notif still refers to it when
        // acknowledgeMemberNotification runs.
        if(listNotifications != null && listNotifications.size() > 0) {
            int index = 0;
            listNotifications.remove(index);
        }
        // activate next popup
        canDisplayNextPopUp = true;

        // Sent in the background once per shown notification; the returned error is ignored.
        acknowledgeMemberNotification();
    }

    @Override
    public void displayPopupActivateTrainerMode() {
        //do nothing
    }

    @Override
    public void displayPopupPromotionalOperation(String promotionCode) {
        //do nothing
    }

    @Override
    public void displayPopupProMode(String promotionCode) {
        //do nothing
    }

    @Override
    public void fillActivity() {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //do nothing
    }

    @Override
    public void checkDisplayPopup(final int index, AuthentificationToken authToken) {

        Member member = ApplicationState.sharedInstance().getAppMember();

        if(member != null) {
            APIResponse<List<ProgramCompletedNotification>> listNotifResponse = APISocial.getProgramCompletedNotifications(this.popupActivity, member.getIdentifier(), authToken);

            if(listNotifResponse.getError() == null && listNotifResponse.getData() != null && listNotifResponse.getData().size() > 0) {
                this.listNotifications = listNotifResponse.getData();
                notif = listNotifications.get(0);
                this.popupActivity.setPopupDisplayAtIndex(true, index);
            } else this.popupActivity.setPopupDisplayAtIndex(false, index);
        } else this.popupActivity.setPopupDisplayAtIndex(false, index);

    }

    /**
     * With no token promise the notification is not acknowledged.
     */
    private void acknowledgeMemberNotification(){
        final Promise tokenPromise = FizzupAPIBase.getToken();
        if (tokenPromise != null) {
            tokenPromise.done(new DoneCallback<AuthentificationToken>() {
                @Override
                public void onDone(AuthentificationToken result) {
                    new CoroutinesAsyncTask<Void, Void, Error>() {


                        @Override
                        public Error doInBackground(Void... voids) {

                            Error error = APISocial.acknowledgeReceivingMemberNotification(notif, result);
                            return error;
                        }

                        @Override
                        public void onPostExecute(Error error){}

                    }.execute();
                }
            });
        }
    }

    /**
     * The list must not be empty, because get(0) on an empty list throws; the list is kept by
     * reference, not copied.
     */
    public void setContentForActivity(List<ProgramCompletedNotification> listNotif) {
        this.listNotifications = listNotif;
        this.notif = listNotifications.get(0);
    }
}
