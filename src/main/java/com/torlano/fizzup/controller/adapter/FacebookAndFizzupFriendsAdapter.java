/*
 * Builds one list row per entry of facebookFriendsList. A row shows the app-member cell when a
 * Friend's Facebook id matches the entry's id, ignoring case, and an invite cell otherwise. Invite
 * buttons carry their row position as a tag, and clicking leads either to a direct server invite
 * through APISocial or to a Facebook requests dialog, which opens once an active Session exists.
 * Both paths mark the entry as invited, swap the button for an "invited" label and send a local
 * broadcast so the friends list is reloaded.
 */
package com.torlano.fizzup.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseMemberInviteWithFacebookIDs;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.utils.inviteFriend.FacebookFriend;
import com.torlano.fizzup.utils.view.BoostHomeView;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RoundedImageView;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays facebook friends of the user
 */
public class FacebookAndFizzupFriendsAdapter extends BaseAdapter {

    /*****************************************
                   Attributes
     *****************************************/
    private Context context;
    /**
     * Kept alongside context because Session.openActiveSession and the analytics calls take an
     * Activity, while inflation, strings and broadcasts go through context.
     */
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * App members linked to the user; only searched for a Facebook id match, so its order never
     * changes which rows appear.
     */
    private List<Friend> friendsList;
    /**
     * Drives the row count and order: positions, button tags and invite state all refer to entries
     * of this list.
     */
    private List<FacebookFriend> facebookFriendsList;

    /*****************************************
                    Functions
     *****************************************/

    /**
     * Constructor
     */
    public FacebookAndFizzupFriendsAdapter(Activity activity, List<Friend> friendsList, List<FacebookFriend> facebookFriendsList){
        this.activity = activity;
        // context and activity point to the same object, so either may be used wherever a Context
        // is needed.
        this.context = activity;
        // The inflater is created once and reused for every cell built by getView.
        inflater = LayoutInflater.from(context);
        this.friendsList = friendsList;
        this.facebookFriendsList = facebookFriendsList;
    }

    /**
     * Set the List of friends who have already joined fizzup
     */
    public void updateFriendsList(List<Friend> friendsList) {
        // Only swaps the reference; rows are rebuilt only when notifyDataSetChanged is called
        // afterwards.
        this.friendsList = friendsList;
    }

    /**
     * update the list of facebook friends
     * @param facebookFriendsList The new list of facebook friends
     */
    public void updateFacebookList(List<FacebookFriend> facebookFriendsList) {
        // Buttons already on screen keep their position tags, and the invite methods index the
        // list that is current when the button is clicked.
        this.facebookFriendsList = facebookFriendsList;
    }

    @Override
    public int getCount() {
        // Rows come only from the Facebook list, so an app member with no matching Facebook entry
        // never gets a row; an empty list gives zero rows.
        int res = this.facebookFriendsList.size();
        return res;
    }

    @Override
    public String getItem(int position) {
        // Returns null for every position; getFriend provides the matching member for a row
        // instead.
        return null;
    }

    /**
     * Find the fizzup friend matching the facebook friend at the given position
     * @param position Position of the cell
     * @return The matching fizzup friend, or null if there is none
     */
    public Friend getFriend(int position) {
        Friend relatedFriend = null;
        FacebookFriend fbFriend = facebookFriendsList.get(position);
        // Linear scan, first match wins: if two Friends share a Facebook id, the earlier one in
        // friendsList is returned. A Friend whose Facebook id is null never matches, since
        // equalsIgnoreCase returns false for null.
        for (Friend friend : friendsList) {
            if (fbFriend.getId().equalsIgnoreCase(friend.getFacebookId())) {
                relatedFriend = friend;
                break;
            }
        }
        return relatedFriend;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FacebookFriend fbFriend = facebookFriendsList.get(position);
        //Find corresponding friend
        Friend relatedFriend = null;
        // Same lookup as getFriend, repeated here so the cell builders receive both objects.
        for (Friend friend : friendsList) {
            if (fbFriend.getId().equalsIgnoreCase(friend.getFacebookId())) {
                relatedFriend = friend;
                break;
            }
        }
        View res = null;
        // Chooses the cell type. For example, a Facebook entry with id "42" and a Friend whose
        // Facebook id is "42" gives the member cell; with no such Friend the invite cell is built.
        if (relatedFriend != null) {
            res = getFriendCell(relatedFriend,fbFriend);
        }
        else {
            // Both branches inflate a new view, so no state from a previous row carries over.
            res = getFacebookCell(position);
        }
        return res;
    }

