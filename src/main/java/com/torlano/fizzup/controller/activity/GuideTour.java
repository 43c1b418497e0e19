/*
 * Launch and welcome screen that decides where the user goes next. onCreate starts a background
 * config fetch, stores any Batch push payload and deeplink, and records visit analytics. It then
 * routes on the stored member: a non-subscriber with no deeplink goes to checkout with request
 * code 2, and any other member goes straight to home. Without a member, it may open sign-in for a
 * login error and plays a looping trailer, after which an animation moves the layout to its
 * alternate constraints. The sign-up and sign-in buttons pass on the chosen sex and the deeplink.
 * The payload, deeplink, sex and player fields carry state between these steps and the lifecycle
 * callbacks.
 */
package com.torlano.fizzup.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.batch.android.Batch;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.immersive_signup.ImmersiveSignUpActivity;
import com.torlano.fizzup.utils.push.FizzupBroadcastReceiver;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.checkouts.PaymentOffer;
import com.torlano.fizzup.model.analytics.FizzupAppsFlyer;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIVersion;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.service.MemberRefreshService;
import com.torlano.fizzup.utils.AnalyticsManager;
import com.torlano.fizzup.utils.MusicManager;
import com.torlano.fizzup.utils.PlatformServiceConnectManager;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.DynamicAssetsManager;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.workoutkit.AssetsUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.util.Date;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

public class GuideTour extends FizzupActivity {
    /**
     * Intent extra read only on the no-member path: when true, the HUD is dismissed during
     * onCreate.
     */
    public static String ShouldDismissHUDOnCreateKey = "com.torlano.fizzup.ShouldDismissHUDOnCreate";
    /**
     * Set by displayVideo; released in onStop and built again in onRestart.
     */
    SimpleExoPlayer player = null;

