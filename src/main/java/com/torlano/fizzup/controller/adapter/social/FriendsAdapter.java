/*
 * Builds the rows of a list-view friend list, either for a boost-your-friends popup or for other
 * popups. The constructor stores the friends and creates one selection flag per friend, all false.
 * getView hands each row to getFriendCell, which inflates or reuses a cell and fills in the name,
 * the level or last action, a badge, the avatar and the boost ring. In boost mode, tapping the add
 * button or the row goes through buttonBoostListener, which flips that row's flag and invalidates
 * the list so every row is bound again. In other modes the follow button calls follow, which sends
 * an email invitation and, once the call finishes, marks the app state so the friends list is
 * refreshed.
 */
package com.torlano.fizzup.controller.adapter.social;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.popupUtils.BoostButtonListener;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.RoundedImageView;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class FriendsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Friend> friendsList;
    FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status;
    AppCompatActivity activity;
    private FriendsListDisplayMode displayMode;
    /**
     * Sized once in the constructor to match friendsList and indexed by row position;
     * getFriendCell reads it to pick the add icon and buttonBoostListener flips it.
     */
    private List<Boolean> friendsSelected;
    private BoostButtonListener buttonBoostListener;

    /**
     * Both values select the popup cell layout; only the boost value shows the add button and
     * makes the whole row toggle selection.
     */
    public enum FriendsListDisplayMode {
        Mode_Popup_Boost_Your_Friends,
        Mode_Popup_Others
    }

    /**
     * A null friendsList leaves friendsSelected empty, and getCount then reports zero rows.
     */
    public FriendsAdapter(AppCompatActivity appCompatActivity,
                          List<Friend> friendsList,
                          FriendsAndLevelsAdapter.FriendsAndLevelsAdapterStatus status,
                          FriendsListDisplayMode displayMode,
                          BoostButtonListener listener) {
        this.inflater = LayoutInflater.from(appCompatActivity);
        this.activity = appCompatActivity;
        this.friendsList = friendsList;
        this.status = status;
        this.displayMode = displayMode;
        this.buttonBoostListener = listener;
        this.friendsSelected = new ArrayList<>();
        if(friendsList!=null) {
            for(int i = 0; i < this.friendsList.size(); i++) {
                this.friendsSelected.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return friendsList != null ? friendsList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // A position past the end yields null instead of an index exception.
        return i < friendsList.size() ? friendsList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an id stays tied to a friend only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return getFriendCell(position, convertView);
    }

    /**
     * View references for the row being bound; getFriendCell overwrites them on every call, so
     * they always describe the most recently bound row.
     */
    TextView textViewFriendName;
    TextView textViewFriendLevel;
    TextView textViewLastSessionDate;
    TextView textViewTextLoading;
    TextView textViewFriendNew;
    RelativeLayout relativeLayoutLastSessionDate;
    RhythmCircleView circularProgressFriendBoost;
    Button followButton;
    Button messageButton;

    private View getFriendCell(final int position, View convertView) {
        final Friend friend;
        friend = this.friendsList.get(position);
        // A recycled row keeps its inflated layout and only a fresh one is inflated; because both
        // enum values pick the popup cell, the profile cell is chosen only when displayMode is
        // null.
        if (convertView == null) {
            if (displayMode == FriendsListDisplayMode.Mode_Popup_Boost_Your_Friends
                    || displayMode == FriendsListDisplayMode.Mode_Popup_Others) {
                convertView = inflater.inflate(R.layout.popup_friendslist_cell, null);
            }
            else {
                convertView = inflater.inflate(R.layout.myprofile_friendslist_cell, null);
            }
        }

        textViewFriendName = (TextView) convertView.findViewById(R.id.textViewFriendName);
        textViewFriendLevel = (TextView) convertView.findViewById(R.id.textViewFriendLevel);
        textViewLastSessionDate = (TextView) convertView.findViewById(R.id.textViewLastSessionDate);
        textViewFriendNew = (TextView) convertView.findViewById(R.id.textViewFriendNew);

        if(textViewFriendName != null) {
            textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont());
            textViewFriendName.setText(friend.getName());
        }
        if(textViewFriendLevel != null) {textViewFriendLevel.setTypeface(SystemUtils.getRobotoRegularFont());}
        if(textViewLastSessionDate != null) {textViewLastSessionDate.setTypeface(SystemUtils.getRobotoRegularFont());}
        if(textViewFriendNew != null) {textViewFriendNew.setTypeface(SystemUtils.getRobotoRegularFont());}

        relativeLayoutLastSessionDate = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutLastSessionDate);

        RoundedImageView imageViewFriendAvatar = (RoundedImageView) convertView.findViewById(R.id.imageViewFriendAvatar);
        if (imageViewFriendAvatar != null) {
            ImageUtils.setImageAvatar(this.activity, imageViewFriendAvatar, friend, null, null, ImageUtils.AvatarSizeList);
        }

        circularProgressFriendBoost = (RhythmCircleView) convertView.findViewById(R.id.circularProgressFriendBoost);

        followButton = (Button) convertView.findViewById(R.id.followButton);
        messageButton = (Button) convertView.findViewById(R.id.messageButton);
        Button addButton = (Button) convertView.findViewById(R.id.addButton);
        // Message, follow and add buttons are hidden on every bind because a recycled cell may
        // still show them from an earlier friend; the boost branch below shows the add button
        // again.
        if(messageButton != null) {
            messageButton.setVisibility(View.GONE);
        }
        if(followButton != null) {
            followButton.setVisibility(View.GONE);
        }
        addButton.setVisibility(View.GONE);

        // Badge priority: a sponsored friend shows the referred label even when also recently
        // followed; otherwise a recently followed friend gets the upper-cased new label; otherwise
        // the badge is hidden.
        if (friend.isSponsored() && this.activity != null) {
            textViewFriendNew.setVisibility(View.VISIBLE);
            textViewFriendNew.setText(this.activity.getString(R.string.social_referred));
        }
        else if (friend.isFollowedRecently()) {
            textViewFriendNew.setVisibility(View.VISIBLE);
            textViewFriendNew.setText(this.activity.getString(R.string.common_new).toUpperCase());
        }
        else {
            textViewFriendNew.setVisibility(View.GONE);
        }

        // A non-empty last action takes the level line; otherwise the line is built from the level
        // and session count, so level 3 with 12 sessions fills both placeholders of the format
        // string.
        if (friend.getLastAction() != null && friend.getLastAction().length() > 0) {
            textViewFriendName.setText(friend.getName());
            textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont());
            textViewFriendLevel.setText(friend.getLastAction());
        }
        else {
            textViewFriendName.setText(friend.getName());
            textViewFriendName.setTypeface(SystemUtils.getRobotoRegularFont());
            textViewFriendLevel.setText(this.activity.getString( R.string.common_level_number_workout, friend.getLevel(), friend.getSessionNumber()));
        }

        // last session date
        textViewLastSessionDate.setVisibility(View.GONE);
        relativeLayoutLastSessionDate.setVisibility(View.GONE);

        // The add icon reflects the stored flag, showing validate when selected and add otherwise.
        // The button's click handler is attached only when a listener exists, while the row's
        // handler is always attached.
        if ((displayMode == FriendsListDisplayMode.Mode_Popup_Boost_Your_Friends))
        {
            addButton.setVisibility(View.VISIBLE);
            addButton.setBackgroundResource(friendsSelected.get(position) ? R.drawable.validate_icon : R.drawable.add_icon);
            if (buttonBoostListener != null) {
                addButton.setOnClickListener(view -> buttonBoostListener(view, position));
            }
            convertView.setOnClickListener(view -> buttonBoostListener(view, position));
        }
        else {
            // Tapping follow hides the button at once, before the invitation request has finished.
            followButton.setOnClickListener(v -> {
                followButton.setVisibility(View.GONE);
                follow(friend);
            });
        }

        // invalidate forces the ring to redraw with the boost value and colour it has just been
        // given.
        circularProgressFriendBoost.setBoost(friend.getFizzupBoost());
        circularProgressFriendBoost.setBoostColor(friend.getFizzupBoostColor());
        circularProgressFriendBoost.invalidate();
        return convertView;
    }

    /**
     * Invites the friend by email on behalf of the app member. A wait HUD appears first. When
     * getToken returns a promise, its done callback starts a task that calls the invite API with
     * the token. After the call, the HUD is dismissed with a success display and the shared state
     * is flagged for a friends list refresh.
     */
    private void follow(final Friend friend) {
        final Member appMember = ApplicationState.sharedInstance().getAppMember();
        final List<String> emails = new ArrayList<>();
        emails.add(friend.getEmail());
        HUDUtils.showHUD(activity, this.activity.getString(R.string.HUDMessagePleaseWait),
                FizzupConstants.HUD_FriendInvitationEmail);

        Promise p = FizzupAPIBase.getToken();
        if (p != null) {
            // The API call runs in doInBackground, and onPostExecute receives its returned error
            // before updating the HUD and the app state.
            p.done((DoneCallback<AuthentificationToken>) authToken -> new CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {
                @Override
                public com.torlano.utils.errorManagement.Error doInBackground(Void... params) {
                    return APISocial.memberInviteWithEmails(activity, appMember, emails, authToken);
                }

                @Override
                public void onPostExecute(com.torlano.utils.errorManagement.Error err) {
                    super.onPostExecute(err);
                    HUDUtils.dismissHUDWithSuccessDisplay(activity);
                    // The refresh flag is set whatever err holds.
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                }
            }.execute());
        }
    }

    /**
     * Notifies the listener, if any, before flipping the selection flag, then swaps the add icon to match
     * the new state.
     */
    private void buttonBoostListener(View convertView, int position){
        if (buttonBoostListener != null) {
            buttonBoostListener.boostButtonTouched(position);
        }
        friendsSelected.set(position, !friendsSelected.get(position));
        Button addButton = (Button) convertView.findViewById(R.id.addButton);

        if (!friendsSelected.get(position)) {
            addButton.setBackgroundResource(R.drawable.add_icon);
        } else {
            addButton.setBackgroundResource(R.drawable.validate_icon);
        }
        // Invalidating makes the list rebind every row, so getFriendCell redraws each add icon
        // from friendsSelected.
        notifyDataSetInvalidated();
    }
}
