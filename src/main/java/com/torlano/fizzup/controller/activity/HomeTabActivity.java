/*
 * Runs the app's main tabbed home screen. A bottom navigation bar drives a ViewPager whose swiping
 * is turned off and which holds four tab fragments. The header (avatar, name, rhythm badge,
 * premium label) and the social tab's badge follow the shared app member. onCreate wires the
 * views, starts the session and member syncs and registers local broadcast receivers. onResume
 * handles the follow-ups after a workout or program, and onActivityResult routes screens that
 * return by request code. onDestroy unregisters every receiver and closes the Realm opened in
 * onCreate. The boolean flag fields are written to and read from a Parcel in one fixed order.
 */
package com.torlano.fizzup.controller.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.batch.android.Batch;
import com.batch.android.BatchMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.CallbackManager;
import com.torlano.fizzup.BuildConfig;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.ViewPagerCustomHomeTabActivity;
import com.torlano.fizzup.controller.adapter.ViewPagerAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.checkouts.PaymentOffer;
import com.torlano.fizzup.billing.BillingRepository;
import com.torlano.fizzup.utils.billing.AugmentedSkuDetails;
import com.torlano.fizzup.controller.fragment.NutritionFragment;
import com.torlano.fizzup.controller.fragment.OnFragmentInteractionListener;
import com.torlano.fizzup.controller.fragment.ProgramsFragment;
import com.torlano.fizzup.controller.fragment.SocialFragment;
import com.torlano.fizzup.controller.fragment.WorkoutsFragment;
import com.torlano.fizzup.controller.profile.ProfileModifyActivity;
import com.torlano.fizzup.model.FizzupFacebook;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.FizzupPerformance;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.NutritionUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.ShakeEventListener;
import com.torlano.fizzup.utils.SocialUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.dashboard.APIConversation;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.popupUtils.PopupBoostYourFriends;
import com.torlano.fizzup.utils.popupUtils.PopupFriendEvent;
import com.torlano.fizzup.utils.popupUtils.PopupFriendsBoostedYou;
import com.torlano.fizzup.utils.popupUtils.PopupFriendsFollowedYou;
import com.torlano.fizzup.utils.popupUtils.PopupGroup;
import com.torlano.fizzup.utils.popupUtils.PopupHandlerActivity;
import com.torlano.fizzup.utils.popupUtils.PopupInterface;
import com.torlano.fizzup.utils.popupUtils.PopupRateUs;
import com.torlano.fizzup.utils.push.PushManagement;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.view.CircleImageView;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.view.GoldenableRhythmBadge;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.utils.DynamicAssetsManager;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.ViewUtils;
import com.torlano.utils.errorManagement.Error;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

/**
 * Screen holding the four home tabs, also acting as popup handler, fragment listener, Realm
 * provider and Parcelable. Tab ids double as ViewPager positions and as indexes into the bottom
 * navigation menu, so the menu's item order must match them.
 */
public class HomeTabActivity extends PopupHandlerActivity implements OnFragmentInteractionListener, Parcelable, RealmActivity {

    /**
     * Dashboard page; also the tab that changePage(0), resetTabs and the MemberProgramsUpdated
     * receiver return to.
     */
    public static final int TAB_DASHBOARD_ID = 0;
    public static final int TAB_PROGRAMS_ID = 1;
    public static final int TAB_MENUS_ID = 2;
    /**
     * Social page; the only tab whose app bar may be dragged and the one that opens with the app
     * bar expanded.
     */
    public static final int TAB_SOCIAL_ID = 3;


    /**
     * Registered for accelerometer events in onResume and unregistered in onPause, so shakes are
     * only seen while the screen is in front.
     */
    private ShakeEventListener mSensorListener;
    private SensorManager mSensorManager;

    private ViewPagerAdapter mPagerAdapter;

    private ViewPagerCustomHomeTabActivity viewPager;
    private BottomNavigationView bottomNavigationView;
    private Toolbar toolbar;
    private AppBarLayout appBar;

    /**
     * Menu item checked by the last changeTab call; it is unchecked first on the next call, so
     * only one item stays checked.
     */
    private MenuItem prevMenuItem;

    /**
     * The tab fragments are created lazily by getFragmentForPosition and kept here so later calls
     * return the same instance; resetTabs nulls only the workouts one to force a new dashboard.
     */
    private WorkoutsFragment workoutsFragment;
    private ProgramsFragment programsFragment;
    private NutritionFragment nutritionFragment;
    private SocialFragment socialFragment;

    /**
     * Gesture detector fed by the dashboard item's touch listener in dev or admin builds.
     */
    private GestureDetector gd;

    /**
     * One timer for the whole activity; onStop schedules on it and onDestroy cancels it.
     */
    private Timer timerReSync;

    /**
     * True from onCreate until the end of the first onResume, so that first resume never runs the
     * delayed member refresh.
     */
    private boolean loggingIn;

    /**
     * Set to this in onCreate, onResume and onRestoreInstanceState and cleared in onDestroy;
     * goToCheckout reads it to tell whether the screen is gone.
     */
    private AppCompatActivity activity;

    /**
     * Opened in onCreate, handed out by getRealmInstance and closed in onDestroy, so it is only
     * usable between those two calls.
     */
    private Realm realm;


    /**
     * Receives results from activities started by the Facebook SDK; onActivityResult forwards to
     * it when a Facebook user token exists.
     */
    private CallbackManager callbackManager;
    FragmentManager fragmentManager;
    private CollapsingToolbarLayout toolbarLayout;



