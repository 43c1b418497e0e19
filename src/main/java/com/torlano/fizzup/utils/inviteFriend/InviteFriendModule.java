/*
 * Gathers people to invite from two sources and passes them to the FindFriends activity through
 * one shared Intent, findFriendsIntent, created in the constructor. findFriendsToInvite reads
 * device contacts that have email addresses into two parallel lists, and getFindFriendsIntent then
 * attaches those lists. The Facebook path is a chain. findInvitableFacebookFriendsToInvite opens a
 * session, stores the invitable-friends JSON in the intent, then calls findFizzupFacebookFriends.
 * That method adds the friends' names and ids and starts FindFriends itself. Both Facebook methods
 * cast ctx to Activity, so the module must be built with an activity for them.
 */
package com.torlano.fizzup.utils.inviteFriend;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.torlano.fizzup.controller.activity.FindFriends;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendModule {
    /**
     * Parallel lists: the name at index i belongs with the email at index i. Both are null until
     * findFriendsToInvite runs.
     */
    ArrayList<String> listContactsName;
    ArrayList<String> listContactsEmail;
    Context ctx;
    /**
     * Collects extras from every method here. Each putExtra overwrites its key, so running a
     * method twice replaces the data it added earlier.
     */
    Intent findFriendsIntent;

    public InviteFriendModule(Context ctx) {
        this.ctx = ctx;
        findFriendsIntent = new Intent(ctx, FindFriends.class);
    }

    public void findFriendsToInvite() {
        String name, email;
        ContentResolver cr = ctx.getContentResolver();

        // Sorted by display name, so the lists come out in alphabetical order by contact, with
        // each contact's emails grouped together.
        Cursor contactsList = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null,
                null, null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        listContactsName = new ArrayList<String>();
        listContactsEmail = new ArrayList<String>();

        if (contactsList.getCount() > 0) {
            while (contactsList.moveToNext()) {

                String id = contactsList.getString(contactsList.getColumnIndex(ContactsContract.Contacts._ID));

                // One query per contact for its email rows. A contact with two addresses adds two
                // entries with the same name, and rows missing a name or an address are skipped.
                Cursor cur1 = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{id}, null);

                while (cur1.moveToNext()) {
                    name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                    email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    if (name != null && email != null) {
                        listContactsName.add(name);
                        listContactsEmail.add(email);
                    }
                }
                cur1.close();
            }
        }
        contactsList.close();
    }

    public void findInvitableFacebookFriendsToInvite() {
        Session.openActiveSession((Activity) ctx, true, new Session.StatusCallback() {
            // callback when session changes state
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Any state other than open is ignored, except a failed login, where the progress
                // HUD is dismissed.
                if (session.isOpened()) {
                    // make request to the /me API
                    new Request(session, "/me/invitable_friends", null, HttpMethod.GET, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            JSONArray arr = null;
                            GraphObject go = response.getGraphObject();
                            // With no graph object, or on a JSONException, the contacts array
                            // extra is not set, but the chain still continues to
                            // findFizzupFacebookFriends.
                            if (go != null) {
                                JSONObject innerJSONObject = go.getInnerJSONObject();
                                try {
                                    arr = innerJSONObject.getJSONArray("data");
                                    findFriendsIntent.putExtra(FindFriends.FACEBOOK_CONTACTS_ARRAY, arr.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            findFizzupFacebookFriends();

                        }
                    }).executeAsync();
                } else {
                    if (state == SessionState.CLOSED_LOGIN_FAILED) {
                        HUDUtils.dismissHUD();
                    }
                }
            }

        });
    }

    public void findFizzupFacebookFriends() {
        Session.openActiveSession((Activity) ctx, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {
                    // make request to the /me API
                    Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
                        @Override
                        public void onCompleted(List<GraphUser> users, Response response) {
                            ArrayList<String> fizzupFacebookFriendsName = new ArrayList<String>();
                            ArrayList<String> fizzupFacebookFriendsId = new ArrayList<String>();

                            // A null list is replaced with an empty one, so FindFriends is still
                            // launched, with empty name and id lists.
                            if (users == null) {
                                users = new ArrayList<GraphUser>();
                            }
                            // Sorting once before building both lists keeps names and ids aligned
                            // index by index.
                            Collections.sort(users, new GraphUserComparator());
                            for (GraphUser user : users) {
                                fizzupFacebookFriendsName.add(user.getName());
                                fizzupFacebookFriendsId.add(user.getId());
                            };
                            findFriendsIntent.putExtra(FindFriends.FIZZUP_FACEBOOK_NAME_ARRAY, fizzupFacebookFriendsName);
                            findFriendsIntent.putExtra(FindFriends.FIZZUP_FACEBOOK_ID_ARRAY, fizzupFacebookFriendsId);

                            //LAUNCH INTENT FROM HERE//
                            ctx.startActivity(findFriendsIntent);
                        }
                    }).executeAsync();
                }
            }

        });
    }

    /**
     * Must follow findFriendsToInvite, which creates the lists. Returns null when no contact with
     * both a name and an email was found. Otherwise it returns the shared intent, which may also
     * carry Facebook extras added earlier.
     */
    public Intent getFindFriendsIntent() {
        Intent res = null;

        if (listContactsName.size() > 0) {
            findFriendsIntent.putStringArrayListExtra(FindFriends.CONTACTS_LIST_NAME, listContactsName);
            findFriendsIntent.putStringArrayListExtra(FindFriends.CONTACTS_LIST_EMAIL, listContactsEmail);
            res = findFriendsIntent;
        }

        return res;
    }
}
