/*
 * Shows the user's followed friends and a member search in one RecyclerView, switching a single
 * FriendsRecyclerAdapter between FRIENDLIST and SEARCH modes. Friends come from
 * SocialUtils.getFollowedContactList or, when none are in memory, from the local database, and are
 * shown sorted by unread chat messages. Search results come from APISocial.searchMembers once
 * FizzupAPIBase.getToken resolves, with further pages loaded by the scroll listener. The
 * refresh_list flag, offset, searchPage, isLoading and isLastPage are shared by the lifecycle
 * callbacks, the search bar, pull-to-refresh and a "RefreshFriends" local broadcast. Friends
 * returned by SocialUtils.getCheerable drive the visibility of the boost button.
 */
package com.torlano.fizzup.controller.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.CallbackManager;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.social.FriendsRecyclerAdapter;
import com.torlano.fizzup.controller.itemdecoration.SimpleDividerItemDecoration;
import com.torlano.fizzup.model.FizzupFacebook;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.popupUtils.PopupBoostYourFriends;
import com.torlano.fizzup.utils.popupUtils.PopupHandlerActivity;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.ViewUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

import static com.torlano.fizzup.controller.profile.SocialAdapterInterface.Mode.FRIENDLIST;
import static com.torlano.fizzup.controller.profile.SocialAdapterInterface.Mode.SEARCH;

public class FriendsFragment extends Fragment {
    /**
     * Cast from the host in onCreate, so the host must be a PopupHandlerActivity or onCreate
     * throws ClassCastException.
     */
    private PopupHandlerActivity activity;
    private SearchView searchView;
    CallbackManager callbackManager;
    private RecyclerView mRecycler;
    private FriendsRecyclerAdapter mAdapter;
    /**
     * Pending request for a full API reload of friends. It is set by onCreateView, by the
     * broadcast while not in friend mode, and by clearing the search when the app state asks for a
     * refresh. It is consumed by refreshFriendsDBorAPI and onStart.
     */
    private boolean refresh_list = false;
    /**
     * Its pending messages are cleared on every query submit and text change.
     */
    private Handler mHandler = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True while a friends or search request is in flight; the scroll listener requests no new
     * page while it is set.
     */
    boolean isLoading;
    private boolean isLastPage;
    /**
     * Set to 0 to restart, to the number of friends after a load, and to -1 while searching. The
     * friends callback compares it with the value it captured to decide whether its reply is still
     * current.
     */
    private int offset;

    private Button buttonBoostFriends;
    private TextView textNoFriends;
    /**
     * Null once no cheerable friends remain; the boost button shows only while this is non-empty.
     */
    private List<Friend> cheerableFriends;
    /**
     * Copy of friendsList ordered by unread messages; this is what the adapter shows in friend
     * mode.
     */
    private List<Friend> sortedFriendsList;
    private List<Friend> friendsList;

    /**
     * Search results accumulated across pages: page 1 replaces the list and later pages append to
     * it.
     */
    List<Friend> membersFoundResearch;
    private String currentSearch;
    /**
     * One-based page number for the next search request, advanced after each successful page.
     */
    int searchPage = 1;

    /**
     * True after a fresh (non-paging) search fails, false after any successful page.
     */
    boolean noResultFound;