    /**
     * get a view corresponding to a contact who is registered on fizzup
     * @param friend Fizzup friend to display
     * @param fbFriend Facebookfriend corresponding to the fizzup friend
     * @return A view specific of a fizzup friend
     */
    private View getFriendCell(Friend friend, FacebookFriend fbFriend) {
        // Inflated with no parent, so the attributes of the layout's root that depend on a parent
        // are not applied.
        View res = inflater.inflate(R.layout.myprofile_friendslist_cell, null);
        TextView textViewFriendName = (TextView) res.findViewById(R.id.textViewFriendName);
        TextView textViewFriendLevel = (TextView) res.findViewById(R.id.textViewFriendLevel);
        TextView textViewLastSessionDate = (TextView) res.findViewById(R.id.textViewLastSessionDate);
        TextView textViewAdditionalName = (TextView) res.findViewById(R.id.textViewAdditionalName);
        RelativeLayout relativeLayoutLastSessionDate = (RelativeLayout) res.findViewById(R.id.relativeLayoutLastSessionDate);
        TextView textViewFriendNew = (TextView) res.findViewById(R.id.textViewFriendNew);

        SmartImageView imageViewFriendAvatar = (SmartImageView) res.findViewById(R.id.imageViewFriendAvatar);
        BoostHomeView circularProgressFriendBoost = (BoostHomeView) res.findViewById(R.id.circularProgressFriendBoost);

        // The "new" badge shows only for members followed recently and is removed from the layout
        // otherwise.
        if (friend.isFollowedRecently()) {
            textViewFriendNew.setVisibility(View.VISIBLE);
        } else {
            textViewFriendNew.setVisibility(View.GONE);
        }
        // The Facebook name is the main line and the member's app name follows in brackets. For
        // example, app name "runner" is shown as "(runner)".
        textViewFriendName.setText(fbFriend.getName());
        textViewAdditionalName.setVisibility(View.VISIBLE);
        textViewAdditionalName.setText("("+ friend.getName() + ")");
        // CurrentLevelSession is a format string that takes the level first and the session count
        // second.
        String levelName = context.getString(R.string.CurrentLevelSession, friend.getLevel(), friend.getSessionNumber());
        textViewFriendLevel.setText(levelName);
        imageViewFriendAvatar.setVisibility(View.VISIBLE);
        // An empty stored URL falls back to the Graph API profile picture for this Facebook id at
        // 100 by 100; any other value is loaded as given.
        if (fbFriend.getPictureURL().equalsIgnoreCase("")) {
            imageViewFriendAvatar.setImageUrl("https://graph.facebook.com/" + fbFriend.getId() + "/picture?width=100&height=100");
        }
        else {
            imageViewFriendAvatar.setImageUrl(fbFriend.getPictureURL());
        }
        textViewLastSessionDate.setVisibility(View.GONE);
        relativeLayoutLastSessionDate.setVisibility(View.GONE);
        Button addButton = (Button) res.findViewById(R.id.addButton);
        addButton.setVisibility(View.GONE);
        textViewLastSessionDate.setVisibility(View.VISIBLE);
        relativeLayoutLastSessionDate.setVisibility(View.VISIBLE);
        // Short relative text built from the member's last session date.
        String date = FizzupCalculator.diffDateShortString(context, friend.getLastSessionDate());
        textViewLastSessionDate.setText(date);
        // The circular view draws the member's boost value in the member's boost color.
        circularProgressFriendBoost.setBoost(friend.getFizzupBoost());
        circularProgressFriendBoost.setBoostColor(friend.getBoostColor());
        return res;
    }

