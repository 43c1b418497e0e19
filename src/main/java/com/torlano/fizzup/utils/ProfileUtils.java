package com.torlano.fizzup.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProgressReportActivity;
import com.torlano.fizzup.controller.activity.chat.ChatActivity;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpSimpleRegisterActivity;
import com.torlano.fizzup.controller.profile.LevelData;
import com.torlano.fizzup.controller.profile.ProfileRecyclerAdapter;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallback;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.utils.ViewManager.ViewUtils;
import com.torlano.fizzup.utils.Workout.WorkoutUtils;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;
import org.json.JSONArray;
import org.json.JSONException;

public class ProfileUtils {

    private enum SocialNetworkType {
        facebook,
        instagram,
        twitter,
        youtube
    }

    public enum ImageType{
        avatar,
        cover
    }

    /**
     * This function displays dynamically the user-tags in the placeholder passed in parameter
     * @param mActivity The current activity
     * @param tagsLayout The placeholder linear layout where the tags should be displayed
     * @param tags The list of tags we want to display
     */
    /** Whether the member still has the default body zones (the whole body): no zones chosen in the body map yet. */
    public static boolean hasDefaultBodyZones() {
        return AppSettings.getMemberBodyZones(ApplicationState.sharedInstance().getAppMember()).isEmpty();
    }

