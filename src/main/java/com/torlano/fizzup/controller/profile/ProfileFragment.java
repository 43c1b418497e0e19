/*
 * Shows a user's profile, either the signed-in member's or a friend's, in a RecyclerView driven by
 * a ProfileRecyclerAdapter with program, followers and following tabs. onCreate reads the user
 * from the fragment arguments. onCreateView builds the adapter through updateProfileData, and
 * refresh then sorts the user into member or friend, applies any redirect and fetches extra
 * profile data once a token promise resolves. Followers and following then page in 20 at a time as
 * scrolling nears the end, with offsets and last-page flags in fields shared by the fetch
 * callbacks and the scroll listener. Local broadcasts and results from the edit and
 * friend-settings screens update the shown user.
 */
package com.torlano.fizzup.controller.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.activity.RealmActivity;
import com.torlano.fizzup.controller.activity.WorkoutTabListActivity;
import com.torlano.fizzup.controller.activity.settings.FriendSettingsActivity;
import com.torlano.fizzup.controller.genericvisuallists.ProgramList;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.apiweb.returnStructures.ProfileExtra;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ProfileUtils;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.jdeferred.Promise;

/**
 * The host must be a RealmActivity, which onAttach checks, and setButtonForSettings also casts it
 * to ProfileActivity.
 */
public class ProfileFragment extends Fragment {
    /**
     * user is the profile shown. member is set only in the member cases and friend only for
     * another user, and rightMenuClick, setButtonForSettings and onResume branch on which of the
     * two is non-null.
     */
    private User user;
    private Member member;
    private Friend friend;
    /**
     * Program tab content: replaced with an empty list in onCreateView, then by the server list or
     * its fallback after the profile fetch.
     */
    private List<MemberCoachingProgram> memberCoachingPrograms;
    private RecyclerView profileRecyclerView;
    private ScrollView scrollView;
    private ProfileRecyclerAdapter profileRecyclerAdapter;
    /**
     * Tab shown first; goToRedirect may change it before the adapter is told.
     */
    private ProfileRecyclerAdapter.Tabbar tabbar = ProfileRecyclerAdapter.Tabbar.Program;
    /**
     * Borrowed from the host activity in onAttach and read only for the local program fallback in
     * refresh.
     */
    private Realm realm;
    /**
     * When true, onResume tries once to open the chat with the shown friend and then clears it.
     */
    private boolean needsToOpenMessages;
    private FragmentActivity mActivity;
    /**
     * Number of following entries already loaded, sent as the offset of the next page request.
     */
    private int offsetFollowing;
    /**
     * Number of followers already loaded, sent as the offset of the next followers page request.
     */
    private int offsetFollower;
    /**
     * Set while a page request is pending so the scroll listener does not start another; each
     * completion handler clears it first, whatever the result.
     */
    private boolean isLoading;
    /**
     * Set once a page returns fewer than 20 entries; the scroll listener then stops asking for
     * following pages and moves on to followers.
     */
    private boolean isLastFollowingPage;
    private boolean isLastFollowersPage;
    /**
     * Paging state is updated, and further pages requested, only while the matching count is below
     * this value (10000).
     */
    private int maxMembersForHide = 10000;
    /**
     * Display code read from the ProfileActivity.GOTO argument and applied by goToRedirect in
     * refresh.
     */
    private int redirect;

    /**
     * Packs the user, redirect code and message flag into the arguments; onCreate reads them back
     * under the same keys, so the key names must stay in step.
     */
    public static ProfileFragment newInstance(User free, int redirect, boolean needsToOpenMessages) {

        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.torlano.fizzup.CURRENT_FRIEND", free);
        args.putInt(ProfileActivity.GOTO, redirect);
        args.putSerializable("com.torlano.fizzup.NEEDS_TO_OPEN_MESSAGES", needsToOpenMessages);
        fragment.setArguments(args);
        return fragment;
    }

