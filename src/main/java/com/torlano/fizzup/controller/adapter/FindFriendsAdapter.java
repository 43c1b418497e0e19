/*
 * Builds invite rows either for address-book contacts, held as parallel name and email lists, or
 * for Facebook friends; the mode given to the constructor chooses which. Each constructor fills
 * only its own mode's lists, so the mode passed must match the constructor used. Invite buttons
 * store their row position as a tag. Contact rows invite by email, while Facebook rows either
 * invite through the server or open a Facebook requests dialog, depending on whether a picture URL
 * is stored. In Facebook mode, notifyDataSetChanged sorts the friends before the list redraws.
 */
package com.torlano.fizzup.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FindFriends;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseMemberInviteWithFacebookIDs;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.inviteFriend.FacebookFriend;
import com.torlano.fizzup.utils.inviteFriend.FacebookFriendComparator;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Displays facebook friends of the user and/or the email contacts
 */
public class FindFriendsAdapter extends BaseAdapter {

    /*****************************************
                   Attributes
     *****************************************/
    private FindFriends.FindFriendsMode mode;
    /**
     * context and activity hold the same object; the Activity form is needed for the session login
     * and analytics calls.
     */
    private Context context;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Parallel to listNames: index i in both lists describes the same contact. getCount uses only
     * listNames, so this list must be at least as long.
     */
    ArrayList<String> listEmails;
    ArrayList<String> listNames;
    /**
     * Used only in Facebook mode. It is the caller's list object, and notifyDataSetChanged sorts
     * it in place.
     */
    ArrayList<FacebookFriend> listFacebookFriends;

    /*****************************************
                    Functions
     *****************************************/

    public FindFriendsAdapter(Activity activity, ArrayList<String> listNames, ArrayList<String> listEmails, FindFriends.FindFriendsMode mode){
        // Contacts constructor; listFacebookFriends stays null.
        this.activity = activity;
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.listNames = listNames;
        this.listEmails = listEmails;
    }

    public FindFriendsAdapter(Activity activity, ArrayList<FacebookFriend> listFacebookFriends, FindFriends.FindFriendsMode mode){
        // Facebook constructor; listNames and listEmails stay null, so the mode passed here must
        // not be Contacts.
        this.activity = activity;
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.listFacebookFriends = listFacebookFriends;
    }

    @Override
    public int getCount() {
        int res = 0;
        // Any mode other than Contacts is treated as the Facebook mode, here and in getView.
        if (this.mode == FindFriends.FindFriendsMode.Contacts) {
            res = this.listNames.size();
        }
        else {
            res = this.listFacebookFriends.size();
        }
        return res;
    }

    @Override
    public String getItem(int position) {
        // Returns null for every position; row data is read from the lists by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current sort order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View res = null;
        // Each call inflates a new cell of the type chosen by mode.
        if (this.mode == FindFriends.FindFriendsMode.Contacts) {
            res = getContactCell(position);
        }
        else {
            res = getFacebookCell(position);
        }
        return res;
    }

