/*
 * Feeds a friends ListView whose rows depend on a display mode fixed at construction. getCount and
 * getView choose, by mode and loading status, between friend rows and single placeholder rows such
 * as loading, no friends, no followers or no result. getFriendCell binds full rows and stores the
 * views it finds in instance fields, while search rows use a lighter cell plus a trailing row that
 * asks the hosting InvitationActivity for more members. Follow taps send an invite on an
 * AsyncTask. In the boost popup mode, taps toggle a per-row selection list and report the row to a
 * BoostButtonListener.
 */
package com.torlano.fizzup.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.InvitationActivity;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.go.FizzupCalculator;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.popupUtils.BoostButtonListener;
import com.torlano.fizzup.utils.view.BoostHomeView;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Friend> friendsList;
    private Context context;

    /**
     * The mode decides the row layout and which placeholders, buttons and date appear; no setter
     * changes it after construction.
     */
    public enum FriendsListDisplayMode {
        Mode_My_Profile,
        Mode_Friend_Profile,
        Mode_Popup_Boost_Your_Friends,
        Mode_Popup_Others,
        Mode_Search,
        Mode_My_Friends
    };

    /**
     * Read only in Mode_Friend_Profile by getCount and getView; a null status there means the list
     * is shown as is, with no loading or no-friends row.
     */
    FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status;

    private FriendsListDisplayMode displayMode;
    /**
     * Each getFriendCell call overwrites these view fields, so they point at the views of the most
     * recently bound row, not one set per row.
     */
    RelativeLayout relativeLayoutLastSessionDate;
    /**
     * Set by getLoadingFriendsCell and hidden when a friend profile list renders with Loaded or
     * null status, so the loading text does not stay on screen.
     */
    TextView textViewTextLoading;
    TextView textViewFriendName;
    TextView textViewLastSessionDate;
    TextView textViewFriendNew;
    TextView textViewFriendLevel;
    BoostHomeView circularProgressFriendBoost;
    Button followButton;
    Button messageButton;
    /**
     * One flag per friend, filled with false at construction; updateFriendsList and setFriendsList
     * leave it unchanged, and getFriendCell treats indexes past its end as unselected.
     */
    private List<Boolean> friendsSelected;
    private BoostButtonListener buttonBoostListener;
    /**
     * Search-mode flags: noResultFound replaces the list with one no-result row, and
     * showActivityIndicator adds a trailing loading row to a non-empty list.
     */
    boolean noResultFound;
    boolean showActivityIndicator;


    public FriendsAdapter(Context ctx, List<Friend> friendsList, FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status, FriendsListDisplayMode displayMode, BoostButtonListener buttonBoostListener) {
        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.friendsList = friendsList;
        this.status = status;
        this.displayMode = displayMode;
        this.buttonBoostListener = buttonBoostListener;
        // Selection starts all false, one entry per friend; a null list leaves it empty.
        friendsSelected = new ArrayList<Boolean>();
        if (friendsList != null) {
            for (int i = 0; i < friendsList.size(); i++)
                friendsSelected.add(false);
        }
    }

    public FriendsAdapter(Context ctx, List<Friend> friendsList, FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status, FriendsListDisplayMode displayMode, BoostButtonListener buttonBoostListener, boolean noResultFound, boolean showActivityIndicator) {
        // Delegates so the selection list is built the same way before the search flags are
        // stored.
        this(ctx, friendsList, status, displayMode, buttonBoostListener);
        this.noResultFound = noResultFound;
        this.showActivityIndicator = showActivityIndicator;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged and without resizing the selection
     * flags.
     */
    public void updateFriendsList(List<Friend> friendsList) {
        this.friendsList = friendsList;
    }
    public void setNoResultFound(boolean noResultFound)
    {
        this.noResultFound = noResultFound;
    }
    public void setShowActivityIndicator(boolean showActivityIndicator)
    {
        this.showActivityIndicator = showActivityIndicator;
    }

    /**
     * The count must match the rows getView can build: placeholder states count as one row, and
     * the friend profile Loading state gives one row whatever the list holds.
     */
    @Override
    public int getCount() {
        int res = 0;
        if (displayMode == FriendsListDisplayMode.Mode_Friend_Profile) {
            if (status != null) {
                if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loading)
                    res = 1;
                else if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loaded) {
                    // Loaded with an empty list gives one row for the no-friends cell; a null list
                    // gives 0.
                    if (friendsList != null) {
                        if (friendsList.size() == 0)
                            res = 1;
                        else
                            res = friendsList.size();
                    }
                }
            } else {
                if (friendsList != null) {
                    res = friendsList.size();
                } else
                    res = 0;
            }
        } else if (displayMode == FriendsListDisplayMode.Mode_My_Profile) {
            // An empty list still gives one row so getView can show the no-followers cell.
            if (friendsList != null) {
                if (friendsList.size() == 0)
                    res = 1;
                else
                    res = friendsList.size();
            }
        } else if (displayMode == FriendsListDisplayMode.Mode_My_Friends) {
            // Unlike My_Profile, My_Friends shows nothing for an empty list.
            if (friendsList != null) {
                if (friendsList.size() == 0)
                    res = 0;
                else
                    res = friendsList.size();
            }
        } else if (displayMode == FriendsListDisplayMode.Mode_Search) {
            // noResultFound takes precedence over the indicator and the list, giving the single
            // no-result row.
            if(noResultFound)
            {
                res = 1;
            }
            else
            {
                if(showActivityIndicator)
                {
                    // With the indicator on, 20 results give 21 rows, and row 20 lies past the
                    // list so getView renders the loading cell there; an empty list gives 0 rows,
                    // so no loading row appears.
                    if (friendsList != null) {
                        if (friendsList.size() == 0) {
                            res = 0;
                        }
                        else{
                            res = friendsList.size()+1; // extra row for the loading cell
                        }
                    }
                }
                else {
                    if (friendsList != null) {
                        res = friendsList.size();
                    }
                }
            }
        } else {
            // The popup modes show exactly the list.
            if (friendsList != null) {
                res = friendsList.size();
            } else
                res = 0;
        }
        return res;
    }

    @Override
    public Object getItem(int index) {
        Object res = null;
        // Indexes past the list, such as the search loading row, return null.
        if (index < friendsList.size())
            res = friendsList.get(index);
        return res;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    /**
     * Each branch mirrors a getCount case; placeholder cells ignore convertView and inflate a new
     * view.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View theView = null;
        if (displayMode == FriendsListDisplayMode.Mode_Friend_Profile) {
            if (status != null) {
                if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loading) {
                    theView = getLoadingFriendsCell();
                } else if (status == FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus.Loaded) {
                    // Hides loading text left by an earlier Loading render now that data has
                    // arrived.
                    if (textViewTextLoading != null) {
                        textViewTextLoading.setVisibility(View.INVISIBLE);
                    }

                    if (friendsList != null) {
                        if (friendsList.size() == 0) {
                            theView = getNoFriendsCell();
                        } else
                            theView = getFriendCell(index, convertView);
                    }
                }
            } else {
                if (textViewTextLoading != null) {
                    textViewTextLoading.setVisibility(View.INVISIBLE);
                }
                theView = getFriendCell(index, convertView);
            }
        } else if (displayMode == FriendsListDisplayMode.Mode_My_Profile) {
            if (friendsList != null) {
                // An empty list becomes the one no-followers row that getCount counted.
                if (friendsList.size() == 0) {
                    theView = getNoFollowersCell();
                } else
                    theView = getFriendCell(index, convertView);
            }
        } else if (displayMode == FriendsListDisplayMode.Mode_Search) {
            if(noResultFound)
            {
                theView = getNoResultCell();
            }
            else if(index>=friendsList.size())
            {
                theView = getLoadingCell();
            }
            else theView = getLightFriendCell(index);
        } else {
            // The popup modes and My_Friends always bind a full friend row.
            theView = getFriendCell(index, convertView);
        }
        return theView;
    }

    /**
     * Reuses the recycled view when one is given, so every visibility, text and listener must be
     * reset on each call. The buttons and date are hidden first, and then the current mode turns
     * on what it needs.
     */
    private View getFriendCell(final int index, View theView) {
        final Friend currentFriend = friendsList.get(index);
        if (theView == null)
            theView = inflater.inflate(R.layout.myprofile_friendslist_cell, null);
        textViewFriendName = (TextView) theView.findViewById(R.id.textViewFriendName);
        textViewFriendLevel = (TextView) theView.findViewById(R.id.textViewFriendLevel);
        textViewLastSessionDate = (TextView) theView.findViewById(R.id.textViewLastSessionDate);
        textViewFriendNew = (TextView) theView.findViewById(R.id.textViewFriendNew);
        if (textViewFriendName != null) {
            textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont(context));
            textViewFriendName.setText(currentFriend.getName());
        }
        if (textViewFriendLevel != null) {
            textViewFriendLevel.setTypeface(SystemUtils.getRobotoRegularFont(context));
        }
        if (textViewLastSessionDate != null) {
            textViewLastSessionDate.setTypeface(SystemUtils.getRobotoRegularFont(context));
        }
        if (textViewFriendNew != null) {
            textViewFriendNew.setTypeface(SystemUtils.getRobotoRegularFont(context));
        }
        relativeLayoutLastSessionDate = (RelativeLayout) theView.findViewById(R.id.relativeLayoutLastSessionDate);

        RoundedImageView imageViewFriendAvatar = (RoundedImageView) theView.findViewById(R.id.imageViewFriendAvatar);
        if (imageViewFriendAvatar != null) {
            Glide_Load_Avatar(currentFriend,imageViewFriendAvatar);
        }

        circularProgressFriendBoost = (BoostHomeView) theView.findViewById(R.id.circularProgressFriendBoost);
        followButton = (Button) theView.findViewById(R.id.followButton);
        messageButton = (Button) theView.findViewById(R.id.messageButton);
        Button addButton = (Button) theView.findViewById(R.id.addButton);
        // Buttons start hidden because a recycled row may still show those of a previous friend or
        // mode.
        if (messageButton != null) {
            messageButton.setVisibility(View.GONE);
        }
        if (followButton != null) {
            followButton.setVisibility(View.GONE);
        }
        addButton.setVisibility(View.GONE);

        if (currentFriend.isFollowedRecently() == true) {
            textViewFriendNew.setVisibility(View.VISIBLE);
        } else {
            textViewFriendNew.setVisibility(View.GONE);
        }

        // If My_Profile or My_Friends has 3 unread messages from a friend, the name reads "Name
        // (3)" in bold and the second line shows the new-message string. Otherwise the second line
        // shows the last action if it is non-empty, or else the formatted level and session
        // number.
        int nUnreadMessages = ChatUtils.getTotalNumberOfUnreadMessagesFromUser(context, currentFriend);
        if ((displayMode == FriendsListDisplayMode.Mode_My_Profile || displayMode == FriendsListDisplayMode.Mode_My_Friends) && (nUnreadMessages > 0)) {
            textViewFriendName.setText(currentFriend.getName() + " (" + nUnreadMessages + ")");
            textViewFriendName.setTypeface(SystemUtils.getRobotoBoldFont(context));
            textViewFriendLevel.setText(context.getString(R.string.new_unread_message));
        } else {
            if ((currentFriend.getLastAction() != null) && (currentFriend.getLastAction().length() > 0)) {
                textViewFriendName.setText(currentFriend.getName());
                textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont(context));
                textViewFriendLevel.setText(currentFriend.getLastAction());
            } else {
                textViewFriendName.setText(currentFriend.getName());
                textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont(context));
                textViewFriendLevel.setText(context.getString(R.string.CurrentLevelSession, currentFriend.getLevel(), currentFriend.getSessionNumber()));
            }
        }
        // The date is hidden by default; only the Friend_Profile, My_Profile, My_Friends and
        // Search branches below show it again.
        textViewLastSessionDate.setVisibility(View.GONE);
        relativeLayoutLastSessionDate.setVisibility(View.GONE);

        // Follow and message buttons appear only in the two popup modes and My_Friends. A followed
        // friend gets the message button only in Popup_Others, and it opens the friend's profile.
        // A friend not yet followed gets the follow button, which hides itself on tap and sends
        // the invite.
        if (!(displayMode == FriendsListDisplayMode.Mode_Friend_Profile || displayMode == FriendsListDisplayMode.Mode_My_Profile || displayMode == FriendsListDisplayMode.Mode_Search)) {
            if (currentFriend.isFollowedByMember() == true) {
                if (displayMode == FriendsListDisplayMode.Mode_Popup_Others) {
                    messageButton.setVisibility(View.VISIBLE);
                    messageButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            SystemUtils.goToFriendProfile(context, currentFriend);
                        }
                    });
                }
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        view.setVisibility(View.GONE);
                        follow(currentFriend);
                    }
                });
            }
        }

        if (displayMode == FriendsListDisplayMode.Mode_Friend_Profile || displayMode == FriendsListDisplayMode.Mode_My_Profile || displayMode == FriendsListDisplayMode.Mode_My_Friends) {
            // Prefers the date of the last unread message from this friend and falls back to the
            // last session date.
            Date lastEventDate = ChatUtils.getLastUnreadMessageDateFromUser(context, currentFriend);
            if (lastEventDate == null)
                lastEventDate = currentFriend.getLastSessionDate();
            textViewLastSessionDate.setVisibility(View.VISIBLE);
            relativeLayoutLastSessionDate.setVisibility(View.VISIBLE);
            textViewLastSessionDate.setText(FizzupCalculator.diffDateShortString(context, lastEventDate));
        } else if (displayMode == FriendsListDisplayMode.Mode_Search) {
            textViewLastSessionDate.setVisibility(View.VISIBLE);
            relativeLayoutLastSessionDate.setVisibility(View.VISIBLE);
            textViewLastSessionDate.setText(FizzupCalculator.diffDateShortString(context, currentFriend.getLastSessionDate()));
        } else {
            if (displayMode == FriendsListDisplayMode.Mode_Popup_Boost_Your_Friends) {
                addButton.setVisibility(View.VISIBLE);
                // The bounds check makes rows added after construction render as unselected
                // instead of reading past the flags.
                boolean selected = index < friendsSelected.size() && friendsSelected.get(index);
                addButton.setBackgroundResource(selected ? R.drawable.validate_icon : R.drawable.add_icon);

                // Both the add button and the whole row route taps to buttonBoostListener(View,
                // int), which toggles this row's selection.
                if (buttonBoostListener != null) {
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View theView) {
                            buttonBoostListener(theView, index);
                        }
                    });
                }

                theView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View theView) {
                        buttonBoostListener(theView, index);
                    }
                });
            } else {
                // Reached in Popup_Others: this sets the same hide-and-invite listener again,
                // while the button's visibility was already decided above.
                followButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        view.setVisibility(View.GONE);
                        follow(currentFriend);
                    }
                });
            }
        }
        // invalidate requests a redraw after both the boost value and the color are set.
        circularProgressFriendBoost.setBoost(currentFriend.getFizzupBoost());
        circularProgressFriendBoost.setBoostColor(currentFriend.getBoostColor());
        circularProgressFriendBoost.invalidate();
        return theView;
    }

    /**
     * Search-mode row: it always inflates a new view, shows the level alone without unread or
     * last-action text, and hides the add button. The date area stays visible while its text is
     * invisible, so the row keeps the space a date would use.
     */
    private View getLightFriendCell(int index)
    {
        Friend currentFriend = friendsList.get(index);
        View res = inflater.inflate(R.layout.myprofile_friendslist_cell, null);
        TextView textViewFriendName = (TextView) res.findViewById(R.id.textViewFriendName);
        TextView textViewFriendLevel = (TextView) res.findViewById(R.id.textViewFriendLevel);
        TextView textViewLastSessionDate = (TextView) res.findViewById(R.id.textViewLastSessionDate);
        RelativeLayout relativeLayoutLastSessionDate = (RelativeLayout) res.findViewById(R.id.relativeLayoutLastSessionDate);
        TextView textViewFriendNew = (TextView) res.findViewById(R.id.textViewFriendNew);
        RoundedImageView imageViewFriendAvatar = (RoundedImageView) res.findViewById(R.id.imageViewFriendAvatar);
        BoostHomeView circularProgressFriendBoost = (BoostHomeView) res.findViewById(R.id.circularProgressFriendBoost);

        textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont(context));
        textViewFriendLevel.setTypeface(SystemUtils.getRobotoRegularFont(context));
        textViewLastSessionDate.setTypeface(SystemUtils.getRobotoRegularFont(context));
        textViewFriendNew.setTypeface(SystemUtils.getRobotoRegularFont(context));

        if (currentFriend.isFollowedRecently() == true) {
            textViewFriendNew.setVisibility(View.VISIBLE);
        } else {
            textViewFriendNew.setVisibility(View.GONE);
        }

        textViewFriendName.setText(currentFriend.getName());
        textViewFriendLevel.setText(context.getString(R.string.CurrentLevel, currentFriend.getLevel()));

        Glide_Load_Avatar(currentFriend,imageViewFriendAvatar);
        textViewLastSessionDate.setVisibility(View.GONE);

        Button addButton = (Button) res.findViewById(R.id.addButton);
        addButton.setVisibility(View.GONE);
        relativeLayoutLastSessionDate.setVisibility(View.VISIBLE);
        textViewLastSessionDate.setVisibility(View.INVISIBLE);

        circularProgressFriendBoost.setBoost(currentFriend.getFizzupBoost());
        circularProgressFriendBoost.setBoostColor(currentFriend.getBoostColor());

        circularProgressFriendBoost.invalidate();

        return res;
    }

    /**
     * Stores its TextView in the shared field so a later Loaded render can hide it.
     */
    private View getLoadingFriendsCell() {
        View res = inflater.inflate(R.layout.friendprofile_levelslist_loadingcell, null);
        textViewTextLoading = (TextView)res.findViewById(R.id.textViewTextLoading);
        textViewTextLoading.setText(R.string.looking_friends);
        return res;
    }

    private View getNoFriendsCell() {
        View res = inflater.inflate(R.layout.friendprofile_levelslist_loadingcell, null);
        TextView textViewTextLoading = (TextView)res.findViewById(R.id.textViewTextLoading);
        textViewTextLoading.setText(R.string.no_friends);
        return res;
    }

    private  View getNoFollowersCell() {
        View res = inflater.inflate(R.layout.friendprofile_levelslist_loadingcell, null);
        TextView textViewTextLoading = (TextView)res.findViewById(R.id.textViewTextLoading);
        textViewTextLoading.setText(R.string.no_followers);
        return res;
    }

    /**
     * Rendering this row triggers the next search: the context is cast to InvitationActivity and
     * searchMembersForAdapter is called. Search mode with the indicator on therefore needs that
     * activity as its context, and each bind of this row makes another call.
     */
    private View getLoadingCell()
    {
        View res = inflater.inflate(R.layout.invitation_loading_cell, null);
        InvitationActivity activity = (InvitationActivity)context;
        activity.searchMembersForAdapter();
        return res;
    }

    private View getNoResultCell()
    {
        View res = inflater.inflate(R.layout.noresult_cell, null);
        TextView textViewTextLoading = (TextView)res.findViewById(R.id.textViewNoResult);
        textViewTextLoading.setText(R.string.no_result);
        return res;
    }

    /**
     * Sends an email invite to the friend in the background and, once it is sent, flags both
     * friend lists for refresh.
     */
    private void follow(Friend friend) {
        // The member is read on the calling thread and captured for the background call; the
        // invite list holds only this friend's email.
        final Member member = ApplicationState.sharedInstance().getAppMember();
        final List<String> emailApiAnswer = new ArrayList<String>();
        emailApiAnswer.add(friend.getEmail());

        // The HUD is shown before the task starts and is closed in onPostExecute whatever the
        // outcome.
        HUDUtils.showHUD(context,
                context.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_FriendInvitationEmail);

        // The API call runs off the main thread; onPostExecute runs back on it, where the HUD and
        // ApplicationState flags are updated.
        new AsyncTask<Void, Void, FizzupError>() {

            @Override
            protected FizzupError doInBackground(Void... arg0) {
                FizzupError apiError = APISocial.memberInviteWithEmails(context, member, emailApiAnswer);
                return apiError;
            }

            @Override
            protected void onPostExecute(FizzupError fizzupError) {
                super.onPostExecute(fizzupError);

                // Only a FizzupNoError result shows the success HUD and sets the refresh flags;
                // any error just closes the HUD.
                if (fizzupError == FizzupError.FizzupNoError) {
                    HUDUtils.dismissHUDWithSuccessDisplay();
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                    ApplicationState.sharedInstance().setShouldHomeRefreshFriendsList(true);
                } else {
                    HUDUtils.dismissHUD();
                }

            }
        }.execute();
    }

    /**
     * The listener hears of the tap before the flag flips, and then the icon on the tapped view is
     * set at once. theView is either the add button, which findViewById returns as itself, or the
     * whole row. notifyDataSetInvalidated then makes the list rebind, and getFriendCell redraws
     * the icon from friendsSelected.
     */
    private void buttonBoostListener(View theView, int index) {
        buttonBoostListener.boostButtonTouched(index);
        friendsSelected.set(index, !friendsSelected.get(index));

        Button addButton = (Button) theView.findViewById(R.id.addButton);
        if (friendsSelected.get(index) == false) {
            addButton.setBackgroundResource(R.drawable.add_icon);
        } else {
            addButton.setBackgroundResource(R.drawable.validate_icon);
        }
        notifyDataSetInvalidated();
    }

    public List<Friend> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<Friend> friendsList) {
        this.friendsList = friendsList;
    }

    /**
     * Skips loading when the context Activity is finishing or, from API 17 where isDestroyed
     * exists, destroyed; the casts require the context to be an Activity. The default picture is
     * chosen by sex. A stored file name such as a.jpg is appended to the image folder URL after
     * "/", and Glide shows the default on a null URL or a load error.
     */
    public void Glide_Load_Avatar(Friend friend,RoundedImageView imageAvatar)
    {
        if(context!=null && !((Activity)context).isFinishing()
                && (Build.VERSION.SDK_INT < 17 || !((Activity)context).isDestroyed()))
        {
            boolean man  = friend.getSex().equals(FizzupTypes.Sex.FizzupSexMale);
            int res = (man)?R.drawable.profile_default_male:R.drawable.profile_default_female;
            if( friend.getFileAvatar() !=null)
            {
                String url = User.getImageFolderURL() + "/" + friend.getFileAvatar();
                Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .fallback(res)
                    .error(res)
                    .dontAnimate()
                    .into(imageAvatar);
            }
            else
            {
                Glide.with(context)
                    .load(res)
                    .asBitmap()
                    .dontAnimate()
                    .into(imageAvatar);
            }
        }
    }
}
