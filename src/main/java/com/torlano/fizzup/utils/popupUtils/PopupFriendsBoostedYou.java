/*
 * Thanks the user for friends who boosted them, inside the activity's popup chain.
 * checkDisplayPopup fetches those friends for the current member and tells the handler activity
 * whether to show the popup at its index. displayPopup relies on that list already being set. It
 * shows the friends in a non-clickable ListView under a plural title with a single thanks button,
 * and any dismissal launches the activity's next popup.
 */
package com.torlano.fizzup.utils.popupUtils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.social.FriendsAdapter;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.AnalyticsManager;

import java.util.List;

public class PopupFriendsBoostedYou implements PopupInterface {
    private PopupHandlerActivity popupActivity;
    /**
     * Filled only by a successful checkDisplayPopup; displayPopup calls friends.size(), so it must
     * run after such a check.
     */
    private List<Friend> friends;

    public PopupFriendsBoostedYou(PopupHandlerActivity popupActivity) {
        super();
        this.popupActivity= popupActivity;
    }

    @Override
    public void displayPopup() {
        // track this popup as a page
        AnalyticsManager.INSTANCE.sendPageView("PopupFriendsMotivatedYou", this.popupActivity.getLocalClassName());

        final Dialog dialog = new Dialog(popupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_basic);

        TextView title             = (TextView) dialog.findViewById(R.id.title);
        ListView listView          = (ListView) dialog.findViewById(R.id.listView);
        TextView bottomText        = (TextView) dialog.findViewById(R.id.bottomText);
        Button bottomButton        = (Button) dialog.findViewById(R.id.bottomButton);

        // The plural form follows the friend count, so 1 friend and 3 friends can get different
        // title wording.
        title.setText(popupActivity.getResources().getQuantityString(R.plurals.social_boosted_by, friends.size()));

        // The adapter is built in its popup display mode; the list is shown read-only, with clicks
        // disabled below.
        FriendsAdapter friendsAdapter = new FriendsAdapter(popupActivity,friends,null, FriendsAdapter.FriendsListDisplayMode.Mode_Popup_Others, null);
        listView.setAdapter(friendsAdapter);
        friendsAdapter.notifyDataSetChanged();
        listView.setClickable(false);

        // Only the title, the list and the thanks button are used from the shared basic popup
        // layout.
        bottomText.setVisibility(View.GONE);
        bottomButton.setText(popupActivity.getString(R.string.common_thanks).toUpperCase());
        bottomButton.setOnClickListener(clickedView -> dialog.dismiss());

        // Every dismissal, by the button, back or outside tap, continues the chain; this popup
        // never calls setIsCurrentlyDisplaying itself.
        dialog.setOnDismissListener(dismissInterface -> popupActivity.launchNextPopup());

        dialog.show();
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
    public void checkDisplayPopup(final int index, AuthentificationToken token) {
        Member member = ApplicationState.sharedInstance().getAppMember();
        // With no member the method returns without reporting anything for this index.
        if(member == null){
            return;
        }

        APIResponse<List<Friend>> response = APISocial.getCheersForMember(member, token);

        // The popup is flagged only for an error-free response with at least one friend; otherwise
        // the index is set to false.
        if(response.getError()==null && response.getData() != null && response.getData().size() > 0 ){
            this.friends = response.getData();
            this.popupActivity.setPopupDisplayAtIndex(true, index);
        } else this.popupActivity.setPopupDisplayAtIndex(false, index);
    }

}