    //list section broadcast receiver
    private BroadcastReceiver refreshNotification = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads at once only when the adapter exists and shows friends. With no adapter yet,
            // or during a search, the reload is deferred through refresh_list so the search
            // results are not replaced.
            if (mAdapter != null && mAdapter.getDisplayMode() == FRIENDLIST){
                refreshFriendsList(true);
            }
            else {
                refresh_list = true;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (PopupHandlerActivity) getActivity();

        // Receives the Facebook results forwarded from onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        membersFoundResearch = new ArrayList<>();


        // Registered in onCreate and unregistered in onDestroy, so broadcasts also arrive while
        // the view is destroyed. Fields such as mAdapter are null-checked for that reason.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshNotification,
                new IntentFilter("RefreshFriends"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);

        mRecycler = view.findViewById(R.id.listViewFriends);
        buttonBoostFriends = view.findViewById(R.id.buttonBoostFriends);
        textNoFriends = view.findViewById(R.id.textViewNoFriends);
        swipeRefreshLayout = view.findViewById(R.id.content_friends);
        searchView = view.findViewById(R.id.search_bar);

        if(searchView != null) {
            searchView.setQueryHint(getString(R.string.social_searchbar_placeholder));
            // Combined with setIconifiedByDefault(false), the field stays expanded; clearFocus
            // then leaves it unfocused at start.
            searchView.setIconified(false);
            searchView.setFocusableInTouchMode(true);
            searchView.setIconifiedByDefault(false);
            searchView.clearFocus();
        }

        if (mRecycler != null) {
            mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The scroll listener is a field initialised with the fragment, so it exists before
            // this point.
            mRecycler.setHasFixedSize(true);
            mRecycler.addOnScrollListener(recyclerViewOnScrollListener);
            mRecycler.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        }

        if (searchView != null) {

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    mHandler.removeCallbacksAndMessages(null);

                    // Only queries longer than two characters search. For example "ab" is ignored,
                    // while "abc" resets searchPage to 1 and searches with the HUD shown.
                    // Returning false keeps the SearchView's default submit handling.
                    if (query != null && query.length() > 2) {
                        currentSearch = query;
                        searchPage = 1;
                        searchMembers(false, query, true);
                    }

                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    mHandler.removeCallbacksAndMessages(null);

                    // Typing does not search; only clearing the text acts, by resetting paging and
                    // returning to the friend list.
                    if (newText.equals("")) {
                        offset = 0;
                        isLastPage = false;

                        // When the app state asks for a refresh, the adapter is emptied and
                        // refresh_list is set, so refreshFriendsDBorAPI fetches from the API
                        // instead of showing the old list.
                        if (ApplicationState.sharedInstance().isShouldRefreshFriendsList()) {
                            refresh_list = true;

                            if(mAdapter != null) {
                                mAdapter.setContent(new ArrayList<>());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        refreshFriendsDBorAPI();
                    }
                    return false;
                }
            });

            // Returning false lets the SearchView carry out its default close behaviour after the
            // list is restored.
            searchView.setOnCloseListener(() -> {
                refreshFriendsDBorAPI();
                return false;
            });
        }

