/*
 * Settings screen for one friend of the signed-in member, with unfollow, block, notification and
 * report actions. onCreate takes the friend from the intent and the member from ApplicationState.
 * It shows the notification and unfollow rows only for a followed friend, and sets both switches
 * before attaching their listeners. Each action gets an authentication token and runs the API call
 * in a background task. On success it updates the Friend and flags the friends list for refresh;
 * on failure the switch is put back with its listener detached. Leaving through close saves the
 * friend to the database and returns it as the activity result.
 */
package com.torlano.fizzup.controller.activity.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.databinding.ActivityFriendSettingsBinding;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.popupUtils.PopupReportUser;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.google.android.material.snackbar.Snackbar;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class FriendSettingsActivity extends FizzupActivity {

    /**
     * Extra key used both for the incoming Friend and for the updated Friend that close returns.
     */
    public static final String CURRENT_FRIEND = "com.torlano.fizzup.CURRENT_FRIEND";


    ActivityFriendSettingsBinding binding;
    Friend currentFriend;
    Member member;

    /**
     * Kept as fields so each listener can be detached and reattached around programmatic
     * setChecked calls, which would otherwise send another request.
     */
    CompoundButton.OnCheckedChangeListener  switchBlockListener;
    CompoundButton.OnCheckedChangeListener  switchNotificationListener;


    int[] thumbColors;
    int[] trackColors;

    private Snackbar mSnackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFriendSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            this.getSupportActionBar().setTitle(getString(R.string.common_settings));
        }

        // Set before the null check below, so the unfollow row has a listener even if onCreate
        // returns early; the row is visible only for a followed friend, and unfollowUser checks
        // that again.
        binding.layoutUnfollow.setOnClickListener(v -> unfollowUser());

        this.currentFriend = (Friend) this.getIntent().getSerializableExtra(CURRENT_FRIEND);
        this.member = ApplicationState.sharedInstance().getAppMember();

        // Without a friend or a member, the screen keeps its default layout and the switches get
        // no listeners; close still handles a null friend.
        if (this.currentFriend == null || this.member == null)
            return;

        if (this.currentFriend.isFollowedByMember()) {
            binding.layoutNotifications.setVisibility(View.VISIBLE);
            binding.layoutUnfollow.setVisibility(View.VISIBLE);
        }

        thumbColors = new int[]{getResources().getColor(R.color.grayLight), getResources().getColor(R.color.fizzup_blue_color)};
        trackColors = new int[]{getResources().getColor(R.color.color_badge_locked), getResources().getColor(R.color.radio_button_selected_color)};

        switchBlockListener = (buttonView, isChecked) -> blockUser();
        switchNotificationListener = (buttonView, isChecked) -> enableNotifications();

        binding.layoutReport.setOnClickListener(v -> showReportPopup());

        // The switches take their initial values before the listeners are attached, so these calls
        // do not run blockUser or enableNotifications.
        binding.switchNotifications.setChecked(currentFriend.getNotificationsEnabled());
        binding.switchBlock.setChecked(currentFriend.getIsBlocked());

        binding.switchBlock.setOnCheckedChangeListener(switchBlockListener);
        binding.switchNotifications.setOnCheckedChangeListener(switchNotificationListener);
    }

    /**
     * Blocked means the notification row is locked (switch off and unclickable, gray row);
     * unblocked only makes it clickable again on white and leaves its checked state as it was.
     */
    final void updateNotificationUI(boolean isChecked) {
        if (isChecked) {
            lockNotifications();
        } else {
            unlockNotifications();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void unfollowUser() {
        if (binding.layoutUnfollow.getVisibility() == View.VISIBLE) {
            if (currentFriend.isFollowedByMember()) {
                // When getToken returns null nothing is sent; otherwise the request runs once the
                // token promise resolves.
                Promise token = FizzupAPIBase.getToken();
                if (token != null) {
                    token.done((DoneCallback<AuthentificationToken>) token1 -> new CoroutinesAsyncTask<Void, Void, Error>() {
                        @Override
                        public Error doInBackground(Void... voids) {

                            // Runs off the main thread; onPostExecute treats a null Error as
                            // success.
                            return APISocial.memberUnfollowFriend(ApplicationState.sharedInstance().getAppMember(),
                                    currentFriend, token1);
                        }

                        @Override
                        public void onPostExecute(Error e) {
                            super.onPostExecute(e);
                            if (e == null) {
                                // On success the local Friend stops being followed and both rows
                                // hide, so later unfollow or block attempts are refused; the
                                // follower count drops by one but never below zero.
                                currentFriend.setFollowedByMember(false);
                                binding.layoutUnfollow.setVisibility(View.GONE);
                                binding.layoutNotifications.setVisibility(View.GONE);
                                if (currentFriend.getCountFollowers() > 0)
                                    currentFriend.setCountFollowers(currentFriend.getCountFollowers() - 1);
                                // Marks the friends list in ApplicationState as needing a refresh,
                                // and the block and notification paths do the same on success.
                                ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                            }
                        }
                    }.execute());
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void blockUser() {
        // Blocking is sent only while the friend is followed and the unfollow row is visible.
        // Otherwise the switch is put back and nothing is sent.
        if (binding.layoutUnfollow.getVisibility() != View.VISIBLE || !currentFriend.isFollowedByMember()) {
            // The listener is detached while the switch is flipped back, so the revert does not
            // call blockUser again.
            binding.switchBlock.setOnCheckedChangeListener(null);
            binding.switchBlock.setChecked(!binding.switchBlock.isChecked());
            binding.switchBlock.setOnCheckedChangeListener(switchBlockListener);
            return;
        }
        if (binding.layoutUnfollow.getVisibility() == View.VISIBLE) {
            if (currentFriend.isFollowedByMember()) {

                Promise token = FizzupAPIBase.getToken();
                if (token != null) {
                    token.done((DoneCallback<AuthentificationToken>) token1 -> new CoroutinesAsyncTask<Void, Void, Error>() {
                        // Holds the switch state read when the request is made, so onPostExecute
                        // applies or reverts that same value.
                        Boolean isblocked = false;

                        @Override
                        public Error doInBackground(Void... voids) {
                            isblocked = binding.switchBlock.isChecked();
                            return APISocial.blockUser(ApplicationState.sharedInstance().getAppMember(),
                                    currentFriend, binding.switchBlock.isChecked(), token1);
                        }

                        @Override
                        public void onPostExecute(Error e) {
                            super.onPostExecute(e);
                            if (e == null) {
                                // On success the friend's blocked state follows the switch, and
                                // the notification row is locked or unlocked to match.
                                currentFriend.setIsBlocked(isblocked);
                                updateNotificationUI(isblocked);
                                ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                                updateNotificationUI(isblocked);
                            } else {
                                // Revert the switch without triggering the listener again
                                binding.switchBlock.setOnCheckedChangeListener(null);
                                binding.switchBlock.setChecked(!isblocked);
                                binding.switchBlock.setOnCheckedChangeListener(switchBlockListener);
                                // On failure the switch returns to its previous state and the
                                // notification row is set to match that state.
                                updateNotificationUI(!isblocked);
                            }
                        }
                    }.execute());
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void enableNotifications() {
        // Unlike blockUser, a friend who is not followed leaves the switch where the user put it,
        // and nothing is sent.
        if (currentFriend.isFollowedByMember()) {
            Promise token = FizzupAPIBase.getToken();
            if (token != null) {
                token.done((DoneCallback<AuthentificationToken>) token1 -> new CoroutinesAsyncTask<Void, Void, Error>() {
                    boolean enableNotifications = false;

                    @Override
                    public Error doInBackground(Void... voids) {
                        enableNotifications = binding.switchNotifications.isChecked();
                        return APISocial.enableNotifications(ApplicationState.sharedInstance().getAppMember(),
                                currentFriend, binding.switchNotifications.isChecked(), token1);
                    }

                    @Override
                    public void onPostExecute(Error e) {
                        super.onPostExecute(e);
                        if (e == null) {
                            currentFriend.setNotificationsEnabled(enableNotifications);
                            ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                        } else {
                            // Failure restores the previous notification state with the listener
                            // detached, so no second request goes out.
                            binding.switchNotifications.setOnCheckedChangeListener(null);
                            binding.switchNotifications.setChecked(!enableNotifications);
                            binding.switchNotifications.setOnCheckedChangeListener(switchNotificationListener);
                        }
                    }
                }.execute());
            }
        }
    }

    private void showReportPopup() {
        // Reports this friend by identifier; the popup's null Error is taken as a successful
        // report and shows the confirmation.
        PopupReportUser popupReportUser = new PopupReportUser(this, currentFriend.getIdentifier());
        popupReportUser.displayPopup(new BasicCallbackObject<Error>() {
            @Override
            public void completionHandler(Error object) {
                if (object == null) {
                    showConfirmationSnackBar();
                }
            }
        });
    }

    /**
     * Creates the Snackbar once and reuses it, restyling it with a white background and black text
     * on each call and clearing its elevation above API 21. An InflateException raised here is
     * swallowed, and no confirmation appears.
     */
    public void showConfirmationSnackBar() {
        try {
            if (mSnackbar == null) {
                mSnackbar = Snackbar.make(getView(R.id.LayoutHomeTab), getString(R.string.social_settings_report_success), Snackbar.LENGTH_LONG);
            }

            mSnackbar.setText(getString(R.string.social_settings_report_success));
            View sbView = mSnackbar.getView();
            sbView.setBackgroundColor(Color.WHITE);
            TextView text = sbView.findViewById(R.id.snackbar_text);
            text.setTextColor(Color.BLACK);
            TypedValue tv = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                sbView.setElevation(0);
            }
            mSnackbar.show();
        } catch (InflateException e) {
        }
    }

    /**
     * The up button and the back button both go through close, so the friend is saved and returned
     * either way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.close();
        return false;
    }

    @Override
    public void onBackPressed() {
        this.close();
    }

    /**
     * With no friend there is nothing to save, so the activity finishes with no result set.
     * Otherwise the possibly updated friend is written to the local database and sent back under
     * CURRENT_FRIEND with RESULT_OK.
     */
    private void close() {
        if (currentFriend == null) {
            this.finish();
            return;
        }
        currentFriend.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
        Intent intent = new Intent();
        intent.putExtra(CURRENT_FRIEND, currentFriend);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Forces notifications off and stops the switch and its row from taking clicks. The
     * notification listener is still attached, so turning a checked switch off here also runs
     * enableNotifications.
     */
    private void lockNotifications() {
        binding.switchNotifications.setChecked(false);
        binding.switchNotifications.setClickable(false);
        binding.layoutNotifications.setClickable(false);
        binding.layoutNotifications.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    private void unlockNotifications() {
        binding.switchNotifications.setClickable(true);
        binding.layoutNotifications.setClickable(true);
        binding.layoutNotifications.setBackgroundColor(getResources().getColor(R.color.white));
    }

}