    public static void addTags(Activity mActivity, LinearLayout tagsLayout, List<String> tags) {
        // A null or empty list hides the tag area instead of leaving old tags on screen.
        if (tags == null || tags.size() == 0){
            tagsLayout.setVisibility(View.GONE);
            return;
        }

        tagsLayout.setVisibility(View.VISIBLE);
        // Clears tags from an earlier call, since this runs again whenever the profile data is
        // refreshed.
        tagsLayout.removeAllViews();

        for (int i = 0; i < tags.size();i++){
            String cog = tags.get(i);

            LinearLayout nestedLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.profile_tags_item,null);

            TextView labelTag = nestedLayout.findViewById(R.id.labelTag);
            labelTag.setTypeface(SystemUtils.getRobotoBoldFont());
            labelTag.setText(cog);

            tagsLayout.addView(nestedLayout);
        }
    }

    /**
     * Add all the social network user link we have (to facebook profile, instagram, etc)
     * @param mActivity The current activity
     * @param linksLayout The placeholder linear layout where the links should be displayed
     * @param user The user we want to user links are contained in
     */
    public static void addLinks(Activity mActivity, LinearLayout linksLayout, User user) {
        //We have to check the user has at least 1 social link
        List<String> linksList = new ArrayList<>();

        addLinkIfIsValidLink(linksList, user.getUserLinkInstagram());
        addLinkIfIsValidLink(linksList, user.getUserLinkTwitter());
        addLinkIfIsValidLink(linksList, user.getUserLinkYoutube());
        addLinkIfIsValidLink(linksList, user.getUserLinkFacebook());
        addLinkIfIsValidLink(linksList, user.getUserLinkWebsite());

        // The layout is hidden only when none of the five links passes the URL check; otherwise
        // each non-null link is passed to addElement, which filters invalid ones again.
        if (linksList.size() == 0){
            linksLayout.setVisibility(View.GONE);
            return;
        }

        linksLayout.setVisibility(View.VISIBLE);
        linksLayout.removeAllViews();

        if (user.getUserLinkInstagram() != null) {
            addElement(mActivity,linksLayout,user.getUserLinkInstagram(), R.drawable.ic_instagram);
        }

        if (user.getUserLinkTwitter() != null) {
            addElement(mActivity,linksLayout,user.getUserLinkTwitter(), R.drawable.ic_twitter);
        }

        if (user.getUserLinkYoutube() != null) {
            addElement(mActivity,linksLayout,user.getUserLinkYoutube(), R.drawable.ic_youtube);
        }

        if (user.getUserLinkFacebook() != null) {
            addElement(mActivity,linksLayout,user.getUserLinkFacebook(), R.drawable.ic_facebook);
        }

        if (user.getUserLinkWebsite() != null) {
            addElement(mActivity,linksLayout,user.getUserLinkWebsite(), R.drawable.ic_link);
        }
    }

    /**
     * Allows to dynamically add a social network link
     * @param mActivity The current activity
     * @param linksLayout The placeholder linear layout where the links should be displayed
     * @param imageId The name of the icon to display
     * @param link The link address to the social network page (to open on click)
     */
    private static void addElement(Activity mActivity, LinearLayout linksLayout, final String link, int imageId) {
        // Links that are empty or not a URL are skipped without adding a view, so the layout may
        // end up with fewer icons than links.
        if (link.length() == 0 || !StringUtils.INSTANCE.stringIsUrl(link))
            return;

        LinearLayout linkLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.link_element,null);
        LinearLayout.LayoutParams il = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        il.setMargins(ViewUtils.getSizeInDp(mActivity,20),0, ViewUtils.getSizeInDp(mActivity,20),0);
        linkLayout.setLayoutParams(il);

        ImageView imageView = linkLayout.findViewById(R.id.link_image);
        if (imageView != null) {
            imageView.setImageDrawable(mActivity.getResources().getDrawable(imageId));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // Links containing "youtu" are first sent to the YouTube app package; if
                        // that app is missing, ActivityNotFoundException lands in the catch below,
                        // which retries with no package set.
                        if (link.contains("youtu")) {
                            intent.setPackage("com.google.android.youtube");
                            intent.setData(Uri.parse(link));
                            mActivity.startActivity(intent);
                        }
                        else {
                            intent.setData(Uri.parse(link));
                            mActivity.startActivity(intent);
                        }
                    } catch (ActivityNotFoundException e){
                        // Fallback opens the same link with any app that handles it; a second
                        // failure here is not caught.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        mActivity.startActivity(intent);
                    }
                }
            });
        }

        linksLayout.addView(linkLayout);
    }

    /**
     * This function displays the section containing Training, Followers and Following and allows us
     * to change the field selected
     * @param mActivity The current activity
     * @param tabBarLayout The placeholder linear layout where the tabbar should be displayed
     * @param tabbarsData The values of Training, Followers and Following
     * @param selectedTabbar The tabbar selected
     * @param onClickListener The onclick listener called when the tabbar is changed
     */
    public static void addTabbar(Activity mActivity, LinearLayout tabBarLayout, List<TabbarData> tabbarsData, final ProfileRecyclerAdapter.Tabbar selectedTabbar,
                                 final View.OnClickListener onClickListener) {
        tabBarLayout.removeAllViews();
        // With no tab data, as for guest users, the whole tab bar is hidden.
        tabBarLayout.setVisibility(tabbarsData.size() > 0 ? View.VISIBLE : View.GONE);

        for (int i = 0;i<tabbarsData.size();i++){
            final TabbarData data = tabbarsData.get(i);

            final LinearLayout nestedLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.tabbar_profile_element,null);
            LinearLayout.LayoutParams il = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            il.setMargins(0,0,0,0);
            il.weight = 1;
            nestedLayout.setLayoutParams(il);

            // The tag marks this view as a tab so the shared click listener passed in can tell tab
            // clicks apart from other buttons.
            nestedLayout.setTag(ProfileRecyclerAdapter.TagsForButton.Tabbar);
            // The id is the tab's index; the click handler compares view.getId() with each index
            // to decide which tab is drawn as selected.
            nestedLayout.setId(i);
            // A tab starts selected when its index equals the ordinal of selectedTabbar, so the
            // order of tabbarsData must follow the order of the Tabbar enum.
            setElementVisibility(mActivity,nestedLayout,i == selectedTabbar.ordinal(),data.getVariableString(),data.getTitle());
            nestedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j=0;j<tabbarsData.size();j++){
                        TabbarData data = tabbarsData.get(j);
                        // Tabs are found again by view id, which addTabbar sets to the list index,
                        // so ids 0..n-1 must stay unique inside tabBarLayout for this lookup to
                        // hit the right tab.
                        LinearLayout nestedLayout = (LinearLayout) tabBarLayout.findViewById(j);

                        // Redraws every tab, not just the clicked one, so exactly one underline
                        // stays visible after the switch.
                        setElementVisibility(mActivity,nestedLayout,view.getId() == j,data.getVariableString(),data.getTitle());
                    }

                    // The outer listener runs only after the tabs have been restyled, so it sees
                    // the new selection already drawn.
                    onClickListener.onClick(view);
                }
            });

            tabBarLayout.addView(nestedLayout);
        }
    }

    /**
     * This function allows to display the table cell we have selected
     * @param mActivity The current activity
     * @param nestedLayout The cell where the information is
     * @param selected true if selected, false if not
     * @param variable The value we have to display (number of Training, followers or following)
     * @param title The title of the element (Training, followers or following)
     */
    private static void setElementVisibility(Activity mActivity, LinearLayout nestedLayout, boolean selected, String variable, String title) {
        TextView variableTextView = nestedLayout.findViewById(R.id.variable);
        TextView titleTextView = nestedLayout.findViewById(R.id.title);
        View underline = nestedLayout.findViewById(R.id.underline);

        variableTextView.setText(variable);
        titleTextView.setText(title);

        variableTextView.setTypeface(SystemUtils.getRobotoBoldFont());
        titleTextView.setTypeface(SystemUtils.getRobotoRegularFont());

        if (selected) {
            variableTextView.setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
            titleTextView.setTextColor(FizzupApplication.getInstance().getResources().getColor(R.color.fizzup_blue_color));
            underline.setVisibility(View.VISIBLE);
        }
        else{
            variableTextView.setTextColor(mActivity.getResources().getColor(R.color.black));
            titleTextView.setTextColor(mActivity.getResources().getColor(R.color.fizzup_profile_tabbar_title_color));
            underline.setVisibility(View.GONE);
        }
    }

    public static class TabbarData {
        int variable;
        String title;

        TabbarData(int variable, String title) {
            this.variable = variable;
            this.title = title;
        }

        public int getVariable() { return variable; }

        public String getTitle() {
            return title;
        }

        public String getVariableString() {
            // Values under 1000 are shown as plain integers, so 999 stays "999" while 1000 becomes
            // "1.0 k".
            if (variable < 1000) return "" + variable;
            // Picks the thousands bucket by base-1000 log: 1500 gives exp 1 and "1.5 k", 2500000
            // gives exp 2 and "2.5 M". The suffix string is indexed with exp-1 because exp is at
            // least 1 once variable is 1000 or more.
            int exp = (int) (Math.log(variable) / Math.log(1000));
            return String.format("%.1f %c", variable / Math.pow(1000, exp), "kMGTPE".charAt(exp-1));
        }
    }

    /**
     * Sends a boost to the friend we display the profile of
     * @param mActivity The current activity
     * @param currentFriend The friend to boost
     * @param button The Boost button, disabled while the boost is sent
     * @param shouldBoost true to send the boost, false to do nothing
     */
    private static void boostUser(final FragmentActivity mActivity, final Friend currentFriend, final Button button, boolean shouldBoost) {
        // When false, nothing happens: no HUD, no request and the button state is left as it is.
        if (!shouldBoost)
            return;

        HUDUtils.showHUD(mActivity,mActivity.getString(R.string.HUDMessageSendingBoost),FizzupConstants.HUD_FriendBoost);

        final List<Friend> friendsToMotive = new ArrayList<>();
        friendsToMotive.add(currentFriend);

        // The button is disabled before the request starts, so repeated taps cannot send a second
        // boost while the first is in flight.
        setClickableButton(mActivity,button,false);
        FizzupKissMetrics.recordTriggerBoostFriendProfile();

        Promise accessToken = FizzupAPIBase.getToken();
        // Without a token promise, no request is made and the HUD shown above is not dismissed
        // here.
        if (accessToken != null) {
            accessToken.done((DoneCallback<AuthentificationToken>) result -> new CoroutinesAsyncTask<Void, Void, APIResponse<List<Friend>>>(){
                @Override
                public APIResponse<List<Friend>> doInBackground(Void... params) {
                    return APISocial.memberCheeredFriends(ApplicationState.sharedInstance().getAppMember(), friendsToMotive, result);
                }

                @Override
                public void onPostExecute(APIResponse<List<Friend>> response) {
                    if (response.getError() == null) {
                        HUDUtils.dismissHUDWithSuccessDisplay(mActivity, mActivity.getString(R.string.HUDMessageBoostSent));
                        // After a successful boost the friend is marked as not cheerable and
                        // saved, so the disabled Boost button persists across reloads.
                        currentFriend.setCanBeCheered(false);
                        currentFriend.insertInDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
                        if (response.getData() != null && response.getData().size() > 0) {
                            List<Object> facebookIds = new ArrayList<>();
                            for (Friend friend : response.getData())
                                facebookIds.add(friend.getFacebookId());
                        }
                    } else {
                        HUDUtils.dismissHUD();
                        FizzupErrorManager.handleFizzupError(mActivity, response.getError());
                    }
                }
            }.execute());
        }
    }

    /**
     * Display if we can and if we have to all the buttons in the profile
     * @param mActivity The current activity
     * @param currentFriend The friend (or ourselves) we have to display all the buttons of
     * @param leftButton The left button in the Profile (Boost)
     * @param rightButton The right button in the Profile (Follow and chat)
     */
    public static void displayButtonsIfFollowers(final Activity mActivity, final Friend currentFriend, final Button leftButton, final Button rightButton, final BasicCallback callback) {
        rightButton.setText(R.string.social_chat);

        //Display the right button :
        if (currentFriend.getXmppLogin() != null && !currentFriend.getXmppLogin().equalsIgnoreCase("")){
            setClickableButton(mActivity,rightButton,true);
            rightButton.setOnClickListener(view -> ProfileUtils.clickButtonRight(mActivity, currentFriend, leftButton, rightButton, callback));
        }
        else{
            setClickableButton(mActivity,rightButton,false);
        }

        //Display the left button :
        if (currentFriend.isCanBeCheered())
            setClickableButton(mActivity,leftButton,true);
        else
            setClickableButton(mActivity,leftButton,false);
    }

    /**
     * Allow to set the button status : active or inactive
     * @param mActivity The current activity
     * @param button The button to set the status of
     * @param b The new status of the button (true for active, false for inactive)
     */
    private static void setClickableButton(Activity mActivity, Button button, Boolean b) {
        if (b) {
            button.setClickable(true);
            button.setFocusable(true);
            button.setEnabled(true);
            button.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_blue_states));
        } else {
            // Disabling also removes the click listener, so a button that is enabled again needs a
            // new listener set.
            button.setOnClickListener(null);
            button.setClickable(false);
            button.setFocusable(false);
            button.setEnabled(false);
            button.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.button_blue_selected));
        }

    }

    /**
     * Allow to display the buttons and their action status when we are not following the friend
     * @param mActivity The current activity
     * @param currentFriend The friend we want to display the button and their status of
     * @param leftButton The Boost button
     * @param rightButton The Follow button
     */
    public static void displayButtonsNoFollowers(final Activity mActivity, final Friend currentFriend, final Button leftButton, final Button rightButton, final BasicCallback callback) {
        rightButton.setText(mActivity.getString(R.string.social_follow).toUpperCase());
        rightButton.setOnClickListener(view -> ProfileUtils.clickButtonRight(mActivity, currentFriend, leftButton, rightButton, callback));
        setClickableButton(mActivity,leftButton,false);
    }

    /**
     * This function allows to handle the right button action (Chat, Follow) of any Profile
     * @param mActivity The current activity
     * @param currentFriend The friend we display the profile of
     * @param left Left button of Profile
     * @param right Right button of Profile
     */
    private static void clickButtonRight(final Activity mActivity, final Friend currentFriend, final Button left, final Button right, final BasicCallback callback) {
        // Relies on isClickable rather than isEnabled; setClickableButton keeps both in step.
        if (right.isClickable()) {
            // An unfollowed friend gets followed through an invite by email; a followed one opens
            // the chat instead.
            if (!currentFriend.isFollowedByMember()) {
                HUDUtils.showHUD(mActivity,mActivity.getString(R.string.HUDMessageFollowingFriend),FizzupConstants.HUD_FriendFollow);

                final List<String> emailsList = new ArrayList<>();
                emailsList.add(currentFriend.getEmail());

                Promise accessToken = FizzupAPIBase.getToken();
                if (accessToken != null) {
                    accessToken.done((DoneCallback<AuthentificationToken>) result -> new CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>(){
                        @Override
                        public com.torlano.utils.errorManagement.Error doInBackground(Void... params) {
                            return APISocial.memberInviteWithEmails(mActivity, ApplicationState.sharedInstance().getAppMember(), emailsList, result);
                        }

                        @Override
                        public void onPostExecute(com.torlano.utils.errorManagement.Error error) {
                            HUDUtils.dismissHUD();
                            // On error the HUD is closed but the button and counters stay
                            // unchanged and the callback is not called.
                            if (error == null) {
                                currentFriend.setFollowedByMember(true);
                                ProfileUtils.displayButtonsIfFollowers(mActivity, currentFriend, left, right, callback);
                                // Counters are raised locally by one on both sides so the tab bar
                                // shows the new numbers without fetching them again.
                                currentFriend.setCountFollowers(currentFriend.getCountFollowers() + 1);
                                ApplicationState.sharedInstance().getAppMember().setCountFollowing(ApplicationState.sharedInstance().getAppMember().getCountFollowing() + 1);
                                // The callback given by updateProfileData redraws the whole
                                // profile, picking up the new follower counts.
                                callback.completionHandler(error);
                                // Marks the friend list as stale so it is reloaded the next time
                                // it is shown.
                                ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                            } else {
                                FizzupErrorManager.handleFizzupError(mActivity, error);
                            }
                        }
                    }.execute());
                }
            } else
                ProfileUtils.goToChat(mActivity, currentFriend);
        }
    }

    /**
     * This function allows the user to go to the chat activity of a userFriend
     * @param mActivity The current activity
     * @param currentFriend The friend we want to chat with
     */
    public static void goToChat(final Activity mActivity,final Friend currentFriend) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("com.torlano.fizzup.CURRENT_FRIEND", currentFriend);
        mActivity.startActivity(intent);
    }

    /**
     * This function adds a social network link to the list if it is a valid URL
     * @param linksList The list of valid social network links
     * @param userLinkSocialNetwork The social network to add to this list (it can be null)
     */
    private static void addLinkIfIsValidLink(List<String> linksList, String userLinkSocialNetwork) {
        if (userLinkSocialNetwork != null && StringUtils.INSTANCE.stringIsUrl(userLinkSocialNetwork))
            linksList.add(userLinkSocialNetwork);

    }

    /**
     * Function called to update every information of the profile (in any case, of Self Profile and
     * User Profile)
     * @param mActivity The current activity
     * @param user The user we display the profile of
     * @param profileViewHolder The view holder and every view to display
     * @param adapter The adapter you have
     * @param selectedTabbar The selected tabbar
     * @param onClickListener The onclickListener of the tabbar
     */
    public static void updateProfileData(final FragmentActivity mActivity, final User user,
                                         final ProfileRecyclerAdapter.ProfileViewHolder profileViewHolder,
                                         final ProfileRecyclerAdapter adapter, final ProfileRecyclerAdapter.Tabbar selectedTabbar,
                                         final View.OnClickListener onClickListener){

        // Tags are stored as a JSON array string; if it does not parse, the tag area keeps
        // whatever it showed before.
        if (user.getUserTags() != null && user.getUserTags().length() > 0){
            try {
                List<String> tags = new ArrayList<>();
                JSONArray array = new JSONArray(user.getUserTags());

                for (int i=0;i<array.length();i++)
                    tags.add(array.get(i).toString());

                ProfileUtils.addTags(mActivity,profileViewHolder.tagsLayout,tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ProfileUtils.addLinks(mActivity,profileViewHolder.linksLayout,user);

        // Action buttons are hidden on one's own profile, whether it comes as a Member or as a
        // Friend with the same identifier as the app member.
        if (user instanceof Member || (ApplicationState.sharedInstance().getAppMember() != null && ApplicationState.sharedInstance().getAppMember().getIdentifier() == user.getIdentifier()))
            //Hide button for Member profile :
            profileViewHolder.linearButtonFriendProfile.setVisibility(View.GONE);
        else if (user instanceof Friend) {
            profileViewHolder.linearButtonFriendProfile.setVisibility(View.VISIBLE);
            final Friend currentFriend = (Friend) user;

            // Boost is allowed only for a friend who is followed and can still be cheered.
            if (!currentFriend.isCanBeCheered() || !currentFriend.isFollowedByMember())
                //Boost button disabled :
                setClickableButton(mActivity,profileViewHolder.btnLeft,false);

            if (currentFriend.isFollowedByMember())
                //Chat button :
                displayButtonsIfFollowers(mActivity, currentFriend, profileViewHolder.btnLeft, profileViewHolder.btnRight, new BasicCallback() {
                    @Override
                    public void completionHandler(com.torlano.utils.errorManagement.Error error) {
                        if (error == null)
                            ProfileUtils.updateProfileData(mActivity,user,profileViewHolder,adapter,selectedTabbar,onClickListener);
                    }
                });
            else
                //Follow button enabled
                displayButtonsNoFollowers(mActivity, currentFriend, profileViewHolder.btnLeft, profileViewHolder.btnRight, new BasicCallback() {
                    @Override
                    public void completionHandler(com.torlano.utils.errorManagement.Error error) {
                        if (error == null)
                            ProfileUtils.updateProfileData(mActivity,user,profileViewHolder,adapter,selectedTabbar,onClickListener);
                    }
                });

            // Runs after the follow or chat setup so a blocked friend always ends with the right
            // button disabled, whatever was set above.
            if (currentFriend.getIsBlocked()) {
                //Follow button disabled :
                setClickableButton(mActivity,profileViewHolder.btnRight,false);
            }

        }

        profileViewHolder.goldenableRhythmBadge.update(user);

        // The cast to Friend happens only on click; the Boost button sits in the layout hidden for
        // Member profiles, so this path is expected to be reached only for friends.
        profileViewHolder.btnLeft.setOnClickListener(view -> boostUser(mActivity, (Friend) user, profileViewHolder.btnLeft, true));

        //Set register button
        profileViewHolder.txtRegister.setVisibility(user.isGuest() ? View.VISIBLE : View.GONE);
        profileViewHolder.btnRegister.setVisibility(user.isGuest() ? View.VISIBLE : View.GONE);
        profileViewHolder.btnRegister.setOnClickListener(view -> {

            //Track account linked triggered
            AnalyticsUtils.trackAccountLinkedTriggered();

            //Launch activity
            ImmersiveSignUpSimpleRegisterActivity.Companion.show(mActivity, true, null);
        });

        List<TabbarData> tabbarsData = new ArrayList<>();
        // Guests get no tab data, which makes addTabbar hide the tab bar.
        if (!user.isGuest()) {
            String sProgramsText = mActivity.getResources().getQuantityString(R.plurals.common_programs_plural, adapter.getProgramDataSize());
            tabbarsData.add(new TabbarData(adapter.getProgramDataSize(), sProgramsText));

            // Number of followers
            String followedByText = (user.getCountFollowers() > 1) ? mActivity.getString(R.string.social_followers) : mActivity.getString(R.string.social_follower);
            tabbarsData.add(new TabbarData(user.getCountFollowers(), followedByText));

            // Number of members this profile follows
            String followingText = (user.getCountFollowing() > 1) ? mActivity.getString(R.string.social_following) : mActivity.getString(R.string.social_following_singular);
            tabbarsData.add(new TabbarData(user.getCountFollowing(), followingText));
        }
        ProfileUtils.addTabbar(mActivity,profileViewHolder.tabBarLayout,tabbarsData,selectedTabbar,onClickListener);

        profileViewHolder.labelName.setText(user.getName());
        profileViewHolder.labelLevel.setText(user.getLastAction());

        if (user.getUserDescription() == null || user.getUserDescription().length() == 0) {
            profileViewHolder.description.setVisibility(View.GONE);
        }
        else {
            profileViewHolder.description.setVisibility(View.VISIBLE);
            profileViewHolder.description.setText(user.getUserDescription());
        }
        ImageUtils.setImageCover(mActivity, profileViewHolder.coverImage, user, null, null);

        profileViewHolder.circleImageView.setBorderWidth(10);
        profileViewHolder.circleImageView.setBorderColor(user.getFizzupBoostColor().getColorId(mActivity));
        profileViewHolder.circleImageView.setWillNotDraw(false);
        //To know if member is admin or superAdmin
        if (ApplicationState.sharedInstance().getAppMember() != null && (ApplicationState.sharedInstance().getAppMember().getFizzupRole().toString().equals("RoleAdmin")
                || ApplicationState.sharedInstance().getAppMember().getFizzupRole().toString().equals("RoleSuperAdmin"))) {
            //Long click on the avatar sends the profile link by mail
            profileViewHolder.circleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast.makeText(mActivity, "Sending profile :)", Toast.LENGTH_LONG).show();
                    ProfileUtils.sendMailwithID(mActivity, user);
                    return true;
                }
            });
        }
        ImageUtils.setImageAvatar(mActivity, profileViewHolder.circleImageView, user, null, null, ImageUtils.AvatarSizeProfile);
    }

    /**
     * This function allows to display the Progress report
     * @param mActivity The activity called
     * @param member The member the progress report belongs to
     * @param levelId The level to fetch the progress report of
     * @param objectiveId The objective used to name the program in the report
     */
    public static void profileClickOnLevel(AppCompatActivity mActivity, final Member member, final long levelId, boolean available, int levelNumber, final long objectiveId) {
        // The report is fetched only for an available level and a member with report access;
        // otherwise an explanatory toast is shown.
        if (available && member.hasAccessToProgressReport()) {
            TrainingProgramUtils.getProgressReport(mActivity, levelId, new BasicCallbackObject() {
                @Override
                public void completionHandler(Object data) {
                    // Null data means the fetch failed; the report is given its level number and
                    // program name before the activity opens.
                    if (data != null) {
                        ((ProgressReport) data).setLevel(levelNumber);
                        String objectiveName =  WorkoutUtils.INSTANCE
                                .getTrainingGoalFromProgram(mActivity, member, objectiveId);
                        ((ProgressReport) data).setProgramName(objectiveName);
                        Intent intent = ProgressReportActivity.newInstance(mActivity, ((ProgressReport) data), true);
                        mActivity.startActivity(intent);
                    } else
                        Toast.makeText(mActivity, "An error has occurred while trying to fetch your progress report", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            SystemUtils.showToastFromBackground(mActivity, mActivity.getString(R.string.profile_levels_alert_message));
        }
    }

    /**
     * send mail with id of user (preprod or prod profile URL)
     * @param activity The current activity
     * @param user The current user we are looking at the profile of (can be friend or member)
     */
    private static void sendMailwithID(Activity activity, User user) {
        URL website = null;
        String strURLforEC2 = "http://preprod.profile-web.example/web_focus/profile-";
        String strURLforPROD = "http://app.profile-web.example/profile-";
        try {
            // The profile address depends on the build configuration: the preprod host for
            // EC2_PREPROD, the production host for all others.
            if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.EC2_PREPROD))
                website = new URL(strURLforEC2 + String.valueOf(user.getIdentifier()));
            else
                website = new URL(strURLforPROD + String.valueOf(user.getIdentifier()));
        } catch (IOException e) {
            // A malformed URL is turned into an unchecked exception, which crashes the long-click
            // handler.
            throw new RuntimeException(e);
        }
        // Builds a mailto URI with an empty cc list; the subject and body are URI-encoded so
        // spaces and special characters in the name survive.
        String uriText =
                "mailto:" +
                        "?cc=" +
                        "&subject=" + Uri.encode(user.getName()) + ": User profile" +
                        "&body=" + Uri.encode(String.valueOf(website));
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        activity.startActivity(intent);
    }

    public static void addProgramV1InList(Context context, List<LevelData> levelsList, List<MemberCoachingProgram> currentProgramsToAdd) {
        if (context == null) return;
        // With no levels there is nothing to attach, so no program is added.
        if (levelsList == null || levelsList.size() <= 0) return;
        CoachingProgram program = new CoachingProgram();
        program.setName(context.getResources().getString(R.string.coachingprogram_profile_fizzup_v1));
        program.setPrimary_color(R.color.fizzup_blue_color);
        program.setSecondary_color(-1);
        MemberCoachingProgram mCoachingProgram = new MemberCoachingProgram();
        // Identifier 0 marks this built-in program; the loop below uses it to keep the program
        // from being added twice.
        mCoachingProgram.setIdentifier(0L);
        mCoachingProgram.setProgram(program);

        // Adds the built-in program only when no entry in the list already has identifier 0.
        boolean found = false;
        for (MemberCoachingProgram memberCoachingProgram : currentProgramsToAdd)
            if (memberCoachingProgram.getIdentifier() == 0)
                found = true;
        if (!found)
            currentProgramsToAdd.add(mCoachingProgram);
    }

}
