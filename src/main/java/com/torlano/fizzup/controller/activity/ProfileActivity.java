/*
 * Hosts a ProfileFragment showing either a passed user or, by default, the signed-in app member,
 * in a portrait screen with a transparent status bar and an up button. The static show method
 * picks the destination: a guest viewing anyone who is not a Member goes to SocialSplashActivity
 * instead. One Realm instance lives from onCreate to onDestroy and is shared through
 * getRealmInstance. A local broadcast receiver closes the screen when the member becomes pro, and
 * the fragment reference survives recreation through the saved-instance bundle.
 */
package com.torlano.fizzup.controller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.profile.ProfileFragment;
import com.torlano.fizzup.social.SocialSplashActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.utils.SystemUtils;

import io.realm.Realm;

public class ProfileActivity  extends FizzupActivity implements RealmActivity {
    /**
     * Extra key for the serializable User whose profile is shown; when absent, onCreate falls back
     * to the app member.
     */
    public static final String CURRENT_FRIEND = "com.torlano.fizzup.CURRENT_FRIEND";

    public static final String PROGRAM_ID = "com.torlano.fizzup.PROGRAM_ID";
    public static final String NEEDS_TO_OPEN_MESSAGES = "com.torlano.fizzup.NEEDS_TO_OPEN_MESSAGES";

    public static int DISPLAY_PROGRAMS = 1;
    public static int DISPLAY_FOLLOWERS = 2;
    public static int DISPLAY_FOLLOWING = 3;
    public static int DISPLAY_CHALLENGES = 4;
    public static int DISPLAY_AVATAR = 5;
    /**
     * Extra key for an int handed to ProfileFragment.newInstance; onCreate reads 0 when it is
     * absent.
     */
    public static String GOTO = "com.torlano.fizzup.Goto";

    private ProfileFragment profileFragment;
    private Realm realm;
    /**
     * Null until onCreateOptionsMenu stores the inflated menu here.
     */
    public Menu actionBarMenu;

    /**
     * Finishes this screen when the "BecameFizzupProNotificationName" local broadcast arrives;
     * registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver didBecomePro = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_my_profile);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        SystemUtils.setStatusBarTransparency(getWindow());

        // Closed in onDestroy; every getRealmInstance caller gets this same instance.
        realm = Realm.getDefaultInstance();


        // After recreation the fragment manager restores the fragment itself, so only the
        // reference is looked up under the key written in onSaveInstanceState; adding a new one
        // here would stack a second fragment.
        if (savedInstanceState != null){
            profileFragment = (ProfileFragment) getSupportFragmentManager().getFragment(savedInstanceState, "myProfileFragment");
        }else {
            if (profileFragment == null) {
                User user = (User) getIntent().getSerializableExtra(CURRENT_FRIEND);
                boolean needsToOpenMessage = getIntent().getBooleanExtra(NEEDS_TO_OPEN_MESSAGES, false);
                int goTo = getIntent().getIntExtra(GOTO, 0);
                // With no friend passed, the member's own profile is shown; if the app member is
                // also null, no fragment is added and the container stays empty.
                if (user == null)
                    user = ApplicationState.sharedInstance().getAppMember();
                if (user != null) {
                    profileFragment = ProfileFragment.newInstance(user, goTo, needsToOpenMessage);
                    getSupportFragmentManager().beginTransaction().add(R.id.myProfileFragment, profileFragment).commit();
                }
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(didBecomePro, new IntentFilter("BecameFizzupProNotificationName"));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (profileFragment != null)
            getSupportFragmentManager().putFragment(outState, "myProfileFragment", profileFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(didBecomePro);

        realm.close();
    }

    /**
     * The bundle and the app member must be non-null. A guest may open only a Member's profile: a
     * null friend or any other User type sends the guest to SocialSplashActivity and the bundle is
     * not forwarded. For example, a guest passing no CURRENT_FRIEND lands on the splash screen.
     */
    public static void show(Activity activity, Bundle bundle){
        Intent intent;
        User currentFriend = (User) bundle.getSerializable(CURRENT_FRIEND);
        if (ApplicationState.sharedInstance().getAppMember().isGuest() && !(currentFriend instanceof Member)){
            intent = new Intent(activity, SocialSplashActivity.class);
        }else {
            intent = new Intent(activity, ProfileActivity.class);
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public Realm getRealmInstance() {
        return realm;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_activity_menu, menu);
        actionBarMenu = menu;
        // Skipped when profileFragment is not set. Menu items are wired up after the menu reference is
        // stored, because the fragment may use actionBarMenu.
        if (profileFragment != null)
            profileFragment.setButtonForSettings();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen. The right item triggers the fragment's action and, having no
        // return of its own, falls through to the superclass result.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.activity_profile_menu_right:
                profileFragment.rightMenuClick();
        }
        return super.onOptionsItemSelected(item);
    }
}
