/*
 * Feeds a list view with one row per address-book contact. A row is either a contact row with an
 * invite button or, when the contact's phone or email matches a friend, a friend row with level,
 * last session and boost. getView removes contacts that have no usable data from the shared
 * contactsList before picking the row type. Tapping invite calls the social API on a background
 * AsyncTask. On success, the UI-thread result marks the contact invited, updates the row, sets the
 * refresh flag and sends a local broadcast; a failed phone invite retries by email.
 */
package com.torlano.fizzup.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.inviteFriend.Contact;
import com.torlano.fizzup.utils.view.BoostHomeView;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists passed in are kept as references, not copies, so contacts removed in getView also
 * disappear from the caller's list.
 */
public class ContactsAndFizzupFriendsAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    /**
     * activity and context hold the same object; activity goes only to the analytics calls,
     * context to inflation, strings, the HUD, the API and broadcasts.
     */
    private Activity activity;

    /**
     * contactsList alone sets the row count and the meaning of each position; friendsList is only
     * searched for a match.
     */
    private List<Contact> contactsList;
    private List<Friend> friendsList;

    public ContactsAndFizzupFriendsAdapter(Activity a, List<Friend> friends, List<Contact> contacts)
    {
        activity = a;
        context = a;
        inflater = LayoutInflater.from(context);
        friendsList = friends;
        contactsList = contacts;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must do so
     * for the list to redraw.
     */
    public void updateFriendsList(List<Friend> friends)
    {
        friendsList = friends;
    }

    public void updateContactsList(List<Contact> contacts)
    {
        contactsList = contacts;
    }

    @Override
    public int getCount()
    {
        // Friends never add rows of their own; a friend only shows up by matching a contact.
        int res = contactsList.size();

        return res;
    }

    @Override
    public String getItem(int position)
    {
        // Returns null for every position; rows are resolved through contactsList and getFriend
        // instead.
        return null;
    }

    /**
     * Returns the first friend, in list order, matching the contact at position, or null when none
     * does, using the same matching rule as getView.
     */
    public Friend getFriend(int position)
    {
        Friend relatedFriend = null;

        Contact contact = contactsList.get(position);

        for(Friend friend : friendsList)
        {
            if(friend.getPhone() != null && !friend.getPhone().equalsIgnoreCase("") && contact.getPhoneNumber().equalsIgnoreCase(SystemUtils.getFormattedPhoneNumber(friend.getPhone())))
            {
                relatedFriend = friend;
                break;
            }
            else if(friend.getEmail() != null && !friend.getEmail().equalsIgnoreCase("") && contact.getEmail().equalsIgnoreCase(friend.getEmail()))
            {
                relatedFriend = friend;
                break;
            }
        }
        return relatedFriend;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift whenever getView removes contacts.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        boolean hasModifiedList = false;
        Contact contact;
        // Drop contacts without usable data until one with data is found at this position
        while(true)
        {
            // When removals leave no contact at this position, contact becomes null and a blank
            // contact cell is returned.
            if(position >= contactsList.size())
            {
                contact = null;
                break;
            }
            contact = contactsList.get(position);
            // Missing data is looked up before the check, so a contact is only dropped after that
            // lookup still finds nothing usable.
            contact.searchMissingData(context);
            if(contact.canAssumeThereIsData())
                break;
            // Removing shifts later contacts down, so the next pass checks the same position
            // again. With contacts [A, B, C] at position 1, if B has no data it is removed and C
            // is tested at position 1.
            contactsList.remove(position);
            hasModifiedList = true;
        }

        // Notifying once after the loop makes the list view reread getCount a single time instead
        // of after each removal.
        if(hasModifiedList)
            notifyDataSetChanged();

        Friend recentFriend = null;

        if(contact != null)
        {
            for(Friend friend : friendsList)
            {
                if (friend.getPhone() != null && !friend.getPhone().equalsIgnoreCase("") && contact.getPhoneNumber().equalsIgnoreCase(SystemUtils.getFormattedPhoneNumber(friend.getPhone())))
                {
                    recentFriend = friend;
                    break;
                }
                else if (friend.getEmail() != null && !friend.getEmail().equalsIgnoreCase("") && contact.getEmail().equalsIgnoreCase(friend.getEmail()))
                {
                    recentFriend = friend;
                    break;
                }
            }
        }

        View res;
        // A contact row is used whenever no friend matched or no contact remains; getContactCell
        // handles the second case through its own bounds check.
        if(recentFriend == null || contact == null)
            res = getContactCell(position);
        else
            res = getFriendCell(recentFriend, contact);

        return res;
    }

    /**
     * Shows the contact's address-book name with the friend's app name in parentheses beside it,
     * plus the friend's avatar, level, session count, last session and boost.
     */
    private View getFriendCell(Friend recentFriend, Contact contact)
    {
        View res = inflater.inflate(R.layout.myprofile_friendslist_cell, null);

        TextView textViewFriendName = (TextView) res.findViewById(R.id.textViewFriendName);
        TextView textViewFriendLevel = (TextView) res.findViewById(R.id.textViewFriendLevel);
        TextView textViewLastSessionDate = (TextView) res.findViewById(R.id.textViewLastSessionDate);
        TextView textViewAdditionalName = (TextView)res.findViewById(R.id.textViewAdditionalName);
        RelativeLayout relativeLayoutLastSessionDate = (RelativeLayout) res.findViewById(R.id.relativeLayoutLastSessionDate);
        TextView textViewFriendNew = (TextView) res.findViewById(R.id.textViewFriendNew);
        ImageView imageViewFriendAvatar = (ImageView) res.findViewById(R.id.imageViewFriendAvatar);
        BoostHomeView circularProgressFriendBoost = (BoostHomeView) res.findViewById(R.id.circularProgressFriendBoost);

        // The "new" label appears only for friends followed recently.
        if(recentFriend.isFollowedRecently())
            textViewFriendNew.setVisibility(View.VISIBLE);
        else
            textViewFriendNew.setVisibility(View.GONE);

        textViewFriendName.setText(contact.getDisplayName());
        textViewAdditionalName.setVisibility(View.VISIBLE);
        textViewAdditionalName.setText("(" + recentFriend.getName() + ")");
        // The CurrentLevelSession string receives the level first, then the session number.
        textViewFriendLevel.setText(context.getString(R.string.CurrentLevelSession, recentFriend.getLevel(), recentFriend.getSessionNumber()));
        imageViewFriendAvatar.setImageDrawable(recentFriend.getAvatarDrawable(context));

        //Init view
        textViewLastSessionDate.setVisibility(View.GONE);
        relativeLayoutLastSessionDate.setVisibility(View.GONE);

        //Session date
        Button button = (Button) res.findViewById(R.id.addButton);
        // The add button is hidden because the person is already a friend. The last-session views
        // end up visible, overriding the hiding just above.
        button.setVisibility(View.GONE);
        textViewLastSessionDate.setVisibility(View.VISIBLE);
        relativeLayoutLastSessionDate.setVisibility(View.VISIBLE);

        //Format date string
        textViewLastSessionDate.setText(FizzupCalculator.diffDateShortString(context, recentFriend.getLastSessionDate()));

        //Init boost value and color
        circularProgressFriendBoost.setBoost(recentFriend.getFizzupBoost());
        circularProgressFriendBoost.setBoostColor(recentFriend.getBoostColor());

        return res;
    }

    /**
     * Builds a contact row for position. A position of -1, a null list or a position past the end
     * yields a row with every child hidden, which is what getView shows when removals used up its
     * position.
     */
    private View getContactCell(int position)
    {
        View res = inflater.inflate(R.layout.findfriends_contactcell, null);

        TextView textViewContactName = (TextView) res.findViewById(R.id.textViewContactName);
        ImageView imageViewPhoto = (ImageView) res.findViewById(R.id.imageViewPhoto);
        final Button buttonInvite = (Button) res.findViewById(R.id.buttonInvite);
        final TextView labelInvited = (TextView) res.findViewById(R.id.textViewInvited);

        if(position == -1 || contactsList == null || position >= contactsList.size())
        {
            textViewContactName.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.GONE);
            buttonInvite.setVisibility(View.GONE);
            labelInvited.setVisibility(View.GONE);

            ImageView avatar = (ImageView) res.findViewById(R.id.imageViewFriendAvatar);
            avatar.setVisibility(View.GONE);

            BoostHomeView circularProgressFriendBoost = (BoostHomeView) res.findViewById(R.id.circularProgressFriendBoost);

            circularProgressFriendBoost.setVisibility(View.GONE);

            return res;
        }

        final Contact contact;

        // The tag carries the position that the invite methods read back to find this contact in
        // contactsList at tap time.
        buttonInvite.setTag(position);
        contact = contactsList.get(position);

        textViewContactName.setText(contact.getDisplayName());

        // Without a bitmap the photo view keeps the visibility set in the layout.
        if(contact.getBitmapContact() != null)
        {
            imageViewPhoto.setImageBitmap(contact.getBitmapContact());
            imageViewPhoto.setVisibility(View.VISIBLE);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the "invited" label takes its
        // place without shifting the row.
        if(contact.getHasBeenInvited())
        {
            buttonInvite.setVisibility(View.INVISIBLE);
            labelInvited.setVisibility(View.VISIBLE);
        }
        else
        {
            buttonInvite.setVisibility(View.VISIBLE);
            labelInvited.setVisibility(View.INVISIBLE);

            // The click listener is attached only while the contact has not been invited yet.
            buttonInvite.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Object object = v.getTag();

                    // The Integer check guards the cast in the invite methods. When the contact
                    // has neither a phone number nor an email, the tap does nothing.
                    if(object instanceof Integer)
                    {
                        //Prefer the phone number, use the email address if there is no phone number
                        if(!contact.getPhoneNumber().equalsIgnoreCase(""))
                            inviteFriendWithPhoneNumber(buttonInvite, labelInvited);
                        else if(!contact.getEmail().equalsIgnoreCase(""))
                            inviteFriendWithEmail(buttonInvite, labelInvited);
                    }
                }
            });
        }

        return res;
    }

    /**
     * Looks up the contact from the button's tag, shows the waiting HUD and sends a one-address
     * list to the email invite API.
     */
    private void inviteFriendWithEmail(final Button button, final TextView labelInvited)
    {
        final int index = (Integer) button.getTag();
        final Contact currentContact = contactsList.get(index);

        HUDUtils.showHUD(context, context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_InviteFriendModule_1);

        final List<String> emailsList = new ArrayList<String>();
        emailsList.add(currentContact.getEmail());

        new AsyncTask<Void, Void, FizzupError>()
        {
            @Override
            protected FizzupError doInBackground(Void... voids)
            {
                // Runs on a background thread with the current app member; the result is handled
                // in onPostExecute on the UI thread.
                return APISocial.memberInviteWithEmails(context, ApplicationState.sharedInstance().getAppMember(), emailsList);
            }

            @Override
            protected void onPostExecute(FizzupError fizzupError)
            {
                // Writes the same contact back at its current index after the request returns, and
                // skips the write when the contact is no longer in the list.
                int currentIndex = contactsList.indexOf(currentContact);
                if(currentIndex != -1)
                    contactsList.set(currentIndex, currentContact);

                // Only FizzupNoError counts as success. Any other result just closes the HUD and
                // leaves the button visible, so the user can tap again.
                if(fizzupError == FizzupError.FizzupNoError )
                {
                    button.setVisibility(View.INVISIBLE);
                    labelInvited.setVisibility(View.VISIBLE);
                    currentContact.setHasBeenInvited(true);

                    HUDUtils.dismissHUDWithSuccessDisplay();

                    FizzupAnalytics.sendInviteAddressBookEvent(activity);

                    // The flag is set before the broadcast is sent, so any receiver reading it
                    // sees true.
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                    //Update member information
                    Intent intent = new Intent("RefreshFriendsListNotificationName");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                else
                {
                    HUDUtils.dismissHUD();
                }
            }
        }.execute();
    }

    /**
     * Same flow as the email invite, but the number first goes through convertSpecialCharacters
     * and the HUD uses a different module id.
     */
    private void inviteFriendWithPhoneNumber(final Button button, final TextView labelInvited)
    {
        final int index = (Integer) button.getTag();
        final Contact currentContact = contactsList.get(index);

        HUDUtils.showHUD(context, context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_InviteFriendModule_2);
        final List<String> phonesList = new ArrayList<String>();

        phonesList.add(SystemUtils.convertSpecialCharacters(currentContact.getPhoneNumber()));

        new AsyncTask<Void, Void, FizzupError>()
        {
            @Override
            protected FizzupError doInBackground(Void... voids)
            {
                return APISocial.memberInviteWithPhoneNumbers(context, ApplicationState.sharedInstance().getAppMember(), phonesList);
            }

            @Override
            protected void onPostExecute(FizzupError fizzupError)
            {
                // Same write-back as in the email invite: the contact is stored again at wherever
                // it now sits, and skipped if it is gone.
                int currentIndex = contactsList.indexOf(currentContact);
                if(currentIndex != -1)
                    contactsList.set(currentIndex, currentContact);

                if(fizzupError == FizzupError.FizzupNoError )
                {
                    button.setVisibility(View.INVISIBLE);
                    labelInvited.setVisibility(View.VISIBLE);
                    currentContact.setHasBeenInvited(true);

                    HUDUtils.dismissHUDWithSuccessDisplay();

                    // Phone invites log the SMS event, while email invites log the address-book
                    // event.
                    FizzupAnalytics.sendInviteSMSEvent(activity);
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                    //Update member information
                    Intent intent = new Intent("RefreshFriendsListNotificationName");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                else
                {
                    // The failed phone invite falls back to email when the contact has an email
                    // address.
                    HUDUtils.dismissHUD();
                    //If failed with phone number, try with email address
                    if(!currentContact.getEmail().equalsIgnoreCase(""))
                        inviteFriendWithEmail(button, labelInvited);
                }
            }
        }.execute();
    }
}