        // Pull-to-refresh always reloads from the API in friend mode, then empties and unfocuses
        // the search bar.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //refresh list
            if(mAdapter != null)mAdapter.setDisplayMode(FRIENDLIST);
            offset = 0;
            isLastPage = false;
            refreshFriendsList(true);
            searchView.setQuery("",false);
            searchView.clearFocus();
        });

        // Makes onStart, which runs after this view is created, perform the first API load.
        this.refresh_list = true;

        getCheerable();

        AnalyticsManager.INSTANCE.sendPageView("FriendsList", activity.getLocalClassName());

        return view;
    }

    /**
     * Returns to friend mode. A pending refresh_list is consumed and triggers an API reload;
     * otherwise refreshFriends reuses the in-memory list or the database.
     */
    public void refreshFriendsDBorAPI() {
        if(mAdapter!= null)mAdapter.setDisplayMode(FRIENDLIST);

        if (this.refresh_list) {
            this.refresh_list = false;
            refreshFriendsList(true);
        } else {
            refreshFriends();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {

        super.onActivityResult(requestCode, responseCode, data);
        // Facebook results are forwarded only while a Facebook user access token exists.
        if (FizzupFacebook.getUserAccessToken() != null) {
            callbackManager.onActivityResult(requestCode, responseCode, data);
        }
    }

    //Sort Friends array with unread messages
    private void sortMemberFriendsArray(List<Friend> friendsArray) {
        if (friendsArray == null) return;

        sortedFriendsList = new ArrayList<>(friendsArray);

        Collections.sort(sortedFriendsList, (friend1, friend2) ->
                (ChatUtils.getTotalNumberOfUnreadMessagesFromUser(activity, friend2))
                        - ChatUtils.getTotalNumberOfUnreadMessagesFromUser(activity, friend1));
    }

    public void refreshFriendsList(boolean showHUD) {
        if(showHUD && swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(true);

        // Always restarts at offset 0 and page 1, so the reply replaces the current list.
        this.isLoading = true;
        searchPage = 1;
        this.offset = 0;
        if(mAdapter!= null)mAdapter.setDisplayMode(FRIENDLIST);

        SocialUtils.getFollowedContactList(ApplicationState.sharedInstance().getAppMember().getIdentifier(),0, this.offset, new BasicCallbackObject() {
            // Snapshot of the fragment's offset at request time, which is 0 here.
            private int offset = FriendsFragment.this.offset;

            @Override
            public void completionHandler(Object object) {
               FriendsFragment.this.isLoading = false;

                // The reply is handled only if it is an APIResponse and the fragment's offset
                // still matches the snapshot. A search started meanwhile sets offset to -1, so the
                // reply is then ignored entirely.
                if (object != null && object instanceof APIResponse && this.offset == FriendsFragment.this.offset) {
                    APIResponse<List<Friend>> result = (APIResponse<List<Friend>>) object;
                    if (result.getError() == null) {

                        // The global refresh request is cleared only after a successful reply.
                        ApplicationState.sharedInstance().setShouldRefreshFriendsList(false);

                        if (result.getData() != null) {
                            if (this.offset == 0) {
                                // With the snapshot at 0, friendsList becomes the response's own
                                // list object.
                                friendsList = result.getData();
                            } else {
                                friendsList.clear();
                                friendsList.addAll(result.getData());
                            }
                            // The next offset is the number of friends loaded; for example, 37
                            // friends give an offset of 37.
                            FriendsFragment.this.offset = friendsList.size();
                        }
                        refreshFriends();

                    } else if (friendsList == null || friendsList.size() == 0) {
                        if (textNoFriends != null) {
                            textNoFriends.setVisibility(View.VISIBLE);
                            textNoFriends.setText(R.string.friend_list_no_friends);
                        }
                    }
                    HUDUtils.dismissHUD();
                    if (swipeRefreshLayout !=null) swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void refreshFriends() {
        // Falls back to the local database only when no list is held in memory.
        if (friendsList == null) {
            friendsList = Friend.get(FizzupDatabase.getInstance().getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember());
        }

        if (friendsList != null && friendsList.size()>0) {
            // Reload  friends list for the existing adapter
            if (friendsList != null) {
                sortMemberFriendsArray(friendsList);

                displayUIFriends();
                mRecycler.setVisibility(View.VISIBLE);

            } else {
                textNoFriends.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // An empty or null list shows the no-friends message and hides the recycler.
            textNoFriends.setVisibility(View.VISIBLE);
            textNoFriends.setText(R.string.friend_list_no_friends);
            if (swipeRefreshLayout !=null) swipeRefreshLayout.setRefreshing(false);
            mRecycler.setVisibility(View.INVISIBLE);
        }
    }

    private void displayUIFriends() {
        // Creates the adapter lazily, re-attaches it if the recycler holds another adapter, and
        // otherwise only swaps in the sorted content.
        if(mAdapter == null) {
            mAdapter = new FriendsRecyclerAdapter(activity, null, FRIENDLIST);
            mAdapter.setContent(sortedFriendsList);
            mRecycler.setAdapter(mAdapter);
        }
        else if (mRecycler.getAdapter() instanceof FriendsRecyclerAdapter){
            mAdapter.setContent(sortedFriendsList);
        }
        else{
            mAdapter.setContent(sortedFriendsList);
            mRecycler.setAdapter(mAdapter);
        }

        mAdapter.setDisplayMode(FRIENDLIST);
        mAdapter.notifyDataSetChanged();

        checkNoFriendsViewVisibility();
    }

    public void buttonBoostFriendsClicked() {
        if (cheerableFriends != null && cheerableFriends.size()>0) {
            // The popup receives the current cheerable list. Its success callback removes the
            // cheered friends through List.removeAll, which matches them with Friend.equals. The
            // list becomes null when empty so that refreshBoostButton hides the button.
            PopupBoostYourFriends popupBoost = new PopupBoostYourFriends(activity, cheerableFriends, 2);
            popupBoost.setCallback(new FailableCallback() {
                @Override
                public void onFailure(com.torlano.utils.errorManagement.Error error) {

                }

                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        List<Friend> cheeredFriends = (List<Friend>) object;
                        cheerableFriends.removeAll(cheeredFriends);
                        if (cheerableFriends.size() == 0) cheerableFriends = null;

                        refreshBoostButton();
                    }
                }
            });
            popupBoost.displayPopup();
        }
    }

    private void checkNoFriendsViewVisibility() {
        // Returns early when the fragment is not attached, because getString and getContext below
        // need a context.
        if(!isAdded()) return;

        // Requires mAdapter to be non-null, and in friend mode friendsList to be non-null. An
        // empty friend list shows the message and hides the boost button.
        if (mAdapter.getDisplayMode() != SEARCH
                && friendsList.size() == 0 ) {

            if (swipeRefreshLayout !=null) swipeRefreshLayout.setRefreshing(false);
            textNoFriends.setVisibility(View.VISIBLE);
            textNoFriends.setText(R.string.friend_list_no_friends);
            buttonBoostFriends.setVisibility(View.GONE);

        } else if(mAdapter.getDisplayMode()== SEARCH && membersFoundResearch != null && membersFoundResearch.size() == 0 ){
            textNoFriends.setVisibility(View.VISIBLE);

        } else {
            textNoFriends.setVisibility(View.INVISIBLE);

            if (swipeRefreshLayout !=null) swipeRefreshLayout.setRefreshing(false);

            if (mAdapter.getDisplayMode() != SEARCH) {
                // In friend mode, bottom padding of the call-to-action height plus 10dp keeps the
                // last rows from sitting under the boost button.
                buttonBoostFriends.setText(getString(R.string.common_boost_all).toUpperCase());
                buttonBoostFriends.setOnClickListener(v -> {
                    buttonBoostFriendsClicked();
                });
                if(getContext() != null)mRecycler.setPadding(0, 0, 0, (int) (getContext().getResources().getDimension(R.dimen.ctaHeight) + ViewUtils.getSizeInDp(getContext(), 10)));
            }
        }
    }

    /**
     * Lets callers report friends cheered elsewhere. Null or empty input changes nothing.
     */
    public void updateCheerable(List<Friend> cheeredFriends) {
        if (cheerableFriends != null && cheeredFriends != null && cheeredFriends.size()>0) {
            cheerableFriends.removeAll(cheeredFriends);
            if (cheerableFriends.size() == 0) cheerableFriends = null;

            refreshBoostButton();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A global refresh request reloads from the API only in friend mode or before the adapter
        // exists. Otherwise friend mode is redisplayed from memory or the database, and search
        // results stay as they are. The boost button is updated either way.
        if (ApplicationState.sharedInstance().isShouldRefreshFriendsList() && (mAdapter== null || mAdapter.getDisplayMode() == FRIENDLIST )) {
            refreshFriendsList(true);
            refreshBoostButton();
        } else {
            if (mAdapter== null || mAdapter.getDisplayMode() == FRIENDLIST ) {
                refreshFriends();
            }
            refreshBoostButton();
        }
    }


    // Loads the next search page when scrolling near the end of the list
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because onCreateView installs a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                // Lists of more than 5 items trigger a load once the last visible row is within 5
                // of the end: with 20 items, first visible 12 and 4 visible, 16 >= 15 loads. Lists
                // of 5 or fewer trigger a load only when the last item is visible. In search mode
                // at least 20 items are needed, so a full first page must already be shown.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - (totalItemCount<=5? 0 :5)
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= (mAdapter.getDisplayMode()== FRIENDLIST ? 0 :20)) {
                    // Only search results are paged; the friend list is loaded whole.
                    if (mAdapter != null && mAdapter.getDisplayMode() == SEARCH) {
                        searchMembers(true, currentSearch, false);
                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshNotification);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-empty search box leaves refresh_list set, so the reload waits until the search is
        // cleared.
        String searchText = searchView != null ? searchView.getQuery().toString() : "";

        if (refresh_list && searchText.length() == 0) {
            refresh_list = false;
            this.refreshFriendsList(true);
        }
    }

    private void refreshBoostButton() {
        // The button is shown only in friend mode, or before the adapter exists, and only with
        // cheerable friends. Every other case hides it and removes the extra padding.
        if (mAdapter == null || mAdapter.getDisplayMode() == FRIENDLIST) {
            if (cheerableFriends != null && cheerableFriends.size() > 0) {
                buttonBoostFriends.setVisibility(View.VISIBLE);
                if(getContext() != null)mRecycler.setPadding(0, 0, 0, (int) (getContext().getResources().getDimension(R.dimen.ctaHeight) + ViewUtils.getSizeInDp(getContext(), 10)));
                return;
            }
        }
        buttonBoostFriends.setVisibility(View.GONE);
        mRecycler.setPadding(0, 0, 0, 0);
    }

    public void getCheerable() {
        // A null result keeps the previous list. always() updates the button whether the promise
        // resolves or rejects.
        SocialUtils.getCheerable()
                .then(result -> {
                    if (result != null) {
                        cheerableFriends = (List<Friend>) result;
                    }
                }).always((state, response, reject) -> refreshBoostButton());
    }

    /**
     * fromAdapter marks a scroll-triggered next page; the page requested is the current
     * searchPage.
     */
    private void searchMembers(boolean fromAdapter, String text, boolean showHUD) {
        if (showHUD) {
            HUDUtils.showHUD(activity, getString(R.string.HUDMessageLoading), 1000);
            searchView.clearFocus();
        }

        isLoading = true;
        // Setting the offset to a value no friends-list request uses makes any friends-list reply
        // still in flight fail its offset check and be dropped.
        offset = -1;

        // The request runs only after the token promise resolves; if getToken returns null,
        // nothing is requested.
        Promise promise = FizzupAPIBase.getToken();
        if (promise != null) {
            promise.done((DoneCallback<AuthentificationToken>) token -> {

                new CoroutinesAsyncTask<Void, Void, APIResponse<List<Friend>>>() {
                    @Override
                    public APIResponse<List<Friend>> doInBackground(Void... params) {
                        // Any exception is printed and turned into a null result, which
                        // onPostExecute treats as a failure.
                        try {
                            return APISocial.searchMembers(text, searchPage, token);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(APIResponse<List<Friend>> result) {
                        if(showHUD)HUDUtils.dismissHUD();

                        isLoading = false;

                        if (result != null && result.getError() == null ) {
                            if (searchPage == 1 ) {
                                membersFoundResearch = result.getData();
                            }
                            else {
                                membersFoundResearch.addAll(result.getData());
                            }

                            noResultFound = false;
                            searchPage++;
                            // A page of fewer than 20 ends paging; for example, 7 results set
                            // isLastPage and stop scroll loads.
                            checkIfListIsOver(result.getData().size(), 20);

                        } else if (!fromAdapter) {
                            noResultFound = true;
                            membersFoundResearch.clear();
                        }

                        displayUISearch();
                    }
                }.execute();
            });
        }
    }

    /**
     * Exactly one full page (20 of 20) counts as not last, so one more request follows; if it
     * returns 0 results, paging ends there.
     */
    final void checkIfListIsOver(int sizeOfReceivedData, int sizeOfOnePage) {
        if (sizeOfReceivedData < sizeOfOnePage) {
            this.isLastPage = true;

            if (mAdapter != null) mAdapter.setHasMoreToLoad(false);

        } else {
            this.isLastPage = false;
            if (mAdapter != null) mAdapter.setHasMoreToLoad(true);
        }
    }

    final void displayUISearch() {
        // Creates the adapter in SEARCH mode when search runs before any friend list was shown.
        if (mAdapter == null) {
            mAdapter = new FriendsRecyclerAdapter(activity, null, SEARCH);
            mRecycler.setAdapter(mAdapter);
        }
        mAdapter.setContent(membersFoundResearch);
        if (membersFoundResearch != null && membersFoundResearch.size() > 0) {
            mRecycler.setVisibility(View.VISIBLE);
            textNoFriends.setVisibility(View.GONE);

        } else {
            mRecycler.setVisibility(View.GONE);
            textNoFriends.setVisibility(View.VISIBLE);
            textNoFriends.setText(R.string.friend_list_no_results);
        }

        mAdapter.setDisplayMode(SEARCH);
        mAdapter.notifyDataSetChanged();

        // Queued on the recycler's message queue, so the HUD is dismissed after the current update
        // has been processed.
        mRecycler.post(() -> {
            HUDUtils.dismissHUD();
        });
        checkNoFriendsViewVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment pauses so that it does not stay open over the next
        // screen.
        SystemUtils.hideKeyboard(getActivity());
    }
}