    private View getFacebookCell(int position) {
        // Shares the contact layout, but only the name, photo and invite button are filled in;
        // unlike the member/friend adapter, no "invited" label is handled.
        View res = inflater.inflate(R.layout.findfriends_contactcell, null);
        TextView textViewContactName = (TextView) res.findViewById(R.id.textViewContactName);
        textViewContactName.setText(this.listFacebookFriends.get(position).getName());
        RoundedImageView imageViewFriendAvatar = (RoundedImageView) res.findViewById(R.id.imageViewFriendAvatar);
        RoundedImageView imageViewPhoto = (RoundedImageView) res.findViewById(R.id.imageViewPhoto);
        // The avatar view is hidden and the photo view shows the Facebook picture.
        imageViewFriendAvatar.setVisibility(View.GONE);
        imageViewPhoto.setVisibility(View.VISIBLE);
        final Button buttonInvite = (Button) res.findViewById(R.id.buttonInvite);
        // The position is boxed into an Integer tag; the click handlers check its type before the
        // invite methods unbox it.
        buttonInvite.setTag(position);
        // No stored picture URL sends the invite straight to the server. A stored URL opens the
        // Facebook requests dialog. An empty URL also falls back to the Graph API picture for this
        // id.
        if (this.listFacebookFriends.get(position).getPictureURL().equalsIgnoreCase("")) {
            imageViewPhoto.setImageUrl("https://graph.facebook.com/" + this.listFacebookFriends.get(position).getId() + "/picture?width=100&height=100");
            buttonInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj instanceof Integer) {
                        inviteFriendWithFacebook(buttonInvite);
                    }
                }
            });
        }
        else {
            imageViewPhoto.setImageUrl(this.listFacebookFriends.get(position).getPictureURL());
            buttonInvite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (obj instanceof Integer) {
                        sendInvitationOnFacebook(buttonInvite);
                    }
                }
            });
        }
        return res;
    }

    private View getContactCell(int position){
        // Same layout as the Facebook row; only the name text and the invite button are set.
        View res = inflater.inflate(R.layout.findfriends_contactcell, null);
        TextView textViewContactName = (TextView) res.findViewById(R.id.textViewContactName);
        final Button buttonInvite = (Button) res.findViewById(R.id.buttonInvite);
        buttonInvite.setTag(position);
        textViewContactName.setText(listNames.get(position));
        buttonInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj instanceof Integer) {
                    inviteFriendWithEmail(buttonInvite);
                }
            }
        });
        return res;
    }

    private void inviteFriendWithEmail(final Button button) {
        // Unboxed from the tag set in getContactCell; it indexes listEmails, which is parallel to
        // listNames.
        final int position = (int) button.getTag();

        // Display the mHUD
        HUDUtils.showHUD(this.context, this.context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_InviteFriendModule_3);

        // Get emails list
        final List<String> emailsList = new ArrayList<String>();
        // The address goes through convertSpecialCharacters before being sent, and the call always
        // carries a single address.
        emailsList.add(SystemUtils.convertSpecialCharacters(listEmails.get(position)));

        // Send the invitation
        new AsyncTask<Void, Void, FizzupError>(){
            @Override
            protected FizzupError doInBackground(Void... params) {
                return APISocial.memberInviteWithEmails(FindFriendsAdapter.this.context, ApplicationState.sharedInstance().getAppMember(), emailsList);
            }

            @Override
            protected void onPostExecute(FizzupError fizzupError) {
                // The button is hidden whatever the outcome. Invite state is not stored anywhere,
                // so a rebuilt row shows the button again.
                button.setVisibility(View.INVISIBLE);
                // Only a no-error result adds the analytics event and sets the shared refresh
                // flag.
                if (fizzupError == FizzupError.FizzupNoError) {
                    HUDUtils.dismissHUDWithSuccessDisplay();
                    FizzupAnalytics.sendInviteAddressBookEvent(FindFriendsAdapter.this.activity);
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                }
                else {
                    HUDUtils.dismissHUD();
                }
            }

        }.execute();
    }

    public void sendInvitationOnFacebook(Button buttonInvite) {
        // Read from the tag at click time, so after a sort it indexes the list in its current
        // order.
        int position = (int) buttonInvite.getTag();
        // Next instructions send the invitation to the desired Facebook user
        final Bundle params = new Bundle();
        String friendId = this.listFacebookFriends.get(position).getId();
        final List<String> facebookIDarray = new ArrayList<String>();
        facebookIDarray.add(friendId);
        // "to" names the single recipient and "message" holds the localized request text for the
        // requests dialog.
        params.putString("to", friendId);
        params.putString("message",this.context.getString(R.string.FizzupYourLife));
        // Open the Facebook session if necessary
        if (Session.getActiveSession() == null) {
            // Passing true allows the login interface to appear. The dialog opens only once the
            // callback sees an open session.
            Session.openActiveSession(this.activity,
                    true,
                    new Session.StatusCallback() {
                        @Override
                        public void call(Session session, SessionState state, Exception exception) {
                            if (session.isOpened()) {
                                showRequestDialog(params, facebookIDarray);
                            }
                        }
                    });
        } else {
            // An existing active session goes straight to the dialog.
            showRequestDialog(params, facebookIDarray);
        }
    }

    public void inviteFriendWithFacebook(final Button button) {
        // The HUD uses a different identifier from the email path, but it is dismissed the same
        // way in onPostExecute.
        int position = (int) button.getTag();

        // Display the mHUD
        HUDUtils.showHUD(this.context, this.context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_PopupFacebookLinkViewController_1);

        // Get facebook IDs (only one facebook)
        final List<String> facebookIdList = new ArrayList<String>();
        facebookIdList.add(this.listFacebookFriends.get(position).getId());

        // Send the invitation
        new AsyncTask<Void, Void, ResponseMemberInviteWithFacebookIDs>(){
            @Override
            protected ResponseMemberInviteWithFacebookIDs doInBackground(Void... params) {
                return APISocial.memberInviteWithFacebookIDs(FindFriendsAdapter.this.context, ApplicationState.sharedInstance().getAppMember(), facebookIdList);
            }

            @Override
            protected void onPostExecute(ResponseMemberInviteWithFacebookIDs fizzupResponse) {
                // The button hides on every outcome, as in inviteFriendWithEmail.
                button.setVisibility(View.INVISIBLE);
                // Only success logs analytics and sets the refresh flag; no broadcast is sent from
                // this adapter.
                if (fizzupResponse.getFizzupError() == FizzupError.FizzupNoError) {
                    HUDUtils.dismissHUDWithSuccessDisplay();
                    FizzupAnalytics.sendInviteFacebookEvent(FindFriendsAdapter.this.activity);
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                } else {
                    HUDUtils.dismissHUD();
                }
            }

        }.execute();
    }

    private void showRequestDialog(Bundle params, List<String> facebookIDarray){
        final List<String> finalIdsArray = facebookIDarray;

        // Unlike the member/friend adapter, success here changes no list entry and no view; it
        // only shows a toast, logs analytics and notifies the server.
        WebDialog requestsDialog = (
                new WebDialog.RequestsDialogBuilder(this.context,
                        Session.getActiveSession(),
                        params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error){
                        // A null bundle does nothing. A "request" id means the request was sent,
                        // and its absence means the user cancelled.
                        if (values != null) {
                            String requestId = values.getString("request");
                            if (requestId != null) {
                                Toast.makeText(FindFriendsAdapter.this.context
                                                .getApplicationContext(),
                                        "Request sent",
                                        Toast.LENGTH_SHORT).show();

                                FizzupAnalytics.sendInviteFacebookEvent(FindFriendsAdapter.this.activity);

                                // The server result is ignored because the task has no
                                // onPostExecute.
                                new AsyncTask<Void, Void, ResponseMemberInviteWithFacebookIDs>(){
                                    @Override
                                    protected ResponseMemberInviteWithFacebookIDs doInBackground(Void... params) {
                                        return APISocial.memberInviteWithFacebookIDs(FindFriendsAdapter.this.context, ApplicationState.sharedInstance().getAppMember(), finalIdsArray);
                                    }
                                }.execute();
                            } else {
                                // request cancelled
                                Toast.makeText(FindFriendsAdapter.this.context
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

    @Override
    public void notifyDataSetChanged() {
        // Sorts before the base class notifies observers, so each redraw in Facebook mode follows
        // the comparator's order, and rebuilt buttons get tags for the new positions.
        if (mode == FindFriends.FindFriendsMode.FacebookFriends) {
            Collections.sort(listFacebookFriends, new FacebookFriendComparator());
        }
        super.notifyDataSetChanged();
    }
}
