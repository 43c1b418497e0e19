/*
 * Binds one row of a social list to a Friend and wires its clicks according to the adapter's mode.
 * The constructor finds the row's views, hides the follow button and checkbox, and installs
 * listeners that read the row position from view tags and index into the adapter's content lists.
 * In BOOST mode a row click toggles the checkbox, and checkbox changes update the adapter's shared
 * selection map and counter; in other modes a row click opens a profile. displayFriendListMode and
 * displayInSearchMode fill the views for the two list kinds, and setFollowButton styles the follow
 * button both when a row is shown and after a click. The item view and checkbox tags are expected
 * to hold the row position as an Integer.
 */
package com.torlano.fizzup.controller.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.social.SocialSplashActivity;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.RoundedImageView;

/**
 * View holder displaying a {@link Friend} row.
 */
public class ViewHolderFriend extends RecyclerView.ViewHolder {

    public TextView mName;
    public TextView mAdditionalName;
    public TextView mNew;
    public TextView mLevel;
    public TextView mDate;
    public RoundedImageView mImage;
    public AppCompatCheckBox mCheck;
    public RhythmCircleView mRhythm;
    public AppCompatButton mFollowButton;
    public View underline;

    /**
     * Kept so the click handlers can start the splash or profile screen from the hosting activity.
     */
    private final Activity activity;


