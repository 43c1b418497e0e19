/*
 * Runs a friend-finding screen whose three tabs share one ListView. The tabs are paged member
 * search through APISocial, device contacts from ContactsContract and Facebook friends from the
 * Facebook SDK, and a dialog invites one email address. The mode field records the active tab and
 * picks which adapter item clicks and scroll paging use. Each tab's lists are cached in fields,
 * saved to the instance-state bundle and reused later. onCreate loads local friends and initial
 * search results, and onResume then applies one-shot intent flags. Each load shows a HUD, runs in
 * an AsyncTask or SDK callback, and dismisses the HUD once the adapter is set.
 */
package com.torlano.fizzup.controller.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.ContactsAndFizzupFriendsAdapter;
import com.torlano.fizzup.controller.adapter.FacebookAndFizzupFriendsAdapter;
import com.torlano.fizzup.controller.adapter.FriendsAdapter;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIConstants;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseSearchMembers;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.inviteFriend.Contact;
import com.torlano.fizzup.utils.inviteFriend.FacebookFriend;
import com.torlano.fizzup.utils.inviteFriend.FacebookFriendComparator;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActivity extends FizzupActivity implements AbsListView.OnScrollListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the answer to the contacts-permission request.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;

    /**
     * The three tabs; mode holds one of them and decides which adapter item clicks, scroll paging
     * and state restore work with.
     */
    public enum SegmentedControlIndex { Search, Contacts, FacebookFriends }

    // constants
    private static String SEGMENTED_CONTROL_MODE = "com.torlano.fizzup.SEGMENTED_CONTROL_MODE";
    /**
     * Keys under which onSaveInstanceState stores and onRestoreInstanceState reads each cached
     * list and flag; both methods must use the same key for each field.
     */
    private static String FACEBOOK_FRIENDS_LIST = "com.torlano.fizzup.FACEBOOK_FRIENDS_LIST";
    private static String DISPLAYED_FACEBOOK_FRIENDS_LIST = "com.torlano.fizzup.DISPLAYED_FACEBOOK_FRIENDS_LIST";
    private static String CONTACT_FRIENDS_LIST = "com.torlano.fizzup.CONTACT_FRIENDS_LIST";
    private static String DISPLAYED_CONTACT_FRIENDS_LIST = "com.torlano.fizzup.DISPLAYED_CONTACT_FRIENDS_LIST";
    private static String NO_RESULT_FOUND = "com.torlano.fizzup.NO_RESULT_FOUND";
    private static String SHOW_INDICATOR_VIEW = "com.torlano.fizzup.SHOW_INDICATOR_VIEW";
    private static String CAN_LOAD_MORE = "com.torlano.fizzup.CAN_LOAD_MORE";
    private static String TEXT_OLD_RESEARCH = "com.torlano.fizzup.TEXT_OLD_RESEARCH";
    /**
     * Public intent extras a caller sets to true to open the contacts tab, the Facebook tab or the
     * email dialog; they are read in onCreate and acted on once in the next onResume.
     */
    public static String OPEN_CONTACTS_TAB         = "com.torlano.fizzup.OPEN_CONTACTS_TAB";
    public static String OPEN_FACEBOOK_TAB         = "com.torlano.fizzup.OPEN_FACEBOOK_TAB";
    public static String OPEN_INVITATION_EMAIL     = "com.torlano.fizzup.OPEN_INVITATION_EMAIL";

    private ListView listViewFriends;
    private EditText editTextSearch;

    /**
     * Active tab; starts as Search in onCreate and is changed by the tab buttons, the onResume
     * flags and state restore.
     */
    SegmentedControlIndex mode;

    /**
     * Friends of the current member loaded in onCreate; handed to the contacts and Facebook
     * adapters alongside the external lists.
     */
    private List<Friend> friendsList;

    // facebook
    private ArrayList<FacebookFriend> facebookFriendsList;
    /**
     * facebookFriendsList stays null until the first Facebook load starts, which is how
     * displayUIFacebook tells a first visit from a cached one; after loading, the displayed list
     * is the same object.
     */
    private ArrayList<FacebookFriend> displayedFacebookFriendsList;

    // contacts
    private ArrayList<Contact> contactsList;
    /**
     * contactsList is null until the first address-book read finishes, which displayUIContacts
     * uses to choose between reading contacts and reusing the cache; displayedContactsList then
     * refers to the same list.
     */
    private ArrayList<Contact> displayedContactsList;

    // search
    private List<Friend> membersFoundResearch;
    /**
     * numberOfPages is the last search page requested, starting at 1; textOldResearch is the last
     * query submitted with Enter, used to skip repeat searches and to refill the box when the
     * search tab is reopened.
     */
    int numberOfPages;
    String textOldResearch;
    /**
     * noResultFound makes the search adapter show an empty result; canLoadMore blocks another page
     * request while one is pending or after an empty page; showIndicatorView turns on the
     * adapter's loading row and is required for onScroll to page.
     */
    boolean noResultFound;
    boolean canLoadMore;
    boolean showIndicatorView;

    /**
     * One-shot copies of the OPEN_ intent extras, cleared at the end of onResume.
     */
    boolean openContactsTab;
    boolean openFacebookTab;
    boolean openInvitationEmail;

    // Adapters
    private FriendsAdapter friendsAdapter;
    /**
     * Each tab keeps its own adapter so switching tabs only swaps which one the list view holds;
     * each stays null until its tab is first displayed.
     */
    private FacebookAndFizzupFriendsAdapter facebookAdapter;
    private ContactsAndFizzupFriendsAdapter contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        // Locks the screen to portrait only when the portrait_only boolean resource is true, so
        // resource qualifiers decide this per device.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The support action bar may be absent, so the title and Up button are set only when it
        // exists.
        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(getString(R.string.invite_friends));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        listViewFriends = (ListView) findViewById(R.id.listViewFriends);
        editTextSearch = (EditText) findViewById(R.id.editTextSearch);
        editTextSearch.setTextColor(getResources().getColor(R.color.black));

        // Search is the starting tab, with page 1, an empty previous query and paging allowed.
        mode = SegmentedControlIndex.Search;
        numberOfPages = 1;
        textOldResearch = "";
        canLoadMore = true;

        // Set-up content for friends list.
        displayedContactsList= new ArrayList<Contact>();
        // Both displayed lists start empty rather than null, so an adapter built before any load
        // still receives a list.
        displayedFacebookFriendsList = new ArrayList<FacebookFriend>();

        // friendsList comes from Friend.get on the app's SQLite database for the current app
        // member.
        friendsList = Friend.get(FizzupDatabase.getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember());
        membersFoundResearch = new ArrayList<Friend>();
        // Tapping a row opens FriendProfile for that row's Friend; which adapter supplies it
        // depends on the current mode.
        listViewFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Friend friendSelected = null;
                if (mode == SegmentedControlIndex.Search) {
                    // While noResultFound is set the search list holds no real results, so taps
                    // there open nothing.
                    if (!noResultFound && null != friendsAdapter && null != friendsAdapter.getItem(i)) {
                        friendSelected = (Friend) friendsAdapter.getItem(i);
                    }
                } else if (mode == SegmentedControlIndex.Contacts) {
                    // The contacts and Facebook adapters are asked through getFriend, and a null
                    // there means the row has no Friend to open.
                    if (null != contactAdapter && null != contactAdapter.getFriend(i)) {
                        friendSelected = contactAdapter.getFriend(i);
                    }
                } else if (mode == SegmentedControlIndex.FacebookFriends) {
                    if (null != facebookAdapter && null != facebookAdapter.getFriend(i)) {
                        friendSelected = facebookAdapter.getFriend(i);
                    }
                }

                if (friendSelected != null) {

                    Intent ficheIntent = new Intent(InvitationActivity.this, FriendProfile.class);
                    // The Friend itself travels in the intent under FriendProfile.CURRENT_FRIEND,
                    // and the next screen slides in from the left while this one has no exit
                    // animation.
                    ficheIntent.putExtra(FriendProfile.CURRENT_FRIEND, friendSelected);
                    startActivity(ficheIntent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.transition_no_animation);
                }
            }
          });

        // This activity is its own scroll listener: onScroll drives search paging and
        // onScrollStateChanged hides the keyboard.
        listViewFriends.setOnScrollListener(this);

        // Because mode and textOldResearch were set just above, onCreate always takes the
        // getInitialSearchContent branch here.
        if (mode == SegmentedControlIndex.Search) {
            if (!textOldResearch.equalsIgnoreCase("")) {
                searchMembers(1, false);
            } else {
                getInitialSearchContent();
            }
        }

        // The intent flags are only stored here; onResume acts on them once the views are ready
        // and then clears them.
        openContactsTab = getIntent().getBooleanExtra(OPEN_CONTACTS_TAB, false);
        openFacebookTab = getIntent().getBooleanExtra(OPEN_FACEBOOK_TAB, false);
        openInvitationEmail = getIntent().getBooleanExtra(OPEN_INVITATION_EMAIL, false);
        // Analytics
        FizzupAnalytics.sendPageView(InvitationActivity.this, FizzupAnalytics.ScreenNameFindFriend);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invitation_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The menu's invitation item opens the same email dialog as the button, passing null since
        // the view argument is unused.
        if (item.getItemId() == R.id.invitation) {
            buttonInviteByEmailClicked(null);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of navigating to a declared parent.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies the contacts flag by checking the radio button and going through the permission
        // check, then switches mode so taps use contactAdapter.
        if (openContactsTab) {

            SegmentedGroup mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedGroup);
            RadioButton contactsButton = (RadioButton) mSegmentedGroup.findViewById(R.id.contactsButton);
            contactsButton.setChecked(true);
            CheckPermissionContacts();
            mode = SegmentedControlIndex.Contacts;
        }

        // If both tab flags are set this block runs second, so the Facebook tab wins and mode ends
        // as FacebookFriends.
        if (openFacebookTab) {
            SegmentedGroup mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedGroup);
            RadioButton facebookButton = (RadioButton) mSegmentedGroup.findViewById(R.id.facebookButton);
            facebookButton.setChecked(true);
            displayUIFacebook();
            mode = SegmentedControlIndex.FacebookFriends;
        }

        if (openInvitationEmail) {
            this.showAlertDialogSendInvitationWithEmail();
        }

        // Clearing the flags keeps later resumes, such as returning from FriendProfile, from
        // switching tabs or reopening the dialog.
        openContactsTab = false;
        openFacebookTab = false;
        openInvitationEmail = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enter on the search box submits a query; other keys fall through to default handling.
        editTextSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button

                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // A request is made only in Search mode and only when the text differs
                        // from the last query ignoring case, so Enter on "Anna" right after
                        // searching "anna" does nothing.
                        boolean shouldDoNewRequest = mode == SegmentedControlIndex.Search && !editTextSearch.getText().toString().equalsIgnoreCase(textOldResearch);


                        if (shouldDoNewRequest) {

                            // The query needs at least three characters: "ab" shows the
                            // not-enough-characters alert, while "abc" starts a search.
                            if (editTextSearch.getText().length() > 2) {
                                // Clear cache on new research
                                numberOfPages = 1;
                                canLoadMore = true;
                                textOldResearch = editTextSearch.getText().toString();

                                HUDUtils.showHUD(InvitationActivity.this, InvitationActivity.this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_2);
                                // searchMembers appends to membersFoundResearch, so the old
                                // results are cleared before page 1 of the new query is fetched.
                                membersFoundResearch.clear();

                                searchMembers(numberOfPages, false);
                            } else {

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(InvitationActivity.this);

                                alertDialog.setTitle(InvitationActivity.this.getString(R.string.oops));
                                alertDialog.setMessage(InvitationActivity.this.getString(R.string.SearchBarFriendsNotEnoughCharsMessage));
                                alertDialog.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }

                                });
                                alertDialog.show();
                            }
                        }

                        // Consume the event.
                        handled = true;
                    }
                }

                return handled;
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the mode and every cached list, so a tab reopened after recreation reuses them
        // instead of reloading; the adapters are rebuilt by the display methods below.
        mode = (SegmentedControlIndex)savedInstanceState.getSerializable(SEGMENTED_CONTROL_MODE);
        facebookFriendsList = savedInstanceState.getParcelableArrayList(FACEBOOK_FRIENDS_LIST);
        displayedFacebookFriendsList = savedInstanceState.getParcelableArrayList(DISPLAYED_FACEBOOK_FRIENDS_LIST);
        contactsList = savedInstanceState.getParcelableArrayList(CONTACT_FRIENDS_LIST);
        displayedContactsList = savedInstanceState.getParcelableArrayList(DISPLAYED_CONTACT_FRIENDS_LIST);

        noResultFound = savedInstanceState.getBoolean(NO_RESULT_FOUND);
        showIndicatorView = savedInstanceState.getBoolean(SHOW_INDICATOR_VIEW);
        canLoadMore = savedInstanceState.getBoolean(CAN_LOAD_MORE);
        textOldResearch = savedInstanceState.getString(TEXT_OLD_RESEARCH);

        // Display UI.
        if(mode == SegmentedControlIndex.Search){
            displayUISearch();
        }else if(mode == SegmentedControlIndex.Contacts){
            // The contacts tab again goes through the permission check, which may ask the user
            // before displayUIContacts runs.
            CheckPermissionContacts();
        }else if(mode == SegmentedControlIndex.FacebookFriends){
            displayUIFacebook();
        }
        // HUDUtils.onRestoreActivity here pairs with HUDUtils.onSaveActivity in
        // onSaveInstanceState, so the HUD helper sees both sides of the recreation before a new
        // HUD is shown.
        HUDUtils.onRestoreActivity(this);
        HUDUtils.showHUD(this, this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lists are stored as Parcelable array lists, so Contact and FacebookFriend must be
        // Parcelable; a list for a tab never opened is stored as null and comes back null, keeping
        // the first-visit checks working.
        outState.putSerializable(SEGMENTED_CONTROL_MODE, mode);
        outState.putParcelableArrayList(FACEBOOK_FRIENDS_LIST, facebookFriendsList);
        outState.putParcelableArrayList(DISPLAYED_FACEBOOK_FRIENDS_LIST, displayedFacebookFriendsList);
        outState.putParcelableArrayList(CONTACT_FRIENDS_LIST, contactsList);
        outState.putParcelableArrayList(DISPLAYED_CONTACT_FRIENDS_LIST, displayedContactsList);
        outState.putBoolean(NO_RESULT_FOUND, noResultFound);
        outState.putBoolean(SHOW_INDICATOR_VIEW, showIndicatorView);
        outState.putBoolean(CAN_LOAD_MORE, canLoadMore);
        outState.putString(TEXT_OLD_RESEARCH, textOldResearch);

        HUDUtils.onSaveActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards activity results to the active Facebook session so a login started by
        // Session.openActiveSession can finish and reach its StatusCallback.
        Session session = Session.getActiveSession();
        if (session != null) {
            // facebook
            session.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Takes a View to fit the click-handler signature but ignores it, which lets
     * onOptionsItemSelected pass null.
     */
    public void buttonInviteByEmailClicked(View view) {

        this.showAlertDialogSendInvitationWithEmail();
    }

    /**
     * Reopening the search tab refills the box with the last submitted query and redisplays the
     * cached results.
     */
    public void searchButtonClicked(View view) {

        mode = SegmentedControlIndex.Search;
        displayUISearch();
        editTextSearch.setText(textOldResearch);
        editTextSearch.setVisibility(View.VISIBLE);
    }

    /**
     * The contacts and Facebook tabs clear and hide the search box since only the search tab uses
     * it; the last query survives in textOldResearch.
     */
    public void contactButtonClicked(View view) {

        mode = SegmentedControlIndex.Contacts;
        CheckPermissionContacts();
        editTextSearch.setText("");
        editTextSearch.setVisibility(View.GONE);
    }

    public void facebookButtonClicked(View view) {

        mode = SegmentedControlIndex.FacebookFriends;
        displayUIFacebook();
        editTextSearch.setText("");
        editTextSearch.setVisibility(View.GONE);
    }

    private void showAlertDialogSendInvitationWithEmail() {

        // Builds an alert with one email field: Send validates and sends in the background, Cancel
        // does nothing.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(this.getString(R.string.invite_friend_title));
        alert.setMessage(this.getString(R.string.invite_friend_message));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        input.setHint(this.getString(R.string.invite_friend_placeholder));
        alert.setView(input);

        alert.setPositiveButton(this.getString(R.string.button_send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String email = input.getText().toString();

                // An invalid address only shows the invalid-email alert; no request is made and
                // the dialog closes as usual for a button press.
                if (!SystemUtils.checkEmailFormat(email)) {

                    SystemUtils.customedAlertViewErrorInvalidEmail(InvitationActivity.this);
                } else {

                    final List<String> emailsList = new ArrayList<String>();
                    // The API takes a list, so the single address, after convertSpecialCharacters,
                    // is sent as a one-element list.
                    emailsList.add(SystemUtils.convertSpecialCharacters(email));
                    HUDUtils.showHUD(InvitationActivity.this, InvitationActivity.this.getString(R.string.HUDMessageSendingInviteWait), FizzupConstants.HUD_InvitationViewController_4);
                    new AsyncTask<Void, Void, FizzupError>(){
                        @Override
                        protected FizzupError doInBackground(Void... voids) {
                            FizzupError fizzupError;
                            try{
                                // Any exception from the API call becomes FizzupErrorExceptionApp,
                                // so onPostExecute always receives an error value.
                                fizzupError = APISocial.memberInviteWithEmails(InvitationActivity.this, ApplicationState.sharedInstance().getAppMember(), emailsList);
                            }catch (Exception e){
                                e.printStackTrace();
                                fizzupError = FizzupError.FizzupErrorExceptionApp;
                            }
                            return fizzupError;
                        }

                        @Override
                        protected void onPostExecute(FizzupError fizzupError) {

                            if(fizzupError == FizzupError.FizzupNoError){

                                HUDUtils.dismissHUDWithSuccessDisplay(InvitationActivity.this.getString(R.string.sent));

                                // Analytics
                                FizzupAnalytics.sendInviteEmailEvent(InvitationActivity.this);

                            }else{
                                HUDUtils.dismissHUD();
                                // The server-overload check reads the static
                                // FizzupAPIConstants.FizzupErrorLast, not the value returned by
                                // this task.
                                if(FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError){
                                    SystemUtils.customedAlertView(InvitationActivity.this, InvitationActivity.this.getString(R.string.oops), InvitationActivity.this.getString(R.string.serverOverload), InvitationActivity.this.getString(R.string.ok));
                                }else{
                                    HUDUtils.dismissHUDWithFailureDisplay(InvitationActivity.this.getString(R.string.invite_email_error));
                                }
                            }

                            // The refresh flag on ApplicationState is set after every attempt,
                            // whether or not the invitation succeeded.
                            ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                        }
                    }.execute();
                }
            }
        });

        alert.setNegativeButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        alert.show();
    }

    private void displayUIFacebook() {


        HUDUtils.showHUD(this, this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_5);
        // A null facebookFriendsList means no Facebook load has started, so the friends are
        // fetched; otherwise the cached list is shown again through the existing or a new adapter.
        if (null == facebookFriendsList) {
            findInvitableFacebookFriendsToInvite();
        } else {

            if (null != facebookAdapter) {

                if (listViewFriends.getAdapter() instanceof FacebookAndFizzupFriendsAdapter) {
                    facebookAdapter.updateFriendsList(friendsList);
                    // már a tabelábn van, simán update
                    facebookAdapter.notifyDataSetChanged();

                } else {
                    // ez van a helyén valamilyen más ListViewAdapter, kell csere
                    facebookAdapter.updateFriendsList(friendsList);
                    listViewFriends.setAdapter(facebookAdapter);
                    facebookAdapter.notifyDataSetChanged();
                }
            } else {
                // nem kezdeményeztünk ilyen adaptert
                facebookAdapter = new FacebookAndFizzupFriendsAdapter(this, friendsList, displayedFacebookFriendsList);
                listViewFriends.setAdapter(facebookAdapter);
                facebookAdapter.notifyDataSetChanged();
            }

            // Posting the dismissal queues it on the main thread after the current work, so the
            // HUD closes after the adapter change; the server-error alert then checks the shared
            // last error.
            listViewFriends.post(new Runnable() {
                @Override
                public void run() {
                    HUDUtils.dismissHUD();
                    if (FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError) {
                        SystemUtils.customedAlertView(InvitationActivity.this, InvitationActivity.this.getString(R.string.oops), InvitationActivity.this.getString(R.string.serverOverload), InvitationActivity.this.getString(R.string.ok));
                    }
                }
            });
        }
    }

    public void findInvitableFacebookFriendsToInvite() {

        // Setting an empty list before the request means a later displayUIFacebook sees a non-null
        // list and shows the cache instead of starting another fetch.
        facebookFriendsList = new ArrayList<FacebookFriend>();

        // Opens or reuses the Facebook session, allowing the login UI; the friend requests start
        // from this callback once the session is open.
        Session.openActiveSession(this, true, new Session.StatusCallback() {

            @Override
            public void call(final Session session, SessionState state, Exception exception) {

                if (session.isOpened()) {

                    HUDUtils.showHUD(InvitationActivity.this, InvitationActivity.this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_6);
                    // Asks the Graph API for /me/invitable_friends; the response's data array is
                    // read as one object per friend with name, id and picture.
                    Request friendRequest = new Request(session, "/me/invitable_friends", null, HttpMethod.GET, new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {

                            GraphObject go = response.getGraphObject();
                            if (go != null) {
                                FacebookFriend facebookfriend;
                                JSONObject jso = go.getInnerJSONObject();
                                try {
                                    JSONArray arr = jso.getJSONArray("data");
                                    for (int i = 0; i < (arr.length()); i++) {
                                        try {

                                            JSONObject json_obj = arr.getJSONObject(i);
                                            // Each entry's picture URL sits at picture.data.url;
                                            // an entry missing name, id or picture throws and is
                                            // skipped by the inner catch, while a missing data
                                            // array skips the whole loop.
                                            JSONObject json = (json_obj.getJSONObject("picture")).getJSONObject("data");
                                            // The id is read with get().toString(), so it is taken
                                            // as text whatever JSON type it has.
                                            facebookfriend = new FacebookFriend(json_obj.getString("name"), json_obj.get("id").toString(), json.getString("url"));
                                            facebookFriendsList.add(facebookfriend);

                                        } catch (JSONException e) {

                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                // Runs after parsing even when some entries failed, adding the
                                // second set of friends to the same list.
                                findFizzupFacebookFriends();
                            }
                        }
                    });
                    friendRequest.executeAsync();
                } else {

                    // no open FB session - show the adapter with the current list
                    facebookAdapter = new FacebookAndFizzupFriendsAdapter(InvitationActivity.this, friendsList, displayedFacebookFriendsList);
                    listViewFriends.setAdapter(facebookAdapter);
                    facebookAdapter.notifyDataSetChanged();
                    listViewFriends.post(new Runnable() {
                        @Override
                        public void run() {
                            HUDUtils.dismissHUD();
                            if (FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError) {
                                SystemUtils.customedAlertView(InvitationActivity.this, InvitationActivity.this.getString(R.string.oops), InvitationActivity.this.getString(R.string.serverOverload), InvitationActivity.this.getString(R.string.ok));
                            }
                        }
                    });
                }

            }
        });
    }

    public void findFizzupFacebookFriends() {

        Session.openActiveSession(this, true, new Session.StatusCallback() {

            @Override
            public void call(final Session session, SessionState state, Exception exception) {
                if (session.isOpened()) {
                    // Users from newMyFriendsRequest are appended to the list that already holds
                    // the invitable friends.
                    Request friendRequest = Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {
                        @Override
                        public void onCompleted(List<GraphUser> users, Response response) {
                            FacebookFriend facebookfriend;
                            for (GraphUser user : users) {
                                // These friends get an empty picture URL, since no picture is read
                                // from this request.
                                facebookfriend = new FacebookFriend(user.getName(), user.getId(), "");
                                facebookFriendsList.add(facebookfriend);
                            }

                            // Sorting after both requests interleaves the two sources in
                            // FacebookFriendComparator's order.
                            Collections.sort(facebookFriendsList, new FacebookFriendComparator());

                            // The displayed list is the same object as the full list, not a copy.
                            displayedFacebookFriendsList = facebookFriendsList;

                            facebookAdapter = new FacebookAndFizzupFriendsAdapter(InvitationActivity.this, friendsList, displayedFacebookFriendsList);
                            listViewFriends.setAdapter(facebookAdapter);
                            facebookAdapter.notifyDataSetChanged();

                            listViewFriends.post(new Runnable() {
                                @Override
                                public void run() {
                                    HUDUtils.dismissHUD();
                                }
                            });
                        }
                    });
                    friendRequest.executeAsync();
                }
            }
        });
    }

    /**
     * Shows the search results in three cases: on first display it creates the adapter with the
     * current list and flags; if that adapter is installed it updates list and flags; if another
     * tab's adapter is installed it updates this one and puts it back.
     */
    private void displayUISearch() {

        if (null == friendsAdapter) {
            friendsAdapter = new FriendsAdapter(this, membersFoundResearch, null, FriendsAdapter.FriendsListDisplayMode.Mode_Search, null, noResultFound, showIndicatorView);
            listViewFriends.setAdapter(friendsAdapter);
            friendsAdapter.notifyDataSetChanged();

        } else if (listViewFriends.getAdapter() instanceof FriendsAdapter) {

            friendsAdapter.updateFriendsList(membersFoundResearch);
            friendsAdapter.setNoResultFound(noResultFound);
            friendsAdapter.setShowActivityIndicator(showIndicatorView);
            friendsAdapter.notifyDataSetChanged();

        } else {

            friendsAdapter.updateFriendsList(membersFoundResearch);
            friendsAdapter.setNoResultFound(noResultFound);
            friendsAdapter.setShowActivityIndicator(showIndicatorView);
            listViewFriends.setAdapter(friendsAdapter);
            friendsAdapter.notifyDataSetChanged();
        }

        listViewFriends.post(new Runnable() {
            @Override
            public void run() {
                HUDUtils.dismissHUD();
            }
        });
        // The server-overload alert depends on the shared last-error value, not on anything this
        // method did.
        if (FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError) {
            SystemUtils.customedAlertView(this, this.getString(R.string.oops), this.getString(R.string.serverOverload), this.getString(R.string.ok));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the contacts request code is handled; a grant loads the contacts, while a refusal
        // or an empty result array from an interrupted request shows a toast and leaves the list
        // unchanged.
        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                displayUIContacts();
            } else{
                Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void CheckPermissionContacts() {

        // Runtime permissions exist only from API 23 (Build.VERSION_CODES.M); earlier versions
        // grant READ_CONTACTS at install, so contacts load directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                displayUIContacts();
            }
        } else {
            displayUIContacts();
        }
    }

    private void displayUIContacts() {


        HUDUtils.showHUD(this, this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_7);

        // A null contactsList means the address book has not been read yet, so it is read on a
        // background thread; otherwise the cached contacts are shown.
        if (null == contactsList) {

            new AsyncTask<Void, Void, ArrayList<Contact>>() {

                @Override
                protected ArrayList<Contact> doInBackground(Void... params) {

                    // The contacts are read into a local list on the background thread. It is
                    // assigned to contactsList in onPostExecute, where the adapter is created.
                    ArrayList<Contact> contactsList = new ArrayList<Contact>();
                    Cursor contactsCursorList;

                    ContentResolver cr = getContentResolver();

                    // Rows come back sorted by display name, ascending, so the list needs no
                    // sorting afterwards.
                    String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC";

                    contactsCursorList = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, sortOrder);
                    // The cursor is closed after this branch whenever the query returned one.
                    if (null != contactsCursorList && contactsCursorList.getCount() > 0) {
                        Contact contact;
                        while (contactsCursorList.moveToNext()) {

                            // contactFromCursor builds one Contact from the cursor's current row;
                            // a cursor with zero rows adds nothing and an empty list is returned.
                            contact = Contact.contactFromCursor(contactsCursorList);
                            contactsList.add(contact);
                        }
                    }
                    if (null != contactsCursorList) {
                        contactsCursorList.close();
                    }

                    return contactsList;
                }

                @Override
                protected void onPostExecute(ArrayList<Contact> loadedContacts) {

                    // The fields are assigned here on the main thread, and the displayed list is
                    // the same object as contactsList.
                    contactsList = loadedContacts;
                    displayedContactsList = contactsList;
                    contactAdapter = new ContactsAndFizzupFriendsAdapter(InvitationActivity.this, friendsList, displayedContactsList);
                    listViewFriends.setAdapter(contactAdapter);
                    contactAdapter.notifyDataSetChanged();

                    // Passing true tells fetchAllContactData that the HUD shown at the start of
                    // displayUIContacts is still on, so it does not show another.
                    fetchAllContactData(true);

                    if (FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError) {
                        SystemUtils.customedAlertView(InvitationActivity.this, InvitationActivity.this.getString(R.string.oops), InvitationActivity.this.getString(R.string.serverOverload), InvitationActivity.this.getString(R.string.ok));
                    }
                }
            }.execute();

        } else {

            // if we had an adapter present:
            if (null != contactAdapter) {

                if (listViewFriends.getAdapter() instanceof ContactsAndFizzupFriendsAdapter) {
                    contactAdapter.updateFriendsList(friendsList);

                    // már a tabelábn van, simán update
                    contactAdapter.notifyDataSetChanged();
                } else {

                    // ez van a helyén valamilyen más ListViewAdapter, kell csere
                    contactAdapter.updateFriendsList(friendsList);
                    listViewFriends.setAdapter(contactAdapter);
                    contactAdapter.notifyDataSetChanged();

                }
            } else {

                // nem kezdeményeztünk ilyen adaptert
                contactAdapter = new ContactsAndFizzupFriendsAdapter(InvitationActivity.this, friendsList, displayedContactsList);
                listViewFriends.setAdapter(contactAdapter);
                contactAdapter.notifyDataSetChanged();
            }


            listViewFriends.post(new Runnable() {
                @Override
                public void run() {
                    HUDUtils.dismissHUD();
                }
            });

        }
    }

    /**
     * Fills in each contact's missing data in batches of 200 on a background thread, refreshing
     * the contact adapter after each batch and dismissing the HUD at the end.
     */
    private void fetchAllContactData(final boolean isHUDAlreadyOn) {

        // Copies contactsList into a new list so the background loop iterates its own list; the
        // Contact objects are shared with the adapter, so their updates appear in the rows.
        final List<Contact> tempContactList = new ArrayList<Contact>(contactsList);

        if (!isHUDAlreadyOn) {

            HUDUtils.showHUD(this, InvitationActivity.this.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_InvitationViewController_8);
        }

        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {

                final int maxArrayLength = 200;
                int totalPasses;

                // totalPasses is the size divided by 200, rounded up: 450 contacts give 450 % 200
                // = 50, so 2 + 1 = 3 passes; 400 give exactly 2; 0 give 0 and the loop is skipped.
                if (tempContactList.size() % maxArrayLength == 0) {
                    totalPasses = tempContactList.size() / maxArrayLength;
                }
                else {
                    totalPasses = ((int) (tempContactList.size() / maxArrayLength)) + 1;
                }
                int stopIndex;
                for (int i = 0; i < totalPasses; i++) {

                    if (i == totalPasses - 1) {
                        // The last pass covers only the remainder: with 450 contacts pass 2 gets
                        // 450 - 2 * 200 = 50, indexes 400 to 449, while earlier passes take the
                        // full 200.
                        stopIndex = tempContactList.size() - i * maxArrayLength;
                    } else {

                        stopIndex = maxArrayLength;
                    }
                    for (int j = 0; j < stopIndex; j++) {

                        final int index = i * maxArrayLength + j;
                        // searchMissingData runs on the background thread for each contact, with
                        // this activity as context.
                        tempContactList.get(index).searchMissingData(InvitationActivity.this);
                    }

                    // Adapter changes must run on the main thread, so the refresh after each batch
                    // is posted there, letting rows fill in batch by batch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            contactAdapter.notifyDataSetChanged();
                        }
                    });
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HUDUtils.dismissHUD();
                    }
                });

                return null;
            }
        }.execute();
    }

    // Retrieve the initial search content
    private void getInitialSearchContent() {

        // Loads page 1 of the initial search content; on success it replaces membersFoundResearch
        // with the returned list and redisplays, otherwise only the HUD is dismissed.
        new AsyncTask<Void, Void, ResponseSearchMembers>(){
            @Override
            protected ResponseSearchMembers doInBackground(Void... voids) {
                ResponseSearchMembers responseSearchMembers = null;
                try{
                    responseSearchMembers = APISocial.getInitialSearchContent(InvitationActivity.this, 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return responseSearchMembers;
            }

            @Override
            protected void onPostExecute(ResponseSearchMembers responseSearchMembers) {
                if(responseSearchMembers != null && responseSearchMembers.getFizzupError() == FizzupError.FizzupNoError){

                    membersFoundResearch = responseSearchMembers.getMembersFound();
                    displayUISearch();
                }else{
                    HUDUtils.dismissHUD();
                }
            }
        }.execute();
    }

    /**
     * The numberOfPages parameter shadows the field, so the task requests the page passed in, not
     * whatever the field holds when it runs.
     */
    private void searchMembers(final int numberOfPages, final boolean boolFromAdapter) {

        // The query text is read here on the main thread before the task starts, so the background
        // thread never touches the EditText.
        final String textSearch = editTextSearch.getText().toString();

        new AsyncTask<Void, Void, ResponseSearchMembers>(){
            @Override
            protected ResponseSearchMembers doInBackground(Void... voids) {
                ResponseSearchMembers responseSearchMembers = null;
                try{
                    responseSearchMembers = APISocial.searchForMembers(InvitationActivity.this, numberOfPages, textSearch);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return responseSearchMembers;
            }

            @Override
            protected void onPostExecute(ResponseSearchMembers responseSearchMembers) {
                if (responseSearchMembers != null && responseSearchMembers.getFizzupError() == FizzupError.FizzupNoError) {

                    // A successful page is appended to the existing results and turns on the
                    // loading indicator.
                    showIndicatorView = true;
                    membersFoundResearch.addAll(responseSearchMembers.getMembersFound());
                    noResultFound = false;


                    // est ce que l'on a pas de réponse ou si le serveur ne répond pas
                } else if (responseSearchMembers == null
                        || FizzupAPIConstants.FizzupErrorLast == FizzupError.FizzupServerError) {

                    // A missing response, meaning the call threw, or a recorded server error shows
                    // the overload alert and leaves results and flags unchanged.
                    SystemUtils.customedAlertView(InvitationActivity.this, InvitationActivity.this.getString(R.string.oops), InvitationActivity.this.getString(R.string.serverOverload), InvitationActivity.this.getString(R.string.ok));

                } else {
                    // Any other failure: for a paging request the indicator is turned off and
                    // earlier pages stay; for a fresh query the results are cleared and marked as
                    // none found.
                    if (boolFromAdapter) {
                        showIndicatorView = false;
                    }
                    else {
                        noResultFound = true;
                        membersFoundResearch.clear();
                    }
                }
                // Every outcome ends by redisplaying, so the adapter picks up the updated list and
                // flags.
                displayUISearch();
            }
        }.execute();
    }

    /**
     * Advances to the next page and fetches it in paging mode, so a failure hides the indicator
     * instead of clearing the results.
     */
    public void searchMembersForAdapter() {
        numberOfPages ++;
        searchMembers(numberOfPages, true);
    }

    // from ScrollListener
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mode == SegmentedControlIndex.Search){

            // Loads the next page when the last row is visible, the list is not at its top and the
            // indicator is on; for example first 5, visible 10, total 15 gives 5 + 10 = 15 and
            // triggers a load.
            if (firstVisibleItem != 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && showIndicatorView) {
                if (canLoadMore) {
                    // canLoadMore is cleared before the request so scroll events during it start
                    // no duplicate; it comes back on only when a non-empty page arrives.
                    canLoadMore = false;
                    numberOfPages ++;

                    final String text = editTextSearch.getText().toString();

                    new AsyncTask<Void, Void, ResponseSearchMembers>(){

                        @Override
                        protected ResponseSearchMembers doInBackground(Void... arg0) {
                            ResponseSearchMembers responseSearchMembers = null;
                            try{
                                responseSearchMembers = APISocial.searchForMembers(InvitationActivity.this, numberOfPages, text);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            return responseSearchMembers;
                        }

                        @Override
                        protected void onPostExecute(ResponseSearchMembers responseSearchMembers) {

                            if(responseSearchMembers != null && responseSearchMembers.getFizzupError() == FizzupError.FizzupNoError){
                                if (responseSearchMembers.getMembersFound().size() > 0) {

                                    membersFoundResearch.addAll(responseSearchMembers.getMembersFound());
                                }
                                // An empty page turns off both the indicator and paging, ending
                                // loading for this query; a failed request does the same below.
                                showIndicatorView = responseSearchMembers.getMembersFound().size() > 0;
                                canLoadMore = showIndicatorView;

                            }else{
                                showIndicatorView = false;
                                canLoadMore = false;
                            }

                            displayUISearch();
                        }
                    }.execute();
                }
            }else{

                // When every item fits on screen there is nothing to page to, so the indicator is
                // turned off.
                if (visibleItemCount == totalItemCount) {
                    showIndicatorView = false;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Starting a touch scroll hides the soft keyboard so it does not cover the list.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            SystemUtils.hideKeyboard(InvitationActivity.this);
    }
}