    /** The home screen's profile tab, which names its member (the one signed in) by user name. */
    public static ProfileFragment newInstance(String username) {
        // Passes the signed-in member from ApplicationState, redirect 0 and no forced message
        // opening to the main factory.
        return newInstance(ApplicationState.sharedInstance().getAppMember(), 0, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onDestroy unregisters the receivers on the same LocalBroadcastManager they were
        // registered with.
        mActivity = getActivity();
        if (getArguments() != null) {
            user = (User) getArguments().getSerializable("com.torlano.fizzup.CURRENT_FRIEND");
            needsToOpenMessages = getArguments().getBoolean("com.torlano.fizzup.NEEDS_TO_OPEN_MESSAGES");
            redirect = getArguments().getInt(ProfileActivity.GOTO);
        }

        // Both receivers stay registered from onCreate until onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(memberRefreshed,
                new IntentFilter("MemberRefreshed"));
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(goModeFinished,
                new IntentFilter("EndOfWorkout"));
    }

    /**
     * Sorts the user into member or friend, then reloads followers, following and programs from
     * the server. It is called from onCreateView and after a workout ends, and it builds the
     * adapter only when none exists yet.
     */
    public void refresh(){
        if (profileRecyclerAdapter == null) {
            updateProfileData();
        }
            // A Member user is kept as member and the requested redirect is applied, which may
            // open the edit screen or switch tab.
            if ((user instanceof Member)) {
                member = (Member) user;
                goToRedirect(redirect);
            } else if ((user != null) &&
                    ((ApplicationState.sharedInstance().getAppMember() == null) ||
                            (user.getIdentifier() != ApplicationState.sharedInstance().getAppMember().getIdentifier()))) {
                // Any other user is shown as a friend when nobody is signed in or its identifier
                // differs from the signed-in member's; the cast requires such a user to be a
                // Friend.
                friend = (Friend) user;
            } else {
                // The remaining cases are a null user or a non-Member with the signed-in member's
                // identifier; both show the signed-in member, and no redirect is applied.
                member = ApplicationState.sharedInstance().getAppMember();
                user = member;
            }

            // Guests skip the network fetch entirely.
            if (!user.isGuest()) {
                // Program loading shows until the response is handled; it stays on if the token
                // promise is null or the response is null, since neither path clears it.
                profileRecyclerAdapter.setHasMoreToLoadProgram(true);
                Promise<AuthentificationToken, Void, Void> promiseToken = FizzupAPIBase.getToken();
                if (promiseToken != null) {
                    // The token arrives asynchronously; doInBackground makes the profile call with
                    // it, and onPostExecute applies the result to the adapter.
                    promiseToken.done((AuthentificationToken result) -> {
                        final AuthentificationToken currentToken = result;

                        new CoroutinesAsyncTask<Void, Void, APIResponse<ProfileExtra>>() {
                            @Override
                            public APIResponse<ProfileExtra> doInBackground(Void... voids) {
                                return APISocial.getProfileExtraInfo(user, currentToken);
                            }

                            @Override
                            public void onPostExecute(APIResponse<ProfileExtra> resultProfile) {
                                super.onPostExecute(resultProfile);
                                // A null response leaves the adapter untouched.
                                if (resultProfile == null) {
                                    return;
                                }

                                if (resultProfile.getError() == null) {
                                    profileRecyclerAdapter.setFollowersContent(resultProfile.getData().getFollowersList());
                                    // Paging state is set only when a list came back and the count
                                    // is under maxMembersForHide. For example, 20 followers
                                    // returned gives offset 20, which is not under 20, so more may
                                    // load; 7 returned marks the last page and turns load-more
                                    // off.
                                    if (profileRecyclerAdapter.getFollowersContent() != null &&
                                            user.getCountFollowers() < maxMembersForHide) {
                                        offsetFollower = profileRecyclerAdapter.getFollowersContent().size();
                                        isLastFollowersPage = checkIfListIsOver(offsetFollower, 20, true);
                                    }
                                    profileRecyclerAdapter.setFollowingContent(resultProfile.getData().getFriendList());
                                    if (profileRecyclerAdapter.getFollowingContent() != null &&
                                            user.getCountFollowing() < maxMembersForHide){
                                        offsetFollowing = profileRecyclerAdapter.getFollowingContent().size();
                                        isLastFollowingPage = checkIfListIsOver(offsetFollowing, 20, false);
                                    }
                                    memberCoachingPrograms = resultProfile.getData().getProgramsList();
                                    if (memberCoachingPrograms == null) {
                                        // If the server sends no program list, the member's locally
                                        // stored programs are used instead, and a friend gets an
                                        // empty list. They are detached from Realm
                                        // so the list can be changed without a write transaction.
                                        memberCoachingPrograms = (user instanceof Member)
                                                ? realm.copyFromRealm(RealmUtils.findAll(realm, MemberCoachingProgram.class))
                                                : new ArrayList<>();
                                    }
                                    // Loading ends whichever list is used, and the V1 levels are
                                    // added to that list before the adapter receives it.
                                    profileRecyclerAdapter.setHasMoreToLoadProgram(false);
                                    ProfileUtils.addProgramV1InList(getContext(), user.getProgramV1Levels(), memberCoachingPrograms);
                                    refreshRecycler();
                                } else {
                                    // On an API error the program loading state is cleared and the
                                    // social lists are left as they were.
                                    profileRecyclerAdapter.setHasMoreToLoadProgram(false);
                                    profileRecyclerAdapter.notifyDataSetChanged();
                                }
                            }
                        }.execute();
                    });
                }
            }

    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The Realm instance comes from the host and is needed by refresh's program fallback; any
        // other host makes attach fail with an exception.
        if (context instanceof RealmActivity) {
            realm = ((RealmActivity) context).getRealmInstance();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement RealmActivity");
        }

    }

