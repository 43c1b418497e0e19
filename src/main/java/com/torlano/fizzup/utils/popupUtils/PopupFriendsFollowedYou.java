/*
 * Shows a dialog listing the members who newly follow the current user, as one step in
 * PopupHandlerActivity's popup chain. checkDisplayPopup fetches the new followers, keeps them in
 * followersArray and flags its slot in the handler. displayPopup then builds the dialog from that
 * list, so it must run after a successful check. Closing the dialog, by its button or otherwise,
 * calls launchNextPopup so that the handler moves on to the next flagged popup.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.adapter.social.FriendsAdapter;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.utils.AnalyticsManager;

import java.util.List;

public class PopupFriendsFollowedYou implements PopupInterface {

    /**
     * Filled only by a successful checkDisplayPopup. While it stays null, displayPopup shows
     * nothing.
     */
    private List<Friend> followersArray;
    private PopupHandlerActivity popupActivity;

    public PopupFriendsFollowedYou(PopupHandlerActivity popupActivity) {
        this.popupActivity = popupActivity;
    }

    @Override
    public void displayPopup() {
        // A null list means the check never found followers, so no dialog is built and
        // launchNextPopup is not called from here.
        if (followersArray != null) {
            AnalyticsManager.INSTANCE.sendPageView("PopupFriendsFollowedYou", popupActivity.getLocalClassName());
            final Dialog dialog = new Dialog(popupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_basic);

            TextView title = (TextView) dialog.findViewById(R.id.title);

            ListView listView = (ListView) dialog.findViewById(R.id.listView);
            TextView textView = (TextView) dialog.findViewById(R.id.bottomText);
            Button button = (Button) dialog.findViewById(R.id.bottomButton);

            TextView buttonLightGrey = (TextView) dialog.findViewById(R.id.textView);

            // The plural form is chosen from the follower count, so one follower and several
            // followers get different titles.
            title.setText(popupActivity.getResources().getQuantityString(R.plurals.social_new_followers_plural, followersArray.size()));

            // The adapter gets the fetched list and the popup display mode. Its null arguments
            // leave out whatever extra behaviour those two slots would supply.
            FriendsAdapter myFriendsAdapter =
                    new FriendsAdapter(popupActivity,
                            followersArray,
                            null,
                            FriendsAdapter.FriendsListDisplayMode.Mode_Popup_Others,
                            null);

            listView.setAdapter(myFriendsAdapter);
            myFriendsAdapter.notifyDataSetChanged();
            // The rows only inform the user. Navigation goes through the bottom button.
            listView.setClickable(false);

            // The shared popup_basic layout has a bottom text this popup does not use, so it is
            // hidden.
            textView.setVisibility(View.GONE);
            button.setText(popupActivity.getString(R.string.common_discover).toUpperCase());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // The dialog is dismissed first, and then a local broadcast asks a listener to
                    // open the profile on its followers section. The dismissal also fires the
                    // dismiss listener below, so the chain continues.
                    final Intent intent = new Intent("HomeTabGoToMyProfile");
                    intent.putExtra(ProfileActivity.GOTO, ProfileActivity.DISPLAY_FOLLOWERS);
                    LocalBroadcastManager.getInstance(popupActivity).sendBroadcast(intent);
                }
            });

            // Every way of closing the dialog ends here, so the next popup is launched whether the
            // user tapped the button or dismissed the dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popupActivity.launchNextPopup();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void checkDisplayPopup(int index, AuthentificationToken authentificationToken) {
        // PopupHandlerActivity calls this from a background task, so this API call blocks that
        // task until the response arrives.
        APIResponse<List<Friend>> apiResponse = APISocial.getNewFollowers(ApplicationState.sharedInstance().getAppMember(), authentificationToken);

        // An error, a null body or an empty list all clear this slot, so the handler skips the
        // popup. Only a non-empty list is stored and flagged.
        if (apiResponse.getError() != null || apiResponse.getData() == null || apiResponse.getData().size() <= 0) {
            popupActivity.setPopupDisplayAtIndex(false, index);
        } else {
            followersArray = apiResponse.getData();
            popupActivity.setPopupDisplayAtIndex(true, index);
        }
    }

    @Override
    public void fillActivity() {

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
