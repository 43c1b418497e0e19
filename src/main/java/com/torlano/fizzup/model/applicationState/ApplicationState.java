/*
 * Process-wide holder for the signed-in member and for session, UI and subscription flags that
 * screens read and set between one another. The single instance is built lazily and reloads the
 * member from the SQLite database when it is built. Setting a member pushes its identity into
 * theming, crash reporting and Sentry. Logout runs in two stages: the public logout() optionally
 * ends the session on the server after fetching a token, then achieveLogout() wipes local SQLite,
 * Room and Realm data, resets the shared managers and restarts the task with the given intent.
 */
package com.torlano.fizzup.model.applicationState;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.profile.LevelData;
import com.torlano.fizzup.model.FizzupFacebook;
import com.torlano.fizzup.model.analytics.FizzupBatch;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.MemberHardware;
import com.torlano.fizzup.model.core.user.MonthActivity;
import com.torlano.fizzup.model.core.user.MonthMetric;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.database.WorkoutBuilderRepository;
import com.torlano.fizzup.model.gamification.Badge;
import com.torlano.fizzup.model.gamification.BadgeCategory;
import com.torlano.fizzup.model.nutrition.MemberNutritionMenu;
import com.torlano.fizzup.model.nutrition.NutritionMenu;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.workouts.MemberFocus;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.CrashManager;
import com.torlano.fizzup.utils.PlatformServiceConnectManager;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.billing.FizzupCheckoutUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import io.sentry.core.Sentry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class ApplicationState {

    public static String ANCHOR = "Anchor";
    public static String TRACKING = "Tracking";
    public static String DISCOUNT = "Incentive";
    public static int RequestCode = 4456;
    public static int ResultCode_Close = 178;

    private static final String TAG = "ApplicationState";

    /**
     * Created on the first sharedInstance() call and kept for the life of the process.
     */
    private static ApplicationState singleton;

    //Member
    private Member appMember;
    private long lastMemberId;
    private boolean hasAskedForLogout;
    private long lastFocusRefreshTimestamp;
    private MutableLiveData<String> subscriptionUpgradeIdLiveData;

    private boolean hasUnsentMemberSessions = false;
    private int messageCount = 0;
    //Session
    private boolean justFinishedTraining;
    //UI
    private boolean shouldRefreshHomeView;
    private boolean unlockLevelDisplay;
    private boolean shouldRefreshFriendsList;
    //Sub
    private boolean wasAlreadySubscriber;
    private boolean hasJustRegister;
    private boolean isCurrentlyInGoMode = false;
    private boolean canDisplayPopUpCheckoutIncentive;
    private boolean hasDisplayedCheckoutWhenConnected = false;
    //Installation
    private String notificationToken;
    private String afCampaignName;
    private String afCampaignSource;
    private CoachingProgram campaignCoachProgram;
    private boolean memberSessionSaved;
    private boolean workoutSaved;

    /**
     * loadAppMember() runs here while appMember is still null, so the reloaded member always gets
     * an empty level list. The notification token keeps this placeholder until
     * setNotificationToken() replaces it.
     */
    private ApplicationState() {

        lastFocusRefreshTimestamp = 0;
        loadAppMember();
        notificationToken = "NoTokenProvidedByUser-Android";
        // Starts true so the first home display refreshes.
        shouldRefreshHomeView = true;
        canDisplayPopUpCheckoutIncentive = true;
        FizzupFacebook.setUserAccessToken(AccessToken.getCurrentAccessToken());
    }

    /**
     * The first call pays for a database read through the constructor.
     */
    public static ApplicationState sharedInstance() {
        if (ApplicationState.singleton == null)
            ApplicationState.singleton = new ApplicationState();

        return ApplicationState.singleton;
    }

    public long getLastFocusRefreshTimestamp() {
        return lastFocusRefreshTimestamp;
    }

    public void setLastFocusRefreshTimestamp(long lastFocusRefreshTimestamp) {
        this.lastFocusRefreshTimestamp = lastFocusRefreshTimestamp;
    }

    // Member Getter / Setter
    @Nullable
    public Member getAppMember() {
        return this.appMember;
    }

    public void setAppMember(Member appMember) {
        this.appMember = appMember;
        // A null member only clears the field: the branding slug, Sentry user and crash
        // identifiers keep their previous values.
        if (appMember != null) {
            // A new login clears the logout guard so a later logout() can run again.
            this.hasAskedForLogout = false;
            ResourcesResolver.sharedInstance().setBrandingSlug(appMember.getCurrentInfluencerSlug());
            Sentry.setUser(this.appMember.getSentryUser());
            CrashManager.INSTANCE.setUserIdentifier(String.valueOf(this.appMember.getIdentifier()));
            String role = FizzupTypes.roleToString(this.appMember.getFizzupRole());
            // Role and UUID are only written when present, so a missing one leaves any earlier
            // value in place.
            if (role != null) CrashManager.INSTANCE.setString("Role", role);
            String uuid = this.appMember.getUuid();
            if (uuid != null) CrashManager.INSTANCE.setString("UUID", uuid);
        }
    }

    public long getLastMemberId() { return this.lastMemberId; }

    public void setLastMemberId(long memberId) { this.lastMemberId = memberId; }

    public String getNotificationToken() {
        return this.notificationToken;
    }

    public void setNotificationToken(String notifToken) {
        this.notificationToken = notifToken;
    }

    public MutableLiveData<String> getSubscriptionUpgradeIdLiveData() {
        // Created lazily on first access, so observers and setSubscriptionUpgradeId() share one
        // instance.
        if (subscriptionUpgradeIdLiveData == null)
            subscriptionUpgradeIdLiveData = new MutableLiveData<>();
        return subscriptionUpgradeIdLiveData;
    }

    public void setSubscriptionUpgradeId(@Nullable String subId) {
        // Observers are notified only for a non-null id that differs from the stored one.
        // postValue delivers on the main thread, so this can be called from a background thread.
        if (subId != null && !subId.equals(AppSettings.getSubscriptionUpgradeId())) getSubscriptionUpgradeIdLiveData().postValue(subId);
        // The stored value is always overwritten, including with null.
        AppSettings.setSubscriptionUpgradeId(subId);
    }

    public void loadAppMember() {

        // Levels held by the in-memory member are carried over, because the member reloaded from
        // the database would otherwise replace them.
        List<LevelData> levelsData = new ArrayList<>();
        if (this.appMember != null && this.appMember.getProgramV1Levels() != null && this.appMember.getProgramV1Levels().size() > 0) {
            levelsData = this.appMember.getProgramV1Levels();
        }

        // Without an open SQLite database nothing is loaded and the current member stays as it is.
        if (FizzupDatabase.getInstance().getSQLiteDatabase() != null) {
            List<Member> arraySelectMember = Member.getAll(FizzupDatabase.getInstance().getSQLiteDatabase());
            // Only exactly one stored member row counts as a signed-in member. With zero rows or
            // several, appMember is left unchanged.
            if (arraySelectMember != null && arraySelectMember.size() == 1) {
                this.setAppMember(arraySelectMember.get(0));
                this.appMember.setProgramV1Levels(levelsData);
            }
        }
    }

    public void logout(final Activity activity, final boolean isConnected, final Intent intent) {
        // Set before the guard, so a repeated call still requests a home refresh.
        this.setShouldRefreshHomeView(true);
        // The flag guards against a second logout while one is in flight; it is reset in the
        // private logout() when a member exists, and when a member is set (a new login).
        if (!this.hasAskedForLogout) {
            this.hasAskedForLogout = true;
            AppSettings.setDateLog(this.getAppMember());
            // When connected, the HUD is shown here and achieveLogout() is called with true so it
            // does not show a second one. Offline, the server call is skipped and the local
            // cleanup runs at once.
            if (isConnected) {
                HUDUtils.showHUD(activity, FizzupApplication.getInstance().getString(R.string.HUDMessageLoading), FizzupConstants.HUD_Logout_1);
                Promise<AuthentificationToken, Void, Void> tokenPromise = FizzupAPIBase.getToken();
                // A null promise means no server logout and no local cleanup happen in this call.
                if (tokenPromise != null) {
                    tokenPromise.done(new DoneCallback<AuthentificationToken>() {
                        @Override
                        public void onDone(final AuthentificationToken authToken) {
                            // Logged out meanwhile (its credentials refused): a server logout now would end the generic token
                            if (getAppMember() == null) return;
                            new CoroutinesAsyncTask<Void, Void, Error>() {

                                @Override
                                public Error doInBackground(Void... params) {
                                    // The member is read on the background thread at the time of
                                    // the call, not captured beforehand.
                                    return APIMember.logout(ApplicationState.this.getAppMember(), authToken);
                                }

                                @Override
                                public void onPostExecute(Error error) {
                                    // Logged out meanwhile (its credentials refused): nothing is left to end
                                    if (getAppMember() != null) achieveLogout(activity, true, intent);
                                }
                            }.execute();
                        }
                    });
                }
            } else {
                this.achieveLogout(activity, false, intent);
            }
        }
    }

    public final void achieveLogout(Activity activity, boolean isConnected, final Intent intent) {

        // Only the offline path shows the HUD here, because the connected path showed it in
        // logout(Activity, boolean, Intent).
        if (!isConnected)
            HUDUtils.showHUD(activity, activity.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_Logout_2);

        ResourcesResolver.sharedInstance().resetTheme();
        // Builder tables live in the Room database, apart from the SQLite member row and the Realm
        // objects cleared below.
        new WorkoutBuilderRepository(FizzupDatabase.getInstance().getRoomDatabase().getBuilderDao()).cleanWorkoutBuilderTables();

        // Must run before setAppMember(null), because the private logout() acts only while a
        // member is still set.
        this.logout();
        this.setWasAlreadySubscriber(false);
        // Every listed Realm type is deleted in one transaction, removing all of the member's
        // cached programs, workouts, metrics and badges.
        RealmUtils.executeTransaction(realm -> {
            realm.where(MemberNutritionMenu.class).findAll().deleteAllFromRealm();
            realm.where(NutritionMenu.class).findAll().deleteAllFromRealm();
            realm.where(MemberCoachingProgram.class).findAll().deleteAllFromRealm();
            realm.where(com.torlano.fizzup.model.programs.CoachingProgram.class).findAll().deleteAllFromRealm();
            realm.where(UniqueWorkout.class).findAll().deleteAllFromRealm();
            realm.where(MemberFocus.class).findAll().deleteAllFromRealm();
            realm.where(MonthActivity.class).findAll().deleteAllFromRealm();
            realm.where(MonthMetric.class).findAll().deleteAllFromRealm();
            realm.where(MemberHardware.class).findAll().deleteAllFromRealm();
            realm.where(Badge.class).findAll().deleteAllFromRealm();
            realm.where(BadgeCategory.class).findAll().deleteAllFromRealm();
        });
        // The activity must be a FragmentActivity, otherwise this cast throws.
        FizzupCheckoutUtils.resetCachedSubscriptions((FragmentActivity) activity);

        // Clears the member even when the private logout() found none to clean.
        ApplicationState.sharedInstance().setAppMember(null);
        ApplicationState.sharedInstance().setHasDisplayedCheckoutWhenConnected(false);
        ConversationManager.sharedInstance().refreshAll();
        ConversationManager.sharedInstance().reset();
        TrainingManager.sharedInstance().reset();

        PlatformServiceConnectManager.signOut(activity);

        // With a null intent no activity is started, and the caller stays on its current screen.
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so no screen from the
            // logged-out session can be returned to.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Lets the started screen close the logout HUD that is still showing.
            intent.putExtra(GuideTour.ShouldDismissHUDOnCreateKey, true);
            activity.startActivity(intent);
        }

        Logger.Companion.getINSTANCE().addDebug(Logger.Category.Event, "logout");
    }

    private void logout() {
        Member thisMember = this.getAppMember();
        // Does nothing without a member, so a repeated call is harmless.
        if (thisMember != null) {
            LoginManager.getInstance().logOut();
            ChatUtils.disconnectChat(true);
            // Re-enables the public logout() once this logout has completed.
            this.hasAskedForLogout = false;
            this.setJustFinishedTraining(false);
            this.cleanMember(thisMember);
            FizzupKissMetrics.clearIdentity();
        }
    }

    /**
     * Accepts null: the database delete is skipped, but settings, the Batch identifier and the
     * member are still cleared.
     */
    public void cleanMember(Member thisMember) {
        if (thisMember != null) {
            thisMember.deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase());
        }
        AppSettings.ClearAll(thisMember);
        // 0L is the identifier this code uses for having no member.
        FizzupBatch.SetIdentifierForMember(0L);
        this.setAppMember(null);
        FizzupKissMetrics.clearIdentity();
    }

    // Session Getter / Setter
    public boolean hasJustFinishedTraining() {
        return this.justFinishedTraining;
    }

    /** Which of the three after-training pictures the older home shows: they take turns with the member's workouts. */
    public int hasJustFinishedTrainingImageNumber() {
        Member member = getAppMember();
        // Gives 1, 2 or 3; the modulo binds before the addition. For example, 0 or 1 trainings
        // gives 1, 2 gives 2, 3 gives 3 and 4 gives 1 again. A null member gives 1.
        return member == null ? 1 : 1 + Math.max(0, AppSettings.getNumberOfTrainingsForMember(member) - 1) % 3;
    }

    /** Whether the member is subscribed by now: a purchase made in this run has already made the member Pro. */
    public boolean hasJustSubscribed() {
        Member member = getAppMember();
        return member != null && member.isFizzupSubscriber();
    }

    public void setJustFinishedTraining(boolean justFinishedTraining) {
        this.justFinishedTraining = justFinishedTraining;
    }

    // UI Getter / Setter
    public boolean getShouldRefreshHomeView() {
        return this.shouldRefreshHomeView;
    }

    public void setShouldRefreshHomeView(boolean bool) {
        this.shouldRefreshHomeView = bool;
    }

    /** Whether the level-unlock screen (UnlockNextLevel) is to be shown; it clears it when it closes. */
    public void setUnlockLevelDisplay(boolean unlockLevelDisplay) {
        this.unlockLevelDisplay = unlockLevelDisplay;
    }

    public boolean isShouldRefreshFriendsList() {
        return this.shouldRefreshFriendsList;
    }

    public void setShouldRefreshFriendsList(boolean bool) {
        this.shouldRefreshFriendsList = bool;
    }

    // Sub Getter / Setter
    public boolean wasAlreadySubscriber() {
        return this.wasAlreadySubscriber;
    }

    public void setWasAlreadySubscriber(boolean wasAlreadySubscriber) {
        this.wasAlreadySubscriber = wasAlreadySubscriber;
    }

    public boolean hasJustRegister() {
        return this.hasJustRegister;
    }

    public void setHasJustRegister(boolean hasJustRegister) {
        this.hasJustRegister = hasJustRegister;
    }

    public boolean isCurrentlyInGoMode() {
        return isCurrentlyInGoMode;
    }

    public void setCurrentlyInGoMode(boolean currentlyInGoMode) {
        isCurrentlyInGoMode = currentlyInGoMode;
    }

    public boolean isCanDisplayPopUpCheckoutIncentive() {
        return canDisplayPopUpCheckoutIncentive;
    }

    public void setCanDisplayPopUpCheckoutIncentive(boolean bool) {
        this.canDisplayPopUpCheckoutIncentive = bool;
    }

    public boolean isTabletteThomson() {
        // Compares the device model with one fixed model string.
        return Build.MODEL.equals("TEO-QD9BK8S");
    }

    public boolean hasDisplayedCheckoutWhenConnected() {
        return hasDisplayedCheckoutWhenConnected;
    }

    public void setHasDisplayedCheckoutWhenConnected(boolean hasDisplayedCheckoutWhenConnected) {
        this.hasDisplayedCheckoutWhenConnected = hasDisplayedCheckoutWhenConnected;
    }

    public String getAfCampaignName() {
        return afCampaignName;
    }

    public void setAfCampaignName(String afCampaignName) {
        this.afCampaignName = afCampaignName;
    }

    public String getAfCampaignSource() {
        return afCampaignSource;
    }

    public void setAfCampaignSource(String afCampaignSource) {
        this.afCampaignSource = afCampaignSource;
    }

    public boolean isWorkoutSaved() {
        return workoutSaved;
    }

    public void setWorkoutSaved(boolean workoutSaved) {
        this.workoutSaved = workoutSaved;
    }

    public CoachingProgram getCampaignCoachProgram() {
        return campaignCoachProgram;
    }

    public void setCampaignCoachProgram(CoachingProgram campaignCoachProgram) {
        this.campaignCoachProgram = campaignCoachProgram;
    }

    public boolean isMemberSessionSaved() {
        return memberSessionSaved;
    }

    public void setMemberSessionSaved(boolean memberSessionSaved) {
        this.memberSessionSaved = memberSessionSaved;
    }

    public String getAppVersion() {
        // Each known configuration gets its own prefix on the same version and build number.
        if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.EC2_PREPROD)) {
            return "EC2 - V" + "2.15.4" + " (" + 418 + ")";
        } else if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD)) {
            return "V" + "2.15.4" + " (" + 418 + ")";
        } else if (FizzupConstants.AppConfiguration.equals(FizzupConstants.Config.PROD_STAGING)) {
            return "PROD_STAGING - V" + "2.15.4" + " (" + 418 + ")";
        } else {
            // Any other configuration gets an empty string, so callers may show nothing.
            return "";
        }
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