    /**
     * Holds the last non-null Batch payload; an intent without one leaves the earlier value in
     * place.
     */
    @Nullable
    private Bundle batchPayloadBundle;
    /**
     * Set by goToNextStep just before buttonSubscribePressed reads it; it stays null if sign-up
     * starts some other way.
     */
    private FizzupTypes.Sex sex;
    /**
     * Filled from the launch intent, where a data URI takes precedence over the push extra. It is
     * forwarded as the deeplink extra to home, sign-in and sign-up. When non-empty, it also skips
     * the checkout at launch.
     */
    private String pushDeeplink;
    ConstraintLayout constraintLayout;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "GuideTour START");

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide(); //hide the title bar
        }

        setContentView(R.layout.guidtour);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Fetch the API configuration
        GuideTour.getConfig();

        //Handle Batch data sent through extra
        handleBatchCustomPayload(getIntent());

        constraintLayout = findViewById(com.torlano.workoutkit.R.id.constraintLayout);

        //Outside production, a long press lets the API URL be set manually
        if (FizzupConstants.AppConfiguration != FizzupConstants.Config.PROD) {
            constraintLayout.setLongClickable(true);
            // The OK button saves the typed URL through AppSettings and clears the generic token.
            // Returning false leaves the long click unconsumed.
            constraintLayout.setOnLongClickListener(view -> {

                LayoutInflater factory = LayoutInflater.from(GuideTour.this);
                @SuppressLint("InflateParams") final View inflatedView = factory.inflate(R.layout.forget_password_alert, null);
                final TextView desc = inflatedView.findViewById(R.id.TextView1);
                desc.setText("");

                final AlertDialog.Builder alert = new AlertDialog.Builder(GuideTour.this);

                alert.setView(inflatedView);
                alert.setTitle("API URL : (with http:// or https://)");

                alert.setPositiveButton(getString(R.string.common_ok), (dialog, whichButton) -> {
                    final EditText editBox = inflatedView.findViewById(R.id.EditText1);
                    final String newURL = editBox.getText().toString();
                    AppSettings.configUrlApi(newURL);
                    AuthentificationToken.cleanGenericToken();
                });
                alert.setNegativeButton(getString(R.string.common_cancel), (dialog, whichButton) -> {

                });

                alert.show();
                return false;
            });
        }

        // Try to restore sign in state
        PlatformServiceConnectManager.restoreLastSignedInAccount(this);

        View blackground = getView(R.id.blackground);
        Button imSubscriberWomanButton = getView(R.id.bt_sign_up_woman);
        Button imSubscriberManButton = getView(R.id.bt_sign_up_man);
        AppCompatTextView headline = getView(R.id.textViewHeadline);

        ConstraintSet constraintStart = new ConstraintSet();
        constraintStart.clone(constraintLayout);

        ConstraintSet constraintEnd = new ConstraintSet();
        // Alternate constraints from guidtour_alt, applied with a transition once the fade-out
        // below ends.
        constraintEnd.clone(this, R.layout.guidtour_alt);

        if (canPlayVideo()) {
            // After 1600 ms, the headline fades out with YoYo and the black overlay fades to alpha
            // 0, both over 600 ms. When the overlay's fade ends, both views are set to GONE and
            // the layout animates to the alternate constraints.
            new Handler().postDelayed(() -> {
                YoYo.with(Techniques.FadeOut).duration(600).playOn(headline);


                blackground.animate()
                        .alpha(0.0f)
                        .setDuration(600)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                headline.setVisibility(View.GONE);
                                blackground.setVisibility(View.GONE);
                                TransitionManager.beginDelayedTransition(constraintLayout);
                                constraintEnd.applyTo(constraintLayout);
                            }
                        });

            }, 1600);
        } else {
            // Android bellow 5.0 can't play the video
            blackground.setVisibility(View.GONE);
            // Without video, a static image replaces the backdrop and both sign-up buttons are
            // shown at once.
            constraintLayout.setBackground(getResources().getDrawable(R.drawable.img_register02_mobile));
            imSubscriberWomanButton.setVisibility(View.VISIBLE);
            imSubscriberManButton.setVisibility(View.VISIBLE);
        }

        if( imSubscriberManButton != null ) {
            imSubscriberManButton.setText(getString(R.string.register_intro_him));
        }

        if( imSubscriberWomanButton != null ) {
            imSubscriberWomanButton.setText(getString(R.string.register_intro_her));
        }

        // Deferred by 2 seconds; it records the campaign only when none is tracked yet and the
        // device is the Thomson tablet.
        new Handler().postDelayed(() -> {
            //Record the Thomson tablet campaign if no campaign is tracked yet
            if (!AppSettings.isAlreadyCampaignTracking() && ApplicationState.sharedInstance().isTabletteThomson()) {
                FizzupKissMetrics.recordCampaign("thomson", "");
            }
        }, 2000);

        // Send Analytics event "unique" to KissMetrics if no one was sent OR "visitedSite" only if last session has more than 1 hour
        if (!AppSettings.getFirstVisitedAlreadySent()) {
            FizzupKissMetrics.recordFirstVisited();
            AppSettings.setFirstVisitedAlreadySent(true);
        } else if ((new Date().getTime() - AppSettings.getLastSessionTimestamp()) >= (60 * 60 * 1000L)) {
            FizzupKissMetrics.recordVisitedSiteEvent();
            AppSettings.setLastSessionTimestamp(new Date().getTime());
            ConversationManager.sharedInstance().setRefresh(true);
            PaymentOffer.INSTANCE.setCanDisplayOfferOrUpdate(true);
        }

        FizzupAppsFlyer.enable(this);

        // When Firebase testing is on, sign-in opens right away, and the rest of onCreate still
        // runs.
        if (SystemUtils.getFirebaseTesting(this)) {
            buttonLoginPressed();
        }

        if (getIntent() != null && getIntent().getData() != null){
            pushDeeplink = getIntent().getDataString();
        } else if (getIntent() != null && getIntent().hasExtra(FizzupBroadcastReceiver.keyDeeplink)) {
            // A push's notification (FizzupBroadcastReceiver) carries its link as an extra
            pushDeeplink = getIntent().getStringExtra(FizzupBroadcastReceiver.keyDeeplink);
        }

        Member member = null;
        // The member is read only from an initialised database; otherwise the user is treated as
        // signed out.
        if (FizzupDatabase.getInstance().isInitialised()) {
            member = ApplicationState.sharedInstance().getAppMember();
        }

        if( member != null ) {
            // Checkout uses request code 2, which onActivityResult turns into a move to home. A
            // subscriber, or a launch carrying a deeplink, goes home directly.
            if( !member.isFizzupSubscriber() && TextUtils.isEmpty(pushDeeplink)) {
                CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceSmartDashboardAppLaunch, 2);
            }
            else {
                startHomeActivity();
            }

            //Schedule the periodic member refresh
            MemberRefreshService.schedule(this);
        }
        else {
            // Opens SignInActivity with the error type only if FizzupErrorManager classes it as a
            // login error. This screen is not finished, so it stays beneath.
            if (getIntent() != null && getIntent().getExtras( ) != null) {
                final Bundle args = getIntent().getExtras();
                com.torlano.utils.errorManagement.Error.Type errorType = (com.torlano.utils.errorManagement.Error.Type) args.getSerializable("com.torlano.fizzup.Connection.ERROR_TYPE");

                if( FizzupErrorManager.isLoginError(errorType) ) {
                    Intent intent = new Intent(this, SignInActivity.class);
                    intent.putExtra("com.torlano.fizzup.Connection.ERROR_TYPE", errorType);
                    startActivity(intent);
                }
            }
            if (getIntent() != null && getIntent().getBooleanExtra(ShouldDismissHUDOnCreateKey, false)) { HUDUtils.dismissHUD(); }


            AnalyticsManager.INSTANCE.sendPageView("GuideTour", getLocalClassName());
            // The trailer plays only for users with no stored member, who stay on this screen.
            if( canPlayVideo() ) {
                displayVideo();
            }
        }
        //Check storage space
        if (!FizzupDatabase.getInstance().isInitialised() && SystemUtils.getAvailableStorage() < 20971520L) {
            Log.d(TAG, "Displaying alert dialog...");
            displayPopup();
        }
        //Resume FastFollow download if needed
        resumeFastFollowAssetsDownload();
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        //Forward to Batch to handle notification tracking
        Batch.onNewIntent(this, intent);
        handleBatchCustomPayload(intent);
    }

    public void handleBatchCustomPayload(Intent intent) {

        // The payload replaces batchPayloadBundle only when present, so a later intent without one
        // keeps the earlier payload.
        Bundle payloadBundle = intent.getBundleExtra("batchPushPayload");
        if (payloadBundle != null) {
            batchPayloadBundle = payloadBundle;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        //Launch the dynamic assets download after a short delay
        new Handler(FizzupApplication.getInstance().getMainLooper()).postDelayed(() -> {
            DynamicAssetsManager.Companion.getInstance(FizzupApplication.getInstance()).launchDownload(FizzupApplication.getInstance());
        }, 2000);
    }

    private void displayVideo() {
        // The player is kept in the field so that onStop can release it.
        player = new SimpleExoPlayer.Builder(this).build();
        player.setPlayWhenReady(true);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        PlayerView playerView = findViewById(R.id.videoView);
        playerView.setUseController(false);
        playerView.setPlayer(player);

        Uri playerUri = RawResourceDataSource.buildRawResourceUri(R.raw.trailer);
        MediaSource mediaSource = AssetsUtils.INSTANCE.getMediaSourceFromResource(this, playerUri);
        player.prepare(mediaSource);
    }

    private void resumeFastFollowAssetsDownload() {
        //Launch musics manager to handle pack download (if any)
        MusicManager.INSTANCE.checkOrResumeDefaultPackDownload();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HomeTabActivity.class);
        // With a push payload, the home screen is told to refresh, and NEW_TASK with CLEAR_TASK
        // makes it the new root of the task. Batch's extras and the payload are copied onto the
        // intent.
        if (batchPayloadBundle != null) {
            //Put that notification is received and to be handle at home
            ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Batch.copyBatchExtras(getIntent(), intent);
            //Put the payload into the activity before start
            intent.putExtra("batchPushPayload", batchPayloadBundle);
        }

        if (!TextUtils.isEmpty(pushDeeplink)) {
            intent.putExtra("deeplink", pushDeeplink);
        }

        startActivity(intent);
        // Zero animation ids turn off the transition, and finish takes this screen out of the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private boolean canPlayVideo() {
        // Video needs API level 21 (Lollipop) or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    private void displayPopup() {
        // The message shows the missing space in megabytes: with 15,728,640 bytes free, 20,971,520
        // − 15,728,640 = 5,242,880, divided by 1,048,576 gives 5.
        String msg = String.format(getResources().getString(R.string.android_guideTour_low_storage_alert_content), convertBytesToReadable(20971520L - SystemUtils.getAvailableStorage()));

        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.android_guideTour_low_storage_alert_title))
                .setMessage(msg)
                .setPositiveButton(R.string.common_yes, (dialog, whichButton) -> {
                    // Yes opens the system internal storage settings in a new task.
                    Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .setIcon(android.R.drawable.ic_dialog_alert));
    }

    private int convertBytesToReadable(long bytes) {
        return (int) bytes / (1024 * 1024);
    }

    public void goToNextStep(View v){

        // Going on needs strictly more than 20,971,520 bytes free; otherwise only the storage
        // popup appears.
        if (SystemUtils.getAvailableStorage() > 20971520L) {

            // The man button picks male and the woman button picks female before sign-up. The
            // already-member text opens sign-in, and any other view id does nothing.
            if (v.getId() == R.id.bt_sign_up_man || v.getId() == R.id.bt_sign_up_woman) {
                //Start sign-up with the chosen sex
                if (v.getId() == R.id.bt_sign_up_man) {
                    sex = FizzupTypes.Sex.FizzupSexMale;
                } else {
                    sex = FizzupTypes.Sex.FizzupSexFemale;
                }

                buttonSubscribePressed();
            } else if (v.getId() == R.id.tv_already_member) {
                buttonLoginPressed();
            }
        } else {
            //Display alert view
            displayPopup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the checkout started at launch, so home opens whatever result the
        // checkout returned.
        if (requestCode == 2) {
            startHomeActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void buttonLoginPressed(){
        Intent intent = new Intent(this, SignInActivity.class);
        if (!TextUtils.isEmpty(pushDeeplink)) {
            intent.putExtra("deeplink", pushDeeplink);
        }

        // CLEAR_TOP removes activities above an existing SignInActivity in the task. This screen
        // is not finished, so Back returns to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        overridePendingTransition(R.anim.right_slide_in, R.anim.transition_no_animation);
    }

    public void buttonSubscribePressed(){
        Intent intent = new Intent(this, ImmersiveSignUpActivity.class);
        // The sex may be null if goToNextStep did not run first.
        intent.putExtra("com.torlano.fizzup.SIGN_UP_EXTRA_SEX", this.sex);
        if (!TextUtils.isEmpty(pushDeeplink)) {
            intent.putExtra("deeplink", pushDeeplink);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        overridePendingTransition(R.anim.right_slide_in, R.anim.transition_no_animation);
    }

    //APIVersion getConfig
    @SuppressLint("StaticFieldLeak")
    public static void getConfig() {
        // A null promise means no config fetch. Otherwise, once the token arrives,
        // APIVersion.getConfig runs off the main thread in a CoroutinesAsyncTask.
        Promise p = FizzupAPIBase.getToken();
        if (p != null) {
            p.done((DoneCallback<AuthentificationToken>) result -> {
                new CoroutinesAsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... voids) {
                        APIVersion.getConfig(result);
                        return null;
                    }
                }.execute();
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pauses Glide requests for this activity and its child fragments while it is stopped.
        Glide.with(this).pauseRequestsRecursive();

        if (player != null) {
            // The player is stopped with a reset, released, and nulled, which is the state
            // onRestart looks for.
            player.stop(true);
            player.release();
            player = null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The video released in onStop is played again when the screen comes back.
        PlayerView playerView = findViewById(R.id.videoView);
        // Rebuilds only when the field was cleared and the PlayerView still holds a player. That
        // holds only after displayVideo ran on the no-member path and onStop released it.
        if (player == null && playerView != null && playerView.getPlayer() != null) {
            displayVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