    /**
     * Refreshes the header views from the current app member. Any null member hides the name and
     * premium label and uses the undefined boost colour for the avatar border.
     */
    private void updateHeader() {
        CircleImageView avatar = (CircleImageView)this.findViewById(R.id.avatar);
        Member member = ApplicationState.sharedInstance().getAppMember();
        String strURL = member != null ? member.getAvatarUrl() : null;

        if (avatar != null) {
            // Without an avatar URL the default picture is shown and tapping it opens profile
            // editing with the member as an extra; when a URL exists no tap action is set here.
            if (strURL == null) {
                avatar.setImageResource(R.drawable.profile_picture_default);
                avatar.setOnClickListener(v -> {
                    Intent intent = new Intent(HomeTabActivity.this, ProfileModifyActivity.class);

                    intent.putExtra("Member", member);

                    startActivity(intent);
                });
            } else {
                // String.replace swaps every occurrence of "full" in the URL for the profile size
                // token, so a differently sized image is requested.
                strURL = strURL.replace("full", ImageUtils.AvatarSizeProfile);

                // Disk caching is off, so each load fetches the image again; a missing or failed
                // image falls back to the default picture.
                RequestOptions options = new RequestOptions()
                        .fallback(R.drawable.profile_picture_default)
                        .error(R.drawable.profile_picture_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(this)
                        .asBitmap()
                        .load(strURL)
                        .apply(options)
                        .into(avatar);
            }

            // The border is 5 dp, converted to pixels for this screen's density.
            avatar.setBorderWidth(ViewUtils.getSizeInDp(this, 5));

            if (member != null) {
                avatar.setBorderColor(member.getFizzupBoostColor().getColorId(this));
            } else {
                avatar.setBorderColor(FizzupTypes.FizzupBoostColor.BoostColorUndefined.getColorId(this));
            }
        }

        TextView usernameTV = this.findViewById(R.id.username);

        if (usernameTV != null) {
            if (member != null) {
                usernameTV.setText(member.getName());

                // Guests keep the name text set but hidden.
                if(member.isGuest()) {
                    usernameTV.setVisibility(View.GONE);
                } else {
                    usernameTV.setVisibility(View.VISIBLE);
                }
            } else {
                usernameTV.setVisibility(View.GONE);
            }
        }

        GoldenableRhythmBadge rhythmBadge = this.findViewById(R.id.rhythm);

        // The badge keeps its previous content when there is no member.
        if (member != null) {
            rhythmBadge.update(member);
        }

        TextView premiumTV = (TextView)this.findViewById(R.id.premium);

        if (member != null && member.isFizzupSubscriber()) {
            premiumTV.setVisibility(View.VISIBLE);
            // Shows the shared premium label string in upper case, for subscribers only.
            premiumTV.setText(this.getText(R.string.common_premium).toString().toUpperCase());
        } else {
            premiumTV.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the screen. The bottom navigation is configured before the ViewPager is set up
     * because setupViewPager creates one page per menu item. Receivers are registered here and
     * each is unregistered in onDestroy, so a new receiver needs both calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FizzupPerformance.INSTANCE.startBootTraces();
        // A member who has not just registered counts as a registered user for the performance
        // traces.
        FizzupPerformance.INSTANCE.setIsRegisteredUser(!ApplicationState.sharedInstance().hasJustRegister());

        this.setContentView(R.layout.activity_home_tab);
        this.realm = Realm.getDefaultInstance();
        this.toolbar = this.findViewById(com.torlano.utils.R.id.toolbar);
        this.appBar = this.findViewById(R.id.app_bar);

        this.toolbarLayout = findViewById(R.id.toolbar_layout);

        // Shows the toolbar title only when the app bar is fully collapsed. For example, with a
        // scroll range of 300 px an offset of -300 gives |offset| - range = 0, so the titles
        // appear; any offset above -300 hides them.
        this.appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
                if (HomeTabActivity.this.getSupportActionBar() != null) {
                    HomeTabActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(true);
                    HomeTabActivity.this.toolbarLayout.setTitleEnabled(true);
                }
            } else {
                if (HomeTabActivity.this.getSupportActionBar() != null) {
                    HomeTabActivity.this.getSupportActionBar().setDisplayShowTitleEnabled(false);
                    HomeTabActivity.this.toolbarLayout.setTitleEnabled(false);
                }
            }
        });

        // The app bar may have no behavior yet, so one is created before it is cast and given a
        // drag callback; otherwise the cast behavior would be null.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) this.appBar.getLayoutParams();

        if (params.getBehavior() == null) {
            params.setBehavior(new AppBarLayout.Behavior());
        }

        AppBarLayout.Behavior behaviour = (AppBarLayout.Behavior) params.getBehavior();

        behaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Dragging the app bar by its own content is allowed only while the social page is
                // showing.
                return viewPager.getCurrentItem() == HomeTabActivity.TAB_SOCIAL_ID;
            }
        });

        this.setSupportActionBar(toolbar);

        AnalyticsManager.INSTANCE.sendPageView("Home", this.getLocalClassName());



        // Unsent workout sessions are sent once an authentication token is available; when
        // getToken returns null nothing is sent here.
        Promise<AuthentificationToken, Void, Void> promise = FizzupAPIBase.getToken();

        if (promise != null) {
            promise.done(token -> new SendUnsentSessionsTask(this, token).execute());
        }


        // Member sessions sync unless smart onboarding is on and the member has just registered;
        // both must hold to skip it.
        if (!AppSettings.isSmartOnboarding() || !ApplicationState.sharedInstance().hasJustRegister()) {
            TrainingManager.sharedInstance().syncMemberSessions();
        }

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        this.activity = this;

        Member member = ApplicationState.sharedInstance().getAppMember();

        if (member != null) {
            FizzupKissMetrics.identify(member);
            AppSettings.setLastMemberId(member.getIdentifier());
            FizzupAnalytics.setUserIdentifier(member);
        }

        // Constraints are turned off on the preprod configuration or in dev builds, and turned on
        // for non-admin members on prod. Any other case, such as an admin on prod, keeps the
        // stored setting.
        if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.EC2_PREPROD) || BuildConfig.DEV_APP) {
            AppSettings.setConstraintsEnabled(member, false);
        } else if(member != null && !member.isAdmin() && FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD)) {
            AppSettings.setConstraintsEnabled(member, true);
        }

        this.viewPager = (ViewPagerCustomHomeTabActivity) getView(R.id.container);

        // Swiping is off, so pages change only through code or the bottom bar.
        this.viewPager.disableSwiping(true);
        // A limit of 5 exceeds the four pages, so every tab fragment stays alive once created.
        this.viewPager.setOffscreenPageLimit(5);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Each page change hides the keyboard, gives the options menu to that page's fragment
            // only, and syncs the bottom bar and app bar through changeTab.
            @Override
            public void onPageSelected(int tab) {
                SystemUtils.hideKeyboard(HomeTabActivity.this);
                HomeTabActivity.this.invalidateFragmentMenus(tab);
                HomeTabActivity.this.changeTab(tab);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        this.bottomNavigationView = (BottomNavigationView) this.findViewById(R.id.bottom_navigation);
        this.configureBottomView();

        this.setupViewPager(viewPager);


        fragmentManager = getSupportFragmentManager();

        // Each action string maps to one receiver field; the same field must be passed to
        // unregisterReceiver in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(didNotBecomeFizzupProReceiver, new IntentFilter("DidNotBecameFizzupProNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshMemberProgramsReceiver, new IntentFilter("BecameFizzupProNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(didNotBecomeProduct, new IntentFilter("DidNotBecameProductNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(didReceiveNewMessageReceiver, new IntentFilter("FizzupNewMessageNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(didReadMessageReceiver, new IntentFilter("FizzupReadMessageNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(didDisplayRateUsPopup, new IntentFilter("HomeTabDisplayRateUsPopup"));
        LocalBroadcastManager.getInstance(this).registerReceiver(gotoMyProfile, new IntentFilter("HomeTabGoToMyProfile"));
        LocalBroadcastManager.getInstance(this).registerReceiver(goToPrograms, new IntentFilter("HomeTabGoToMyPrograms"));
        LocalBroadcastManager.getInstance(this).registerReceiver(gotoSocial, new IntentFilter("HomeTabGoToSocial"));
        LocalBroadcastManager.getInstance(this).registerReceiver(gotoCheckout, new IntentFilter("HomeTabGoToCheckout"));
        LocalBroadcastManager.getInstance(this).registerReceiver(goToDashboard, new IntentFilter("HomeTabGoToDashboard"));
        LocalBroadcastManager.getInstance(this).registerReceiver(goToWorkouts, new IntentFilter("HomeTabGoToWorkouts"));
        LocalBroadcastManager.getInstance(this).registerReceiver(goToMenus, new IntentFilter("HomeTabGoToMenus"));
        LocalBroadcastManager.getInstance(this).registerReceiver(displaySubscriptions, new IntentFilter("LoadedInAppProducts"));
        LocalBroadcastManager.getInstance(this).registerReceiver(passwordChangedReceiver, new IntentFilter("FizzupPassWordChangedNotificationName"));
        LocalBroadcastManager.getInstance(this).registerReceiver(memberRefreshed, new IntentFilter("MemberRefreshed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(userAccountAlreadySubscribed, new IntentFilter("UserAccountAlreadySubscribed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(NetworkIsDown, new IntentFilter("NetworkIsDown"));
        LocalBroadcastManager.getInstance(this).registerReceiver(NetworkIsWork, new IntentFilter("NetworkIsWorking"));
        LocalBroadcastManager.getInstance(this).registerReceiver(resetTabs, new IntentFilter("ResetHomeTabs"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutAndGoToGuideTour, new IntentFilter("AuthenticationInformationChanged"));
        LocalBroadcastManager.getInstance(this).registerReceiver(updateNotificationCount, new IntentFilter("UpdateUnreadMessageCount"));
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshMemberPrograms, new IntentFilter("MemberProgramsUpdated"));

        HUDUtils.dismissHUD();

        // The screen opens on the dashboard, which has no app bar.
        this.showHideAppBar(false);

        // Lets a deeplink in the launch intent route the screen before the member refresh below
        // finishes.
        PushManagement.handleDeeplink(this, getIntent(), false, false, "");

        this.callbackManager = CallbackManager.Factory.create();

        // Needs the app member to decide whether the social popup groups are added.
        initializePopupArray();

        this.gd = new GestureDetector(this, new GestureListener());
        this.timerReSync = new Timer();

        // The timer is created here and only scheduled from onStop.
        this.loggingIn = true;

        // If there is a member session not sent, flag it
        if (TrainingManager.sharedInstance().getWorkoutSessions().size() > 0) {
            AppSettings.setHasUnsentMemberSessions(true);
        }

        //Init the shaking sensor
        this.mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        this.mSensorListener = new ShakeEventListener();

        mSensorListener.setOnShakeListener(() -> {
            Member m = ApplicationState.sharedInstance().getAppMember();

            // Only certain builds or members get the skip-day dialog; for everyone else the shake
            // is ignored.
            if(!(BuildConfig.DEV_APP || (m != null && m.isAdmin()) && !AppSettings.areConstraintsEnabled(m) && bottomNavigationView.getSelectedItemId() == R.id.action_workouts)) {
                return;
            }

            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage("Do you want to skip to your next program day?")
                    .setPositiveButton("Yea", (dialog, which) -> {
                        HUDUtils.showHUD(this, "Loading...", 1000);
                        // The HUD is shown before skipping a day and the callback runs once the
                        // skip finishes.
                        CoachingProgramUtils.skipDay(new SkipDayCallback(this));
                    })
                    .setNegativeButton("No", null)
                    .create();

            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alert);
        });

        // Once the member refresh settles either way, the conversation flow starts unless the
        // launch intent carries a deeplink whose authority is "faq". For example, a deeplink
        // parsed to authority "faq" skips initConversation, while no deeplink or an empty one runs
        // it.
        refreshAppMemberInfo().always((state, resolved, rejected) -> {
            Intent intent = getIntent();
            boolean hasDeepLinkEnabled = intent.hasExtra("deeplink");

            String deeplink = null;
            Uri uriDeeplink = null;

            if(hasDeepLinkEnabled) {
                deeplink = intent.getStringExtra("deeplink");

                if(!TextUtils.isEmpty(deeplink)) {
                    uriDeeplink = Uri.parse(deeplink);
                }
            }

            if(uriDeeplink == null || !"faq".equals(uriDeeplink.getAuthority())) {
                initConversation();
            }
        });

        // Starts the unread message fetch; the counts come back through the message broadcasts
        // handled below.
        ChatUtils.getAllUnReadMessage(this);

        updateHeader();

        // Each value emitted while this screen is at least started opens the checkout with the
        // UY50 pricing and request code 2; the emitted topic id itself is not used.
        ApplicationState.sharedInstance().getSubscriptionUpgradeIdLiveData().observe(this, topicId -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CheckoutFizzupProActivity.EXTRA_PRICING", CheckoutFizzupProActivity.SubscriptionPricing.SubscriptionPricingUY50);
            CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, bundle, 2);
        });
    }

    /**
     * Chooses the conversation graph to show. Trial over and not pro gives the expired-trial graph
     * (after a possible checkout), a member with no coaching program gives onboarding, and an
     * unregistered member with a program gives the register graph. A registered member with a
     * program gets no graph.
     */
    private void initConversation() {
        Member member = ApplicationState.sharedInstance().getAppMember();

        if (Member.hasPassedFreeTrialPeriod() && !Member.isLoggedInMemberPro()) {
            // Opens the checkout first when its conditions hold, then shows the expired-trial
            // graph.
            fetchCheckout();
            GraphActivity.show(this, APIConversation.GraphType.trial_expired);
        } else if (member.getMemberCoachingProgramId() == 0) {
            GraphActivity.show(this, APIConversation.GraphType.onboarding);
        } else {
            if (!member.isRegisteredUser()) {
                GraphActivity.show(this, APIConversation.GraphType.register);
            }
        }
    }

    @Override
    public Realm getRealmInstance() {
        return this.realm;
    }

    /**
     * Runs each time the screen comes back. It handles work flagged by other screens: a saved
     * session, a finished program, a saved workout, a pending Batch message and a delayed home
     * refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DynamicAssetsManager.Companion.getInstance(FizzupApplication.getInstance()).launchDownload(FizzupApplication.getInstance());

        // The saved-session flag is consumed here so the trial graph shows only once per saved
        // session, and only for free-trial members who are not pro.
        if (ApplicationState.sharedInstance().isMemberSessionSaved()) {
            ApplicationState.sharedInstance().setMemberSessionSaved(false);

            if (Member.isFreeTrialExperience() && !Member.isLoggedInMemberPro()) {
                if (Member.isInFreeTrial()) {
                    GraphActivity.show(this, APIConversation.GraphType.trial_post_workout);
                } else {
                    GraphActivity.show(this, APIConversation.GraphType.trial_expired);
                }
            }
        }

        MemberCoachingProgram memberProgram = MemberCoachingProgram.getCurrent();

        // Ask the member to rate the current program when it has status 5
        if (memberProgram != null && memberProgram.getStatus() == 5) {
            Intent intent = new Intent(this, ProgramRatingActivity.class);

            startActivityForResult(intent, 1);
        } else {
            if (ApplicationState.sharedInstance().isWorkoutSaved()) {
                FizzupBatch.trackEvent(FizzupBatch.Event.WORKOUT_SAVED);

                ApplicationState.sharedInstance().setWorkoutSaved(false);
            }
        }

        // In case appMember is null, reload it
        if (ApplicationState.sharedInstance().getAppMember() == null) {
            // Reloads the member from storage before giving up and disconnecting with the
            // wrong-authentication error type.
            ApplicationState.sharedInstance().loadAppMember();

            // In case it is null again, disconnect and clean the member
            if (ApplicationState.sharedInstance().getAppMember() == null) {
                SystemUtils.disconnectAndCleanMember(this, null, Error.Type.FizzupErrorWrongAuthenticationInformation);
            }
        }

        this.activity = this;

        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);

        // Marks the friends data for refresh on every resume.
        this.BoolFriendsFragmentRefresh = true;

        // The delayed refresh flag is set by the onStop timer after five minutes away, but it is
        // ignored on the first resume after onCreate.
        if(!this.loggingIn) {
            if(ApplicationState.sharedInstance().getShouldRefreshHomeView()) {
                this.refreshMemberInfo();
            }
        }
        //batch display push

        BatchMessage message = Batch.Messaging.popPendingMessage();
        if(message != null) {
            Batch.Messaging.show(this, message);
        }

        // Cleared after the refresh check so later resumes may refresh.
        this.loggingIn = false;

        // Setting sensor listeners
        if (this.mSensorManager != null && this.mSensorListener != null) {
            // Accelerometer events arrive at UI rate; registration is skipped if the sensor
            // manager could not be obtained.
            this.mSensorManager.registerListener(this.mSensorListener,
                    this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Starts a member refresh task once a token is available; it returns nothing, unlike
     * refreshAppMemberInfo, so callers cannot wait on it.
     */
    private void refreshMemberInfo() {
        Promise<AuthentificationToken, Void, Void> promise = FizzupAPIBase.getToken();
        if (promise != null) {
            promise.done(token -> new RefreshMemberInfoTask(this, token).execute());
        }
    }

    /**
     * Builds the popup groups the dashboard and social tabs hand to the popup handler. The
     * dashboard always gets the rate-us group. The social tab gets the friend-event group and the
     * boost-friends group only for a member who is not a guest, so guests get an empty social
     * list.
     */
    private void initializePopupArray() {
        List<PopupInterface> rateUsPopupList = new ArrayList<>();
        rateUsPopupList.add(new PopupRateUs(this));

        List<PopupInterface> popupFriendsInterfaceDashboard = new ArrayList<>();
        popupFriendsInterfaceDashboard.add(new PopupFriendsBoostedYou(this));
        popupFriendsInterfaceDashboard.add(new PopupFriendsFollowedYou(this));
        popupFriendsInterfaceDashboard.add(new PopupFriendEvent(this));

        List<PopupInterface> boostFriendPopupSocial = new ArrayList<>();
        boostFriendPopupSocial.add(new PopupBoostYourFriends(this, 1));

        PopupGroup friendsInterfaceGroupDashboard = new PopupGroup(rateUsPopupList, 0, true);
        PopupGroup friendsInterfaceGroupSocial = new PopupGroup(popupFriendsInterfaceDashboard, 0, true);
        PopupGroup boostFriendPopupGroup = new PopupGroup(boostFriendPopupSocial, 1, true);

        this.popupGroupsDashboard.add(friendsInterfaceGroupDashboard);
        if (ApplicationState.sharedInstance().getAppMember() != null && !ApplicationState.sharedInstance().getAppMember().isGuest()) {
            this.popupGroupsSocial.add(friendsInterfaceGroupSocial);
            this.popupGroupsSocial.add(boostFriendPopupGroup);
            }

    }

    /**
     * Stops shake detection while the screen is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (this.mSensorManager != null && this.mSensorListener != null) {
            this.mSensorManager.unregisterListener(this.mSensorListener);
        }
    }

    /**
     * Each stop schedules a task that, 300000 ms (5 minutes) later, asks for a home refresh if a
     * member is still loaded. onResume acts on the flag only after the first resume.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (this.timerReSync != null) {
            this.timerReSync.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (ApplicationState.sharedInstance().getAppMember() != null) {
                        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
                    }
                }
            }, 300000);// 5 min
        }
    }

    /**
     * Returns the fragment for a tab position, creating and caching it on first use; any position
     * other than the four tab ids returns null.
     */
    private Fragment getFragmentForPosition(int position) {
        switch (position) {
            case TAB_DASHBOARD_ID:
                if (this.workoutsFragment == null) {
                    this.workoutsFragment = WorkoutsFragment.newInstance();
                }

                return this.workoutsFragment;

            case TAB_PROGRAMS_ID:
                if (this.programsFragment == null) {
                    this.programsFragment = ProgramsFragment.newInstance();
                }

                return this.programsFragment;

            case TAB_MENUS_ID:
                if (this.nutritionFragment == null) {
                    this.nutritionFragment = NutritionFragment.newInstance();
                }

                return this.nutritionFragment;

            case TAB_SOCIAL_ID:
                if (this.socialFragment == null) {
                    this.socialFragment = SocialFragment.newInstance();
                }

                return this.socialFragment;
        }

        return null;
    }

    /**
     * Builds a fresh adapter with one fragment per bottom menu item, in menu order. An item hidden
     * by configureBottomView still counts, so its page exists.
     */
    private void setupViewPager(ViewPager viewPager) {
        this.mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < this.bottomNavigationView.getMenu().size(); i++) {
            this.mPagerAdapter.addFragment(this.getFragmentForPosition(i));
        }

        viewPager.setAdapter(this.mPagerAdapter);
        this.mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the checkout with request code 2 at most once per connection. The member must exist,
     * not be a subscriber, be on the dashboard tab, not have seen this checkout yet and never have
     * been a subscriber; the shown flag is then set so later calls do nothing.
     */
    public void fetchCheckout() {
        Member member = ApplicationState.sharedInstance().getAppMember();
        boolean shouldFetchCheckout = false;

        if (member != null) {
            if (!member.isFizzupSubscriber()) {
                if (this.bottomNavigationView.getSelectedItemId() == R.id.action_workouts) {
                    if (!ApplicationState.sharedInstance().hasDisplayedCheckoutWhenConnected()) {
                        if (!ApplicationState.sharedInstance().wasAlreadySubscriber()) {
                            shouldFetchCheckout = true;
                        }
                    }
                }
            }
        }

        if (shouldFetchCheckout) {
            CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, new Bundle(), 2);

            ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(true);
        }
    }

    /**
     * Necessary to implement Parcelable
     */
    public static final Creator<HomeTabActivity> CREATOR = new Creator<HomeTabActivity>() {
        @Override
        public HomeTabActivity createFromParcel(Parcel in) {
            return new HomeTabActivity(in);
        }

        @Override
        public HomeTabActivity[] newArray(int size) {
            return new HomeTabActivity[size];
        }
    };

    public HomeTabActivity() {
    }

    /**
     * Reads the flags in exactly the order writeToParcel writes them; a byte of 0 means false and
     * any other value true. Adding or moving a field needs the same change in both places.
     */
    protected HomeTabActivity(Parcel in) {
        this.hasUnsentMemberSessions = in.readByte() != 0;
        this.isSendingMemberSessions = in.readByte() != 0;
        this.isCheckingForAdditionalMemberSessionDownloads = in.readByte() != 0;
        this.checkDisplayPopupCheckoutLevelStarted = in.readByte() != 0;
        this.checkDisplayPopupCheckoutLevelFinished = in.readByte() != 0;
        this.shouldDisplayPopupCheckoutLevel = in.readByte() != 0;
        this.checkIfWarmupShouldBeSkippedLastLoadingValue = in.readByte() != 0;
        this.BoolFriendsFragmentRefresh = in.readByte() != 0;
        this.BoolMyProfileFragmentRefresh = in.readByte() != 0;
        this.BoolFocusFragmentRefresh = in.readByte() != 0;
        this.hasAlreadyCalledGetMemberPrograms = in.readByte() != 0;
        this.trig = in.readString();
        this.canPushFinalProgressionActivity = in.readByte() != 0;
        this.wasAlreadySubscriber = in.readByte() != 0;
        this.hasJustRegister = in.readByte() != 0;
        this.mHasTrackedCheckout = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Back presses do nothing, so the member cannot leave the home screen with the back button.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /******************** ACTIVITY RESULTS ********************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code. Code 1 is the program rating started in onResume. For
        // any other code, an existing Facebook user token sends the result to the Facebook
        // callback manager and none of the branches below runs.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) {
            // A missing rating reads as 0, so no rate-us popup appears; a rating of 4 or 5 shows
            // it unless the app was already marked.
            int rating = data.getIntExtra("ProgramRatingActivity.RESULT_RATING", 0);

            ConversationManager.sharedInstance().refreshAll();
            GraphActivity.show(this, APIConversation.GraphType.onboarding);

            if (rating > 3 && !AppSettings.appsAlreadyMarked()) {
                new PopupRateUs(this).displayPopup();
            }
        } else {
            if (FizzupFacebook.getUserAccessToken() != null) {
                this.callbackManager.onActivityResult(requestCode, resultCode, data);
            } else {
                // Codes 2 and 4 come back from checkout-type screens. The branch taken depends on
                // which conversation graph was last fetched: the trial intro starts the program
                // only on RESULT_OK, and trial expiry or post-workout switch to the program
                // dashboard graph.
                if (requestCode == 2 || requestCode == 4) {
                    APIConversation.GraphType graphType = ConversationManager.sharedInstance().getFetchedGraphType();
                    if (graphType != null) {
                        switch (graphType) {
                            case trial_intro:
                                if (resultCode == Activity.RESULT_OK) {
                                    startProgram();
                                }
                                break;

                            case trial_expired:
                            case trial_post_workout:
                                ConversationManager.sharedInstance().setRefresh(true);
                                GraphActivity.show(this, APIConversation.GraphType.dashboard_program);
                                break;

                            default:
                                break;
                        }
                    }
                } else if (requestCode == 25) {
                    if (this.workoutsFragment != null) {
                        this.workoutsFragment.refreshLists();
                    }
                } else if (requestCode == 9) {
                    this.invalidateOptionsMenu();

                    FizzupNotifications.sendNotification(HomeTabActivity.this, "UpdateUnreadMessageCount");
                } else if (requestCode == 26) {
                    if (resultCode == Activity.RESULT_OK) {
                        NutritionUtils.INSTANCE.syncMembersNutritionMenu(false, new FailableCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                FizzupNotifications.sendNotification(HomeTabActivity.this, "RefreshPlanning");
                            }

                            @Override
                            public void onFailure(Error error) {

                            }
                        });
                    }
                } else if (requestCode == 27) {
                    initConversation();
                }
            }
        }
    }

    /**
     * Starts the coaching program whose id the conversation stored in its graph context. Whatever
     * the start's outcome, the member info is refreshed, and on a successful refresh
     * MemberProgramsUpdated is broadcast. This screen's receiver for it switches back to the
     * dashboard.
     */
    public void startProgram() {
        CoachingProgram coachingProgram = RealmUtils.findWithId(CoachingProgram.class, (Integer) ConversationManager.sharedInstance().getGraphContextObject("CoachingProgram.identifier"));

        TrainingManager.sharedInstance().startCoachingProgram(coachingProgram, false).always((state, resolved, rejected) -> refreshAppMemberInfo()
                .then(result -> {
                    FizzupNotifications.sendNotification(activity, "MemberProgramsUpdated");
                }));
    }

    /**
     * Wraps the member refresh task in a promise the task settles through the deferred it is
     * given. If getToken returns null the task is never started and nothing settles the promise,
     * so callbacks attached by callers do not run.
     */
    private Promise<Error, Error, Void> refreshAppMemberInfo() {
        Deferred<Error, Error, Void> deferred = new DeferredObject<>();
        Promise<Error, Error, Void> promise = deferred.promise();

        Promise<AuthentificationToken, Void, Void> promiseToken = FizzupAPIBase.getToken();
        if (promiseToken != null) {
            promiseToken.done(token -> new RefreshAppMemberInfoTask(this, token, deferred).execute());
        }

        return promise;
    }


    /******************** CALLBACKS ********************/

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        ApplicationState.sharedInstance().setShouldRefreshHomeView(false);

        outState.clear();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        this.activity = this;
    }

    /**
     * Stores the log date for the member, unregisters every receiver registered in onCreate, stops
     * the re-sync timer and closes the Realm. Clearing activity makes goToCheckout return early
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppSettings.setDateLog(ApplicationState.sharedInstance().getAppMember());

        LocalBroadcastManager.getInstance(this).unregisterReceiver(didNotBecomeFizzupProReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(didNotBecomeProduct);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoMyProfile);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goToPrograms);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goToDashboard);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goToWorkouts);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(goToMenus);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoSocial);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(didDisplayRateUsPopup);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(passwordChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gotoCheckout);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(didReadMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(didReceiveNewMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(displaySubscriptions);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(memberRefreshed);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userAccountAlreadySubscribed);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(NetworkIsWork);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(NetworkIsDown);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetTabs);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutAndGoToGuideTour);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateNotificationCount);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMemberPrograms);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMemberProgramsReceiver);

        if (this.timerReSync != null) {
            this.timerReSync.cancel();
        }

        this.activity = null;
        this.realm.close();
    }


    /******************** UTILS ********************/

    public void resetTabs() {
        this.workoutsFragment = null;
        this.setupViewPager(this.viewPager);

        ConversationManager.sharedInstance().clearNodes();

        this.viewPager.setAdapter(this.mPagerAdapter);

        this.changePage(0);
    }

    /**
     * Hides the nutrition item when nutrition is unavailable and routes item taps to
     * updateViewPager. Because it sets a new listener each call, running it again simply replaces
     * the old one.
     */
    private void configureBottomView() {

        if (!NutritionUtils.INSTANCE.isNutritionAvailable()) {
            bottomNavigationView.getMenu().getItem(TAB_MENUS_ID).setVisible(false);
        }

        this.bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            return HomeTabActivity.this.updateViewPager(item.getItemId());
        });

        Member member = ApplicationState.sharedInstance().getAppMember();

        // In dev builds, or for admins with constraints off, the first item view inside the
        // navigation's menu view (the dashboard) feeds its touches to the gesture detector. A
        // double tap there opens the program presentation screen.
        if(BuildConfig.DEV_APP || member != null && member.isAdmin() && !AppSettings.areConstraintsEnabled(member)) {
            ViewGroup bottomNavigationMenuView = (ViewGroup) this.bottomNavigationView.getChildAt(0);

            View actionDashboard = bottomNavigationMenuView.getChildAt(0);
            actionDashboard.setOnTouchListener((v, event) -> {
                return gd.onTouchEvent(event);
            });
        }

    }

    /**
     * Moves the ViewPager to the tapped tab, sets that tab's popups and sends its page view. It
     * returns true for every item, so the tapped item is shown as selected.
     */
    private boolean updateViewPager(int itemId) {
        switch (itemId) {
            case R.id.action_workouts:
                this.viewPager.setCurrentItem(TAB_DASHBOARD_ID);
                // The dashboard and the social tab have popup handlers. Every other tab clears the popup list.
                super.setPopupHandler(this.popupGroupsDashboard);

                AnalyticsManager.INSTANCE.sendPageView("Dashboard", this.getLocalClassName());
                checkForPopupDisplay(0);
                break;

            case R.id.action_social:
                this.viewPager.setCurrentItem(TAB_SOCIAL_ID);
                super.setPopupHandler(this.popupGroupsSocial);
                AnalyticsManager.INSTANCE.sendPageView("ProfilePreview", this.getLocalClassName());
                // The number passed to checkForPopupDisplay matches the one used for the same
                // tab's popup groups: 0 for the dashboard and 1 for social.
                checkForPopupDisplay(1);
                break;

            case R.id.action_programs:
                this.viewPager.setCurrentItem(TAB_PROGRAMS_ID);
                super.unsetPopupList();
                AnalyticsManager.INSTANCE.sendPageView("Programs", this.getLocalClassName());
                break;

            case R.id.action_nutrition:
                this.viewPager.setCurrentItem(TAB_MENUS_ID);
                super.unsetPopupList();
                AnalyticsManager.INSTANCE.sendPageView("Nutrition", this.getLocalClassName());
                break;
        }

        return true;
    }

    /**
     * Syncs the bottom bar and app bar with a page. It unchecks the previous item (or item 0
     * before any call), sets the title, and shows the app bar on every tab except the dashboard.
     * The app bar starts expanded only on the social tab. The menu item checked is the one at the
     * same index as the page.
     */
    public void changeTab(int position) {
        if (this.prevMenuItem != null) {
            this.prevMenuItem.setChecked(false);
        } else {
            this.bottomNavigationView.getMenu().getItem(0).setChecked(false);
        }

        switch (position) {
            case TAB_DASHBOARD_ID:

                if (this.workoutsFragment != null) {
                    this.workoutsFragment.init();
                }
                this.showHideAppBar(false);
                break;


            case TAB_PROGRAMS_ID:
                this.toolbarLayout.setTitle(this.getString(R.string.common_programs));
                this.showHideAppBar(true);
                break;

            case TAB_MENUS_ID:
                this.toolbarLayout.setTitle(this.getString(R.string.tabbar_menus_label));
                this.showHideAppBar(true);
                break;

            case TAB_SOCIAL_ID:
                Member member = ApplicationState.sharedInstance().getAppMember();

                if (member != null && member.getName() != null) {
                    this.toolbarLayout.setTitle(member.getName());
                } else {
                    // A single space keeps the collapsing title blank when there is no member
                    // name.
                    this.toolbarLayout.setTitle(" ");
                }

                if (this.socialFragment != null) {
                    this.socialFragment.init();
                }

                this.showHideAppBar(true);
                break;

            default:
                this.showHideAppBar(false);
                break;
        }

        this.appBar.setExpanded(position == TAB_SOCIAL_ID, false);


        this.prevMenuItem = this.bottomNavigationView.getMenu().getItem(position);
        this.prevMenuItem.setChecked(true);
    }

    /**
     * Shows the app bar by letting it wrap its content, or hides it by giving it a height of 0.
     * Nothing changes while the toolbar view is missing.
     */
    private void showHideAppBar(boolean show) {
        if (this.toolbar != null) {
            ViewGroup.LayoutParams params = this.appBar.getLayoutParams();

            if (show) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = 0;
            }

            this.appBar.setLayoutParams(params);
        }
    }

    /**
     * Moves the ViewPager with animation and also syncs the tabs directly, since onPageSelected
     * may not fire when the page is already current.
     */
    public void changePage(int position) {
        this.viewPager.setCurrentItem(position, true);
        this.changeTab(position);
    }

    /**
     * Only the fragment at the selected position adds to the options menu; the menu is then
     * rebuilt to match.
     */
    private void invalidateFragmentMenus(int position) {
        for (int i = 0; i < this.mPagerAdapter.getCount(); i++) {
            this.mPagerAdapter.getItem(i).setHasOptionsMenu(i == position);
        }

        this.invalidateOptionsMenu();
    }

    /**
     * Writes each boolean as one byte (1 or 0) and trig as a string. The order must match the
     * Parcel constructor, which reads them back the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.hasUnsentMemberSessions ? 1 : 0));
        dest.writeByte((byte) (this.isSendingMemberSessions ? 1 : 0));
        dest.writeByte((byte) (this.isCheckingForAdditionalMemberSessionDownloads ? 1 : 0));
        dest.writeByte((byte) (this.checkDisplayPopupCheckoutLevelStarted ? 1 : 0));
        dest.writeByte((byte) (this.checkDisplayPopupCheckoutLevelFinished ? 1 : 0));
        dest.writeByte((byte) (this.shouldDisplayPopupCheckoutLevel ? 1 : 0));
        dest.writeByte((byte) (this.checkIfWarmupShouldBeSkippedLastLoadingValue ? 1 : 0));
        dest.writeByte((byte) (this.BoolFriendsFragmentRefresh ? 1 : 0));
        dest.writeByte((byte) (this.BoolMyProfileFragmentRefresh ? 1 : 0));
        dest.writeByte((byte) (this.BoolFocusFragmentRefresh ? 1 : 0));
        dest.writeByte((byte) (this.hasAlreadyCalledGetMemberPrograms ? 1 : 0));
        dest.writeString(this.trig);
        dest.writeByte((byte) (this.canPushFinalProgressionActivity ? 1 : 0));
        dest.writeByte((byte) (this.wasAlreadySubscriber ? 1 : 0));
        dest.writeByte((byte) (this.hasJustRegister ? 1 : 0));
        dest.writeByte((byte) (this.mHasTrackedCheckout ? 1 : 0));
    }

    /******************** GESTURE DETECTOR ********************/

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ProgramPresentationActivity.Companion.show(HomeTabActivity.this);

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            HomeTabActivity.this.bottomNavigationView.setSelectedItemId(R.id.action_workouts);

            return super.onSingleTapUp(e);
        }
    }

    /******************** HANDLERS ********************/

    /** Starts the store's purchase of this product (the native checkout's buttons), once the store has given its details. */
    public void launchPurchaseFor(String productId) {
        // Searches every pricing list for a SKU whose id equals productId and launches billing for
        // the first match. Nothing happens if the details map has not loaded yet or no SKU
        // matches.
        BillingRepository billing = BillingRepository.Companion.getInstance(getApplication());
        HashMap<CheckoutFizzupProActivity.SubscriptionPricing, List<AugmentedSkuDetails>> skus = billing.getSubsSkuDetailsMap().getValue();
        if (skus == null) {
            return;
        }
        for (List<AugmentedSkuDetails> list : skus.values()) {
            for (AugmentedSkuDetails details : list) {
                if (details.getSku().getSku().equals(productId)) {
                    billing.launchBillingFlow(this, details);
                    return;
                }
            }
        }
    }

    /** The member's next program session (the training manager's), which the older home shows. */
    public MemberSessionSequential getMemberSessionSequential() {
        return TrainingManager.sharedInstance().getMemberSessionSequential();
    }

    /** Lets the tabs be tapped or not (the older home's tutorial tour blocks them). */
    public void setTabClickable(boolean clickable) {
        for (int i = 0; i < this.bottomNavigationView.getMenu().size(); i++) {
            this.bottomNavigationView.getMenu().getItem(i).setEnabled(clickable);
        }
    }

    /** Tells the member that the server has a problem (an answer the app could not use). */
    public void showSnackBarProblemServer() {
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.android_serverOverload), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Opens the checkout with request code 2, passing the anchor in the bundle; the discount flag
     * is not used here.
     */
    public void goToCheckout(String anchor, FizzupKissMetrics.FIZKMSource analytics, boolean discount) {
        // may be called when the activity has been destroyed
        if (this.activity == null) {
            return;
        }

        // A finishing or destroyed activity must not start the checkout.
        if (this.activity.isFinishing()) {
            return;
        }

        if (this.activity.isDestroyed()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("anchor", anchor);

        CheckoutFizzupProActivity.show(this, analytics, bundle, 2);
    }

    /**
     * Flags below are only written to and read from the Parcel in this class, apart from those
     * used by onResume and didBecomeFizzupProHandler.
     */
    private boolean isSendingMemberSessions = false;
    private boolean isCheckingForAdditionalMemberSessionDownloads = false;

    boolean hasUnsentMemberSessions;


    private boolean checkDisplayPopupCheckoutLevelStarted = false;
    private boolean checkDisplayPopupCheckoutLevelFinished = false;
    private boolean shouldDisplayPopupCheckoutLevel = false;
    private boolean checkIfWarmupShouldBeSkippedLastLoadingValue = false;

    /**
     * Set back to true on every onResume.
     */
    private boolean BoolFriendsFragmentRefresh = true;
    private boolean BoolMyProfileFragmentRefresh = true;
    private boolean BoolFocusFragmentRefresh = true;
    boolean canPushFinalProgressionActivity = true;
    /**
     * Mirrors the shared wasAlreadySubscriber state in didBecomeFizzupProHandler.
     */
    boolean wasAlreadySubscriber = false;
    boolean hasJustRegister = false;
    private boolean mHasTrackedCheckout = false;

    /**
     * Popup groups handed to the popup handler when the social or dashboard tab is selected;
     * filled once by initializePopupArray during onCreate.
     */
    private List<PopupGroup> popupGroupsSocial = new ArrayList<>();
    private List<PopupGroup> popupGroupsDashboard = new ArrayList<>();

    boolean hasAlreadyCalledGetMemberPrograms;
    private String trig;

    /**
     * Receives MemberProgramsUpdated and goes back to the dashboard page.
     */
    private BroadcastReceiver refreshMemberPrograms = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.changePage(0);
        }
    };

    private BroadcastReceiver didNotBecomeFizzupProReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.didNotBecomeFizzupProHandler();
        }
    };

    private BroadcastReceiver didNotBecomeProduct = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.didNotBecomeFizzupProduct();
        }
    };

    /**
     * A password change closes the home screen.
     */
    private BroadcastReceiver passwordChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.finish();
        }
    };


    // Called each time the member infos are updated
    private BroadcastReceiver memberRefreshed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Member member = ApplicationState.sharedInstance().getAppMember();

            FizzupBatch.updateMemberRelatedData(member);

            if (HomeTabActivity.this.viewPager != null && intent.getBooleanExtra("FizzupNotification.BECAME_PRO", false)) {
                AlertDialog alert = new AlertDialog.Builder(HomeTabActivity.this)
                        .setMessage(R.string.android_web_upgrade)
                        .setNeutralButton(R.string.common_ok, (dialog, which) -> {
                            int current = HomeTabActivity.this.viewPager.getCurrentItem();

                            HomeTabActivity.this.configureBottomView();

                            HomeTabActivity.this.viewPager.setCurrentItem(current);
                        }).create();

                ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alert);
            }

            // With a member, the header and social badge are refreshed. A payment update screen
            // takes priority over a special offer. The offer opens the checkout only outside go
            // mode and when the launch intent has no deeplink, and either screen turns off further
            // offer or update displays.
            if (member != null) {
                // We can update avatar
                HomeTabActivity.this.updateHeader();
                HomeTabActivity.this.toggleNotificationSettingsBadgeDisplay(member.isSocialEnabled());
                HomeTabActivity.this.updateNotificationSettingsBadge();


                String deeplink = HomeTabActivity.this.getIntent().getStringExtra("deeplink");
                if(PaymentOffer.INSTANCE.isPaymentUpdate()) {
                    PaymentIssueActivity.Companion.show(HomeTabActivity.this);
                    PaymentOffer.INSTANCE.setCanDisplayOfferOrUpdate(false);
                }
                else if (PaymentOffer.INSTANCE.isSpecialOfferActive() && !ApplicationState.sharedInstance().isCurrentlyInGoMode() && TextUtils.isEmpty(deeplink)) {
                    CheckoutFizzupProActivity.show(HomeTabActivity.this, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, 2);
                    PaymentOffer.INSTANCE.setCanDisplayOfferOrUpdate(false);
                }
            }
        }
    };

    private BroadcastReceiver gotoMyProfile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.changePage(TAB_SOCIAL_ID);
        }
    };

    /**
     * The new-message count comes from the intent and defaults to 0 when absent.
     */
    private BroadcastReceiver didReceiveNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.updateNotificationChatBadge(intent.getIntExtra(ChatUtils.MessageCount, 0));
        }
    };

    /**
     * A read message resets the count passed on to 0, though a connected chat recounts its own
     * unread messages.
     */
    private BroadcastReceiver didReadMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.updateNotificationChatBadge(0);
        }
    };

    /**
     * Opens the member's own profile through the push routing.
     */
    private BroadcastReceiver gotoSocial = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushManagement.goToMemberProfile(HomeTabActivity.this, 0);
        }
    };

    private BroadcastReceiver didDisplayRateUsPopup = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new PopupRateUs(HomeTabActivity.this).displayPopup();
        }
    };

    /**
     * When the network works again, member sessions are synced.
     */
    private BroadcastReceiver NetworkIsWork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            TrainingManager.sharedInstance().syncMemberSessions();
        }
    };

    private BroadcastReceiver NetworkIsDown = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Defaults to an empty anchor, the unknown source and no discount when no intent is given.
     * getStringExtra returns null when the anchor extra is missing, so the anchor can then be
     * null.
     */
    private BroadcastReceiver gotoCheckout = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String anchor = "";
            FizzupKissMetrics.FIZKMSource source = FizzupKissMetrics.FIZKMSource.FIZKMSourceUnknown;
            boolean discount = false;

            if (intent != null) {
                anchor = intent.getStringExtra(ApplicationState.ANCHOR);
                discount = intent.getBooleanExtra(ApplicationState.DISCOUNT, false);

                if (intent.hasExtra(ApplicationState.TRACKING)) {
                    source = (FizzupKissMetrics.FIZKMSource) intent.getSerializableExtra(ApplicationState.TRACKING);
                }
            }

            HomeTabActivity.this.goToCheckout(anchor, source, discount);
        }
    };

    /**
     * Both the dashboard and the workouts actions route to the same tab id.
     */
    private BroadcastReceiver goToDashboard = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            PushManagement.goToFragment(HomeTabActivity.this, TAB_DASHBOARD_ID, null);
        }
    };

    private BroadcastReceiver goToWorkouts = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushManagement.goToFragment(HomeTabActivity.this, TAB_DASHBOARD_ID, null);
        }
    };

    private BroadcastReceiver goToMenus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushManagement.goToFragment(HomeTabActivity.this, TAB_MENUS_ID, null);
        }
    };

    private BroadcastReceiver goToPrograms = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushManagement.goToFragment(HomeTabActivity.this, TAB_PROGRAMS_ID, null);
        }
    };

    private BroadcastReceiver displaySubscriptions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Tells the member the account is already subscribed; the OK button only closes the dialog.
     */
    private BroadcastReceiver userAccountAlreadySubscribed = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeTabActivity.this);
            builder.setMessage(HomeTabActivity.this.getString(R.string.android_FizzupErrorUserErrorMessage));
            builder.setPositiveButton(HomeTabActivity.this.getString(R.string.common_ok), (di, which) -> {});

            ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder);
        }
    };


    /**
     * Receives BecameFizzupProNotificationName: refreshes the member info and runs the became-pro
     * handling.
     */
    private BroadcastReceiver refreshMemberProgramsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.refreshMemberInfo();
            HomeTabActivity.this.didBecomeFizzupProHandler();
        }
    };

    private BroadcastReceiver resetTabs = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.resetTabs();
        }

    };

    /**
     * Disconnects and cleans the member on an authentication change, passing the error type from
     * the intent or null when it has none.
     */
    private BroadcastReceiver logoutAndGoToGuideTour = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Error.Type errorType = null;

            if (intent.hasExtra("com.torlano.fizzup.Connection.ERROR_TYPE")) {
                errorType = (Error.Type) intent.getSerializableExtra("com.torlano.fizzup.Connection.ERROR_TYPE");
            }

            SystemUtils.disconnectAndCleanMember(HomeTabActivity.this, ApplicationState.sharedInstance().getAppMember(), errorType);
        }

    };

    /**
     * Receives UpdateUnreadMessageCount, which updateNotificationChatBadge and the code 9 result
     * broadcast.
     */
    private BroadcastReceiver updateNotificationCount = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeTabActivity.this.updateNotificationSettingsBadge();
        }
    };

    private boolean shouldAllowBack = false;


    /**
     * Acts only the first time the member becomes a subscriber, and saves that fact in the shared
     * state so later calls do nothing. It shows the welcome bridge screen (female or male text,
     * male when the member is unknown), deletes the stored sequential session and refreshes the
     * smart dashboard.
     */
    private void didBecomeFizzupProHandler() {
        this.wasAlreadySubscriber = ApplicationState.sharedInstance().wasAlreadySubscriber();

        if (this.wasAlreadySubscriber) {
            // Do nothing
        } else {
            this.wasAlreadySubscriber = true;

            ApplicationState.sharedInstance().setWasAlreadySubscriber(this.wasAlreadySubscriber);

            Member member = ApplicationState.sharedInstance().getAppMember();

            new BridgeActivity.BridgeActivityBuilder()
                    .setTitle(getString(R.string.register_bridge_3_title))
                    .setContentText(getString((member != null && !member.isMale()) ? R.string.register_bridge_3_description_female : R.string.register_bridge_3_description_male))
                    .deactivateBackButton(true)
                    .setBottomButton(getString(R.string.register_bridge_3_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The view's context may be an AppCompat TintContextWrapper rather
                            // than the activity, so it is unwrapped before finishing the bridge
                            // screen.
                            Context context = view.getContext();
                            if (context instanceof TintContextWrapper) {
                                ((Activity) ((TintContextWrapper) view.getContext()).getBaseContext()).finish();
                            } else {
                                ((Activity) context).finish();
                            }
                        }
                    })
                    .setLifeCycleCallback(new BasicCallbackObject<Object>() {
                        @Override
                        public void completionHandler(Object o) {
                            BridgeActivity.LifeCycleState state = (BridgeActivity.LifeCycleState) o;

                            // The HUD is dismissed once the bridge screen has been created.
                            if (state == BridgeActivity.LifeCycleState.CREATE) {
                                HUDUtils.dismissHUD();
                            }
                        }
                    })
                    .setImageDrawable(ResourcesResolver.sharedInstance().getWelcomeImage(this))
                    .show(this);

            // The sequential session is deleted from SQLite only when both the database and the
            // session exist, and the training manager's copy is then cleared.
            if (FizzupDatabase.getInstance().getSQLiteDatabase() != null && TrainingManager.sharedInstance().getMemberSessionSequential() != null) {
                MemberSessionSequential.deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase(), TrainingManager.sharedInstance().getMemberSessionSequential().getIdentifier());

                TrainingManager.sharedInstance().setMemberSessionSequential(null);
            }

            FizzupNotifications.refreshSmartDashboard();
        }

    }

    private void didNotBecomeFizzupProHandler() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.android_alert_did_not_subscribe_message));
        builder.setPositiveButton(this.getString(R.string.common_ok), (di, which) -> {});

        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder);
    }

    private void didNotBecomeFizzupProduct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.android_checkout_products_error_alert_message));
        builder.setPositiveButton(this.getString(R.string.common_ok), (di, which) -> {});

        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(builder);
    }

    /**
     * Works out the unread message count and broadcasts it. A connected chat supplies its own
     * total and ignores the given count. Otherwise the given count is used, and a count above 0
     * also enables the chat and requests the member's follower contacts. The broadcast reaches
     * updateNotificationCount, which redraws the social badge.
     */
    private void updateNotificationChatBadge(int messageCount) {
        int count = messageCount;

        if (ChatUtils.isConnected()) {
            count = ChatUtils.getTotalNumberOfUnreadMessages(this);
        } else {
            if (messageCount > 0) {
                ChatUtils.enableChat(this, null);

                Member friend = ApplicationState.sharedInstance().getAppMember();

                if (friend != null) {
                    SocialUtils.getFollowersContactList(friend.getIdentifier(), 0, null);
                }
            }
        }

        ApplicationState.sharedInstance().setMessageCount(count);
        FizzupNotifications.sendNotification(this, "UpdateUnreadMessageCount");
    }

    /**
     * Badge number is the stored message count plus 1 for a guest member; for example 2 messages
     * for a guest shows 3. The badge view is inflated into the social item the first time it is
     * needed and reused afterwards.
     */
    public void updateNotificationSettingsBadge() {
        int messageCount = ApplicationState.sharedInstance().getMessageCount();
        messageCount += ApplicationState.sharedInstance().getAppMember() != null
                ? ApplicationState.sharedInstance().getAppMember().isGuest() ? 1 : 0
                : 0;

        this.toggleNotificationSettingsBadgeDisplay(messageCount > 0);

        if (messageCount > 0) {
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) this.bottomNavigationView.getChildAt(0);
            BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(TAB_SOCIAL_ID);

            View badgeLayout = itemView.findViewById(R.id.badgeLayout);
            if (badgeLayout == null) {
                badgeLayout = LayoutInflater.from(this).inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
                itemView.addView(badgeLayout);
            }

            TextView badgeTextView = badgeLayout.findViewById(R.id.badge_text);

            if (badgeTextView != null) {
                badgeTextView.setText(String.valueOf(messageCount));
            }
        }
    }

    /**
     * Shows or hides the social item's badge; before the first badge is inflated there is nothing
     * to toggle and the call does nothing.
     */
    public void toggleNotificationSettingsBadgeDisplay(boolean show) {
        BottomNavigationMenuView item = (BottomNavigationMenuView) this.bottomNavigationView.getChildAt(0);

        BottomNavigationItemView itemView = (BottomNavigationItemView) item.getChildAt(TAB_SOCIAL_ID);
        View badgeLayout = itemView.findViewById(R.id.badgeLayout);

        if (badgeLayout != null) {
            if (show) {
                badgeLayout.setVisibility(View.VISIBLE);
            } else {
                badgeLayout.setVisibility(View.GONE);
            }
        }
    }

}