    public ViewHolderFriend(final Activity activity, final SocialAdapterInterface sai, View v) {
        super(v);

        mRhythm = v.findViewById(R.id.circularProgressFriendBoost);
        mImage = v.findViewById(R.id.imageViewFriendAvatar);
        mName = v.findViewById(R.id.textViewFriendName);
        mAdditionalName = v.findViewById(R.id.textViewAdditionalName);
        mNew = v.findViewById(R.id.textViewFriendNew);
        mLevel = v.findViewById(R.id.textViewFriendLevel);
        mDate = v.findViewById(R.id.textViewLastSessionDate);
        mCheck = v.findViewById(R.id.addButton);
        mFollowButton = v.findViewById(R.id.followButton);
        underline = v.findViewById(R.id.underline);

        // Both controls start hidden; only displayInSearchMode shows the follow button again.
        mFollowButton.setVisibility(View.GONE);
        mCheck.setVisibility(View.GONE);

        this.activity = activity;

        // The selection listener is installed only in BOOST mode, so checking has no effect on the
        // selection in other modes.
        if (sai.getMode() == SocialAdapterInterface.Mode.BOOST && mCheck != null) {
            mCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Selection is keyed by the row position stored in the checkbox tag, and each
                // change overwrites that position's entry.
                sai.getSelection().put((int) buttonView.getTag(), isChecked);
                if (isChecked) {
                    // The count is capped at the content size, and at 0 when content is null: with
                    // 3 items and a count already at 3, another check keeps it at 3.
                    int count = sai.getSelectedCount() + 1;
                    count = Math.min(count, sai.getContent() != null ? sai.getContent().size() : 0);
                    sai.setSelectedCount(count);
                } else {
                    // Unchecking never takes the count below zero.
                    sai.setSelectedCount(Math.max(sai.getSelectedCount() - 1, 0));
                }

                // The listener fires only when the selection goes from empty to one item or from
                // one item to empty. The first check makes the count 1 and fires it; a second
                // check makes it 2 and does not; unchecking the last item makes it 0 and fires it
                // again.
                if ((isChecked && sai.getSelectedCount() == 1) || (!isChecked && sai.getSelectedCount() == 0)) {
                    sai.getListener().boostButtonTouched((int) buttonView.getTag());
                }
            });
        }

        if (mFollowButton != null) {
            mFollowButton.setOnClickListener(button -> {
                // The tag is the adapter position set in displayInSearchMode; a missing or
                // non-Integer tag makes the click do nothing.
                if (button.getTag() != null && button.getTag() instanceof Integer) {
                    final Friend friendFollowed = sai.getContent().get((int) button.getTag());
                    // The button is restyled to the new state at once, before any request result
                    // is known.
                    setFollowButton(mFollowButton, !friendFollowed.isFollowedByMember());
                    // follow if not already following, otherwise unfollow
                    if (!friendFollowed.isFollowedByMember()) {
                        friendFollowed.follow();
                    } else {
                        // Unfollowing is asynchronous; its callbacks set the flag again once the
                        // outcome is known.
                        SocialUtils.unfollowFriend(ApplicationState.sharedInstance().getAppMember(), friendFollowed, new FailableCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // On success the friend is marked as not followed, and a local
                                // "RefreshFriends" broadcast tells receivers in this process to
                                // reload.
                                friendFollowed.setFollowedByMember(false);
                                Intent intent = new Intent("RefreshFriends");
                                LocalBroadcastManager.getInstance(FizzupApplication.getInstance()).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(com.torlano.utils.errorManagement.Error error) {
                                // On failure the followed flag and the button are put back to the
                                // followed state.
                                friendFollowed.setFollowedByMember(true);
                                setFollowButton(mFollowButton, true);
                            }
                        });
                    }
                    // The local flag is flipped right away for both paths. For example, a followed
                    // friend becomes unfollowed here and only turns back to followed if the
                    // unfollow request fails.
                    friendFollowed.setFollowedByMember(!friendFollowed.isFollowedByMember());
                    // Flags the friends list for a reload the next time it is checked.
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                }
            });
        }

        // Clicking on an item in boost mode toggles its check
        if (sai.getMode() == SocialAdapterInterface.Mode.BOOST) {
            // Toggling the checkbox fires its change listener, so a row click and a direct
            // checkbox tap both update the selection the same way.
            itemView.setOnClickListener((btn) -> mCheck.setChecked(!mCheck.isChecked()));
        } else {
            // Clicking on an item in normal mode display its profile
            itemView.setOnClickListener((btn) -> {
                // Ignores clicks whose tag is not an Integer position within the adapter's item
                // count.
                if (btn.getTag() != null && (btn.getTag() instanceof Integer) && (int) btn.getTag() < sai.getItemCount() && sai.getItemCount() > 0) {
                    // Guest members are sent to the social splash screen instead of a profile.
                    if (ApplicationState.sharedInstance().getAppMember().isGuest()) {
                        Intent intent = new Intent(activity, SocialSplashActivity.class);
                        activity.startActivity(intent);
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // isFriendList picks which list the position indexes: the friends content or
                    // the following content.
                    if (sai.isFriendList()) {
                        Friend friend = sai.getContent().get((int) btn.getTag());
                        // if member press its own avatar do nothing
                        if (friend.getIdentifier() == ApplicationState.sharedInstance().getAppMember().getIdentifier())
                            return;
                        // The selected friend is passed to the profile screen as a Serializable
                        // under this key.
                        bundle.putSerializable("com.torlano.fizzup.CURRENT_FRIEND", friend);
                    } else {
                        Friend friendFollowing = sai.getFollowingContent().get((int) btn.getTag());
                        // if member press its own avatar do nothing
                        if (friendFollowing.getIdentifier() == ApplicationState.sharedInstance().getAppMember().getIdentifier())
                            return;
                        bundle.putSerializable("com.torlano.fizzup.CURRENT_FRIEND", friendFollowing);
                    }
                    ProfileActivity.show(activity, bundle);
                }
            });
        }
    }

    /**
     * The context is cast to AppCompatActivity, so it must be one. The second line shows the first
     * that applies: unread message count, then the last action, then the level and session count.
     */
    public static void displayFriendListMode(Context context, ViewHolderFriend socialViewHolder, Friend friend) {
        SocialUtils.setAvatar((AppCompatActivity) context, socialViewHolder.mImage, socialViewHolder.mRhythm, friend);

        ViewUtils.setVisibility(socialViewHolder.mFollowButton, View.GONE);
        ViewUtils.setVisibility(socialViewHolder.mCheck, View.GONE);

        ViewUtils.setTextView(socialViewHolder.mName, friend.getName());
        // Resets to normal weight because a recycled row may still be bold from an earlier
        // unread-message display.
        socialViewHolder.mName.setTypeface(Typeface.create(socialViewHolder.mName.getTypeface(), Typeface.NORMAL));

        ViewUtils.setVisibility(socialViewHolder.mAdditionalName, View.GONE);

        int chatMessages = ChatUtils.getTotalNumberOfUnreadMessagesFromUser(context, friend);
        if (chatMessages > 0) {
            // With 2 unread messages the name is shown followed by " (2)" and the level line shows
            // the new-message text.
            ViewUtils.setTextView(socialViewHolder.mName, friend.getName() + " (" + chatMessages + ")");
            ViewUtils.setTextView(socialViewHolder.mLevel, context.getString(R.string.social_new_message));
            socialViewHolder.mName.setTypeface(socialViewHolder.mName.getTypeface(), Typeface.BOLD);
        } else if (friend.getLastAction() != null && friend.getLastAction().length() > 0) {
            ViewUtils.setTextView(socialViewHolder.mLevel, friend.getLastAction());
        } else {
            ViewUtils.setTextView(socialViewHolder.mLevel, context.getString(R.string.common_level_number_workout, friend.getLevel(), friend.getSessionNumber()));
        }

        // The "new" badge shows only for friends followed recently.
        if (friend.isFollowedRecently()) {
            ViewUtils.setVisibility(socialViewHolder.mNew, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(socialViewHolder.mNew, View.GONE);
        }

        ViewUtils.setVisibility(socialViewHolder.mDate, View.GONE);
    }

    public void displayInSearchMode(Friend friend) {
        SocialUtils.setAvatar(ViewUtils.getActivityWithView(mImage), mImage, mRhythm, friend);
        if (mFollowButton != null) {
            ViewUtils.setVisibility(mFollowButton, View.VISIBLE);
            // Stores the current adapter position so the follow click handler can find this friend
            // in the content list.
            mFollowButton.setTag(getAdapterPosition());
            setFollowButton(mFollowButton, friend.isFollowedByMember());
        }
        ViewUtils.setVisibility(mCheck, View.GONE);
        ViewUtils.setTextView(mName, friend.getName());
        ViewUtils.setTextView(mLevel, friend.getLastAction());
        ViewUtils.setVisibility(mAdditionalName, View.GONE);
        ViewUtils.setVisibility(mNew, View.GONE);
        ViewUtils.setVisibility(mDate, View.GONE);
    }

    /**
     * A followed state gets blue text on a white background; a not-followed state gets white text
     * on a blue background. The white color is resolved against the application context rather
     * than the button's context.
     */
    public void setFollowButton(Button followButton, boolean isFollowedByMember) {
        if (isFollowedByMember) {
            followButton.setText(R.string.social_followed);
            followButton.setTextColor(ContextCompat.getColor(followButton.getContext(), R.color.fizzup_blue_color));
            followButton.setBackground(ContextCompat.getDrawable(followButton.getContext(), R.drawable.button_white_states));
        } else {
            followButton.setText(R.string.social_follow);
            followButton.setTextColor(ContextCompat.getColor(FizzupApplication.getInstance(), R.color.white));
            followButton.setBackground(ContextCompat.getDrawable(followButton.getContext(), R.drawable.button_blue_states));
        }
    }
}