    /**
     * Rebuilds the profile rows and gives the current program list to the adapter before
     * redrawing; both the adapter and memberCoachingPrograms must already be set.
     */
    void refreshRecycler () {
        profileRecyclerAdapter.refreshProfile();
        profileRecyclerAdapter.setMemberCoachingProgram(memberCoachingPrograms);
        profileRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * On MemberRefreshed, only a member profile reacts: it takes the fresh member from
     * ApplicationState, passes it to the adapter, appends V1 programs to the current list and
     * redraws without a network call.
     */
    private BroadcastReceiver memberRefreshed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((user instanceof Member)) {
                user = ApplicationState.sharedInstance().getAppMember();
                profileRecyclerAdapter.setUserUpdate(user);
                ProfileUtils.addProgramV1InList(context, user.getProgramV1Levels(), memberCoachingPrograms);
                refreshRecycler();
            }
        }
    };

    /**
     * On EndOfWorkout, a member profile reloads the member and runs the full refresh, fetching
     * programs and social lists again.
     */
    private BroadcastReceiver goModeFinished = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ((user instanceof Member)) {
                user = ApplicationState.sharedInstance().getAppMember();
                refresh();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the two registrations made in onCreate.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(memberRefreshed);
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(goModeFinished);
    }
    /**
     * Maps a ProfileActivity display code to an action: avatar opens the edit screen, the three
     * list codes choose a tab, and any other code keeps the current tab. The adapter is updated
     * only if it exists; otherwise the tab is just recorded for later.
     */
    public void goToRedirect(int toShow) {

        if (toShow == ProfileActivity.DISPLAY_AVATAR) {
            goToModify();
        }
        else if (toShow == ProfileActivity.DISPLAY_PROGRAMS) {
            tabbar = ProfileRecyclerAdapter.Tabbar.Program;
        }
        else if (toShow == ProfileActivity.DISPLAY_FOLLOWERS) {
            tabbar = ProfileRecyclerAdapter.Tabbar.Followers;
        }
        else if (toShow == ProfileActivity.DISPLAY_FOLLOWING) {
            tabbar = ProfileRecyclerAdapter.Tabbar.Following;
        }

        if(profileRecyclerAdapter != null) {
            profileRecyclerAdapter.updateTabbar(tabbar);

           profileRecyclerAdapter.refreshProfile();

            profileRecyclerAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View V;

        V = inflater.inflate(R.layout.fragment_profile, container, false);
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().show();
        }

        profileRecyclerView = (RecyclerView)V.findViewById(R.id.profileRecyclerView);

        profileRecyclerView.setHasFixedSize(true);

        profileRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);

        scrollView = (ScrollView)V.findViewById(R.id.scrollView);
        // Scrolling of the ScrollView is forwarded to the recycler's listener so that paging also
        // runs when the outer view scrolls; scroll X and Y go in as dx and dy, which the listener
        // does not read.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY();
                        int scrollX = scrollView.getScrollX();
                        if(recyclerViewOnScrollListener != null){
                            recyclerViewOnScrollListener.onScrolled(profileRecyclerView, scrollX, scrollY);
                        }
                    }
                });

        // Builds a fresh adapter and attaches it now that the recycler exists, so refresh below
        // finds an adapter and does not rebuild it.
        updateProfileData();

        // A count below the adapter's friend limit turns off load-more for that list from the
        // start; user must be non-null at this point.
        if(user.getCountFollowing() < ProfileRecyclerAdapter.LIMITFRIENDS)
            setHasMoreToLoad(false, false);

        if(user.getCountFollowers() < ProfileRecyclerAdapter.LIMITFRIENDS)
            setHasMoreToLoad(true, false);

        // Starts empty so refreshRecycler and the receivers have a list before the fetch replaces
        // it.
        memberCoachingPrograms = new ArrayList<>();

        profileRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Must come after updateProfileData so that refresh finds an adapter.
        refresh();
        return V;
    }

    /**
     * Requests the next page when the last rows come into view. Following is paged first, and
     * followers are paged only after following has reached its last page.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Nothing is laid out yet, so the positions read above cannot be used.
            if (layoutManager.getChildAt(0) == null) {
                return;
            }

            // A request is already pending; its completion handler clears the flag.
            if (isLoading) {
                return;
            }

            // Load the next page once the last items come into view
            if (!isLastFollowingPage) {
                // Fires when the visible rows reach five from the end. With 30 items, first
                // visible 18 and 8 visible, 26 >= 25, so it loads. Adapters with fewer than 20
                // items never page, and neither do counts at or above maxMembersForHide.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount - (totalItemCount > 5 ?
                        5 : 0)) && firstVisibleItemPosition >= 0
                        && totalItemCount >= 20 && profileRecyclerAdapter != null
                        && user.getCountFollowing() < maxMembersForHide) {
                    followedContactList();
                }
            } else if (!isLastFollowersPage) {
                // Same rule for followers, checked against the follower count.
                if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount - (totalItemCount > 5 ?
                        5 : 0)) && firstVisibleItemPosition >= 0
                        && totalItemCount >= 20 && profileRecyclerAdapter != null
                        && user.getCountFollowers() < maxMembersForHide) {
                    followersContactList();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            super.onScrollStateChanged(recyclerView, newState);

        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Replaces the adapter with a new one for the current user and tab. Its click listener routes
     * on the clicked view's tag and uses the view id as an index.
     */
    public void updateProfileData(){
        profileRecyclerAdapter = new ProfileRecyclerAdapter(mActivity, this, tabbar, user, (View v) -> {
            if (v.getTag() == ProfileRecyclerAdapter.TagsForButton.Tabbar) {
                // For tab buttons, the view id is the ordinal of the Tabbar value to show.
                profileRecyclerAdapter.updateTabbar(ProfileRecyclerAdapter.Tabbar.values()[v.getId()]);
            } else if (v.getTag() == ProfileRecyclerAdapter.TagsForButton.Program){
                // For program rows, the view id is the index into the adapter's program list.
                MemberCoachingProgram memberCoachingProgram = profileRecyclerAdapter.getMemberCoachingProgram().get(v.getId());
                // A program with an end date and exactly one cycle opens that cycle's progress
                // report once it is fetched; any other program opens the cycles and levels list.
                if(memberCoachingProgram.getEndDate() != null && memberCoachingProgram.getCycles() != null && memberCoachingProgram.getCycles().size() == 1){
                    CoachingProgramUtils.getProgressReport(mActivity,
                            memberCoachingProgram.getCycles().get(0).getIdentifier()).done(progressReport -> CoachingProgramUtils.openProgressReport(mActivity, progressReport, true));

                } else {
                    Intent intent = new Intent(mActivity, ProfileCyclesLevelsListActivity.class);
                    intent.putExtra("com.torlano.fizzup.CURRENT_FRIEND", user);
                    // The program id is passed only when the program has at least one cycle.
                    if(memberCoachingProgram.getCycles() != null && memberCoachingProgram.getCycles().size() > 0) {
                        intent.putExtra("com.torlano.fizzup.PROGRAM_ID", memberCoachingProgram.getIdentifier());
                    }
                    startActivity(intent);
                }
            } else if (v.getTag() == ProfileRecyclerAdapter.TagsForButton.ProgramList) {
                Intent wtActivity = new Intent(mActivity, WorkoutTabListActivity.class);
                wtActivity.putExtra("WorkoutTabListActivity.EXTRA_CONTENT_MANAGER", ProgramList.class.getName());
                startActivity(wtActivity);
            } else if (v.getTag() == ProfileRecyclerAdapter.TagsForButton.FinishV1) {
                // Requires member to be set. replace changes every occurrence of app in the
                // website URL to appv1; then /dashboard is appended, the autologin prefix is put
                // in front, and the result is opened with ACTION_VIEW.
                String urlPlatform = member.getWebsiteUrl();
                String urlPlatformV1 = urlPlatform.replace("app", "appv1");
                urlPlatformV1 = urlPlatformV1 + "/dashboard";
                String autologin = member.getNoDeeplinkAutologin() + urlPlatformV1;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(autologin)));
            }
        });
        // Before onCreateView no recycler exists; the call made there builds and attaches a fresh
        // adapter.
        if (profileRecyclerView != null) {
            profileRecyclerView.setAdapter(profileRecyclerAdapter);
        }
    }

    /**
     * Sets the right menu icon: the settings icon for the member, the friends icon otherwise. It
     * does nothing when the fragment is not added or the host menu is missing, and the host must
     * be a ProfileActivity.
     */
    public void setButtonForSettings(){
        if(isAdded()) {
            Drawable myDrawable;
            if (member != null) {
                myDrawable = getResources().getDrawable(R.drawable.ic_settings_white_36dp);
            } else {
                myDrawable = getResources().getDrawable(R.drawable.ic_settings_friends_profile);
            }
            if(((ProfileActivity)getActivity()).actionBarMenu != null) {
                MenuItem profileSettings = ((ProfileActivity) getActivity()).actionBarMenu.findItem(R.id.activity_profile_menu_right);
                profileSettings.setIcon(myDrawable);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 10 is the request code used by goToModify.
        if (requestCode == 10) {
                if (resultCode == Activity.RESULT_OK) {
                    HUDUtils.dismissHUDWithSuccessDisplay(mActivity);
                    // The edited member is read back from ApplicationState, not from the result
                    // intent.
                    user = ApplicationState.sharedInstance().getAppMember();
                    member = (Member) user;
                        profileRecyclerAdapter.setUserUpdate(user);
                    if (user instanceof Member){
                        this.member = (Member) user;
                    }

                    profileRecyclerAdapter.notifyDataSetChanged();

                } else {
                    // A cancelled or failed edit only hides the progress HUD.
                    HUDUtils.dismissHUD();
                }
            }

        // 11 is the request code used by StartFriendsSettingsActivity; the updated friend comes
        // back under the same extra key it was sent with.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                user = (User) data.getSerializableExtra("com.torlano.fizzup.CURRENT_FRIEND");
                friend = (Friend) user;
                profileRecyclerAdapter.setUserUpdate(user);
                profileRecyclerAdapter.notifyDataSetChanged();
            } else {
                HUDUtils.dismissHUD();
            }
        }

    }


    /**
     * Returns true when offset is below limit, meaning the list is complete, and sets the
     * adapter's load-more flag to the opposite. For example, 12 with limit 20 returns true and
     * turns load-more off; 20 returns false and turns it on.
     */
    private boolean checkIfListIsOver (int offset, int limit, boolean isFollower) {
        if (offset < limit) {
            if (profileRecyclerAdapter != null) {
                setHasMoreToLoad(isFollower, false);
            }
            return true;
        } else if (profileRecyclerAdapter != null) {
            setHasMoreToLoad(isFollower, true);
        }
        return false;
    }

    /**
     * isFollower picks the followers flag over the following one; the adapter must already exist.
     */
    void setHasMoreToLoad(boolean isFollower, boolean isMore) {
        if (isFollower) {
            profileRecyclerAdapter.setHasMoreToLoadFollowers(isMore);
        } else {
            profileRecyclerAdapter.setHasMoreToLoadFollowing(isMore);
        }
    }

    /**
     * Fetches up to 20 following entries starting at offsetFollowing. The first page replaces the
     * adapter list and later pages are appended. The offset then becomes the new list size, while
     * the last-page test uses only this page's size.
     */
    private void followedContactList () {
        isLoading = true;
        SocialUtils.getFollowedContactList(user.getIdentifier(), 20,
                offsetFollowing, new BasicCallbackObject() {
                    @Override
                    public void completionHandler(Object result) {
                        isLoading = false;
                        if(result != null && result instanceof APIResponse) {
                            APIResponse<List<Friend>> APIResponse = (APIResponse) result;
                            if (APIResponse.getError() == null) {
                                ApplicationState.sharedInstance().setShouldRefreshFriendsList(false);
                                if (APIResponse.getData() != null) {
                                    if (offsetFollowing == 0) {
                                        List<Friend> friends = APIResponse.getData();
                                        profileRecyclerAdapter.setFollowingContent(friends);
                                    } else {
                                        List<Friend> friends = profileRecyclerAdapter.getFollowingContent();
                                        friends.addAll(APIResponse.getData());
                                        profileRecyclerAdapter.setFollowingContent(friends);
                                    }
                                    offsetFollowing = profileRecyclerAdapter.getFollowingContent().size();
                                    isLastFollowingPage = checkIfListIsOver(APIResponse.getData().size(), 20, false);
                                    profileRecyclerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Pages followers the same way as followedContactList. No page size is passed to SocialUtils
     * here, but the last-page test still compares against 20.
     */
    private void followersContactList () {
        isLoading = true;
        SocialUtils.getFollowersContactList(user.getIdentifier(), offsetFollower,
                new BasicCallbackObject() {
            @Override
            public void completionHandler(Object result) {
                isLoading = false;
                if(result != null && result instanceof APIResponse) {
                    APIResponse<List<Friend>> APIResponse = (APIResponse) result;
                    if (APIResponse.getError() == null) {
                        ApplicationState.sharedInstance().setShouldRefreshFriendsList(false);
                        if (APIResponse.getData() != null) {
                            if (offsetFollower == 0) {
                                List<Friend> friends = APIResponse.getData();
                                profileRecyclerAdapter.setFollowersContent(friends);
                            } else {
                                List<Friend> friends = profileRecyclerAdapter.getFollowersContent();
                                friends.addAll(APIResponse.getData());
                                profileRecyclerAdapter.setFollowersContent(friends);
                            }
                            offsetFollower = profileRecyclerAdapter.getFollowersContent().size();
                            isLastFollowersPage = checkIfListIsOver(APIResponse.getData().size(), 20, true);
                            profileRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens friend settings for the shown friend with request code 11, which onActivityResult
     * handles; without a host activity nothing happens.
     */
    public void StartFriendsSettingsActivity() {
        if(mActivity != null) {
            Intent settingsActivity = new Intent(mActivity, FriendSettingsActivity.class);
            settingsActivity.putExtra("com.torlano.fizzup.CURRENT_FRIEND", friend);
            startActivityForResult(settingsActivity, 11);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Opens the chat when this user has unread messages or the caller asked for it. The flag
        // is cleared first, so a later resume reopens the chat only if messages are unread.
        if (ChatUtils.getTotalNumberOfUnreadMessagesFromUser(mActivity, user) > 0 || needsToOpenMessages) {
            needsToOpenMessages = false;
            if (friend != null) {
                // The chat opens only for a friend the member follows.
                Friend friendUser = (Friend) user;
                if (friendUser.isFollowedByMember()) {
                    ProfileUtils.goToChat(mActivity, friendUser);
                }
            }
        }
    }
    /**
     * Opens the profile edit screen for the member with request code 10.
     */
    private void goToModify()
    {
        Intent intent = new Intent(mActivity, ProfileModifyActivity.class);
        intent.putExtra("Member", member);
        startActivityForResult(intent, 10);
    }
    /**
     * The right menu edits the member's own profile, or opens friend settings when a friend is
     * shown.
     */
    public void rightMenuClick(){
        if(member != null) {
            goToModify();
        } else {
            StartFriendsSettingsActivity();
        }
    }
}