    /**
     * Builds the invite cell for a Facebook friend not matched to any app member.
     */
    private View getFacebookCell(int position) {
        View res = inflater.inflate(R.layout.findfriends_contactcell, null);
        TextView textViewContactName = (TextView) res.findViewById(R.id.textViewContactName);
        textViewContactName.setText(facebookFriendsList.get(position).getName());
        RoundedImageView imageViewPhoto = (RoundedImageView) res.findViewById(R.id.imageViewPhoto);
        ImageView imageViewFriendAvatar = (ImageView) res.findViewById(R.id.imageViewFriendAvatar);
        imageViewFriendAvatar.setVisibility(View.GONE);
        imageViewPhoto.setVisibility(View.VISIBLE);
        final Button buttonInvite = (Button) res.findViewById(R.id.buttonInvite);
        // The position is boxed into an Integer tag; the click handlers check its type before the
        // invite methods unbox it.
        buttonInvite.setTag(position);
        final TextView labelInvited = (TextView) res.findViewById(R.id.textViewInvited);
        // Already-invited friends show the label instead of the button. INVISIBLE keeps the space
        // in the layout, so the row does not reflow when the two views swap.
        if (facebookFriendsList.get(position).getHasBeenInvited()) {
            buttonInvite.setVisibility(View.INVISIBLE);
            labelInvited.setVisibility(View.VISIBLE);
        }
        else {
            labelInvited.setVisibility(View.INVISIBLE);
            buttonInvite.setVisibility(View.VISIBLE);
        }
        // The picture check also picks the invite path. With no stored URL, the invite goes
        // straight to the server through inviteFriendWithFacebook. With a stored URL, the Facebook
        // requests dialog opens through sendInvitationOnFacebook.
        if (facebookFriendsList.get(position).getPictureURL().equalsIgnoreCase("")) {
            imageViewPhoto.setImageUrl("https://graph.facebook.com/" + facebookFriendsList.get(position).getId() + "/picture?width=100&height=100");
            buttonInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    // Only an Integer tag reaches the invite method, which casts the tag to int.
                    if (obj instanceof Integer) {
                        inviteFriendWithFacebook(buttonInvite, labelInvited);
                    }
                }
            });
        }
        else {
            imageViewPhoto.setImageUrl(facebookFriendsList.get(position).getPictureURL());
            buttonInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj instanceof Integer) {
                        sendInvitationOnFacebook(buttonInvite, labelInvited);
                    }
                }
            });
        }
        return res;
    }

    public void sendInvitationOnFacebook(final Button buttonInvite, final TextView labelInvited) {
        // Read from the tag at click time, so it indexes whatever facebookFriendsList holds at
        // that moment.
        final int position = (int) buttonInvite.getTag();
        // Next instructions send the invitation to the desired Facebook user
        final Bundle params = new Bundle();
        String friendId = facebookFriendsList.get(position).getId();
        final List<String> facebookIDarray = new ArrayList<String>();
        facebookIDarray.add(friendId);
        // "to" names the single recipient and "message" holds the localized request text; the
        // requests dialog reads both keys from this bundle.
        params.putString("to", friendId);
        params.putString("message",this.context.getString(R.string.FizzupYourLife));
        // Open the Facebook session if necessary
        if (Session.getActiveSession() == null) {
            // Passing true allows the login interface to appear. The dialog opens only from the
            // callback, once the session reports itself open, so a login that does not open the
            // session sends nothing.
            Session.openActiveSession(this.activity,
                    true,
                    new Session.StatusCallback() {
                        @Override
                        public void call(Session session, SessionState state, Exception exception) {
                            if (session.isOpened()) {
                                showRequestDialog(params, facebookIDarray, buttonInvite, labelInvited, position);
                            }
                        }
                    });
        } else {
            // An existing active session is passed straight to the dialog without checking its
            // state.
            showRequestDialog(params, facebookIDarray, buttonInvite, labelInvited, position);
        }

    }

    public void inviteFriendWithFacebook(final Button button, final TextView labelInvited) {
        // The HUD shown next stays up until onPostExecute dismisses it on either outcome.
        int position = (int) button.getTag();

        // Display the mHUD
        HUDUtils.showHUD(this.context, this.context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_InviteFriendFacebook);

        // Get facebook IDs (only one facebook)
        final List<String> facebookIdList = new ArrayList<String>();
        // The server call takes a list, but this path always sends exactly one id.
        facebookIdList.add(facebookFriendsList.get(position).getId());

        // Send the invitation
        final int index = position;
        // doInBackground makes the network call off the UI thread. onPostExecute runs on the UI
        // thread, which is why the view and list changes are made there.
        new AsyncTask<Void, Void, ResponseMemberInviteWithFacebookIDs>(){
            @Override
            protected ResponseMemberInviteWithFacebookIDs doInBackground(Void... params) {
                return APISocial.memberInviteWithFacebookIDs(context, ApplicationState.sharedInstance().getAppMember(), facebookIdList);
            }

            @Override
            protected void onPostExecute(ResponseMemberInviteWithFacebookIDs fizzupResponse) {
                // Only a no-error response marks the entry invited and hides the button. Any other
                // error just dismisses the HUD, leaving the button visible so the user can click
                // again.
                if (fizzupResponse.getFizzupError() == FizzupError.FizzupNoError) {
                    button.setVisibility(View.INVISIBLE);
                    labelInvited.setVisibility(View.VISIBLE);
                    facebookFriendsList.get(index).setHasBeenInvited(true);
                    HUDUtils.dismissHUDWithSuccessDisplay();
                    FizzupAnalytics.sendInviteFacebookEvent(FacebookAndFizzupFriendsAdapter.this.activity);
                    // The shared refresh flag and the broadcast both signal that the friends list
                    // is out of date.
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                    // Refresh friends list
                    Intent intent = new Intent("RefreshFriendsListNotificationName");
                    // Goes only to receivers in this process registered for the action
                    // "RefreshFriendsListNotificationName".
                    LocalBroadcastManager.getInstance(FacebookAndFizzupFriendsAdapter.this.context).sendBroadcast(intent);
                } else {
                    HUDUtils.dismissHUD();
                }
            }

        }.execute();
    }

    private void showRequestDialog(Bundle params, List<String> facebookIDarray, final Button buttonInvite, final TextView labelInvited, final int position){
        final List<String> finalIdsArray = facebookIDarray;

        // The dialog is bound to whatever session is active when it is built, using the recipient
        // and message params prepared by the caller.
        WebDialog requestsDialog = (
                new WebDialog.RequestsDialogBuilder(this.context,
                        Session.getActiveSession(),
                        params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error){
                        // A null bundle does nothing. A bundle with a "request" id counts as sent,
                        // and one without it counts as cancelled by the user.
                        if (values != null) {
                            String requestId = values.getString("request");
                            if (requestId != null) {
                                // On success the list entry is marked before the views change, so
                                // a rebuilt row also shows the label.
                                Toast.makeText(FacebookAndFizzupFriendsAdapter.this.context
                                                .getApplicationContext(),
                                        "Request sent",
                                        Toast.LENGTH_SHORT).show();

                                // Set up has been invited
                                facebookFriendsList.get(position).setHasBeenInvited(true);
                                buttonInvite.setVisibility(View.INVISIBLE);
                                labelInvited.setVisibility(View.VISIBLE);
                                // Refresh friends list
                                Intent intent = new Intent("RefreshFriendsListNotificationName");
                                LocalBroadcastManager.getInstance(FacebookAndFizzupFriendsAdapter.this.context).sendBroadcast(intent);

                                FizzupAnalytics.sendInviteFacebookEvent(FacebookAndFizzupFriendsAdapter.this.activity);

                                // The server is also told about the invite. The task has no
                                // onPostExecute, so its result is dropped, and the views have
                                // already been updated.
                                new AsyncTask<Void, Void, ResponseMemberInviteWithFacebookIDs>(){
                                    @Override
                                    protected ResponseMemberInviteWithFacebookIDs doInBackground(Void... params) {
                                        return APISocial.memberInviteWithFacebookIDs(FacebookAndFizzupFriendsAdapter.this.context, ApplicationState.sharedInstance().getAppMember(), finalIdsArray);
                                    }
                                }.execute();
                            } else {
                                // request cancelled
                                Toast.makeText(FacebookAndFizzupFriendsAdapter.this.context
                                                .getApplicationContext(),
                                        "Request cancelled",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .build();
        requestsDialog.show();
    }

}
