/*
 * Shows the end-of-workout screen. It reads the finished session and a boost value from the
 * launching intent, animates the boost ring from the member's stored boost up to that value, and
 * counts the streak, minutes and calories up from zero, one after the other. The shared field
 * etape orders those counters, and countDown advances it each time a counter reaches its target.
 * The bottom button opens the rating flow if the app has not been rated yet; otherwise it shares
 * the workout on Facebook, and a successful share is reported to the server. buttonNextClicked
 * asks the server for newly unlocked quests, stacks one achievement screen per quest, and finishes
 * this activity.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.calls.APIQuest;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetRecentlyUnlockedQuests;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.quest.MemberQuest;
import com.torlano.fizzup.model.core.trainingInstances.MemberFocus;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.FacebookUtils;
import com.torlano.fizzup.utils.RateAppUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.WorkoutUtils;
import com.torlano.fizzup.utils.view.BoostHomeView;

import java.util.List;

/**
 * Owns a Facebook UiLifecycleHelper, so the lifecycle callbacks at the end of the class forward
 * each event to it.
 */
public class GoCongratz extends FizzupActivity {

    /**
     * Intent extra keys. BOOST carries the value the ring animates towards. EXTRA_QUEST and
     * EXTRA_IS_LAST are put on each achievement screen that buttonNextClicked starts.
     */
    public static String BOOST = "com.torlano.fizzup.BOOST";
    public static String EXTRA_QUEST = "quest";
    public static String EXTRA_IS_LAST = "isLast";

    private BoostHomeView circularProgressGreenView;
    private Button buttonShare_RateUs;
    private TextView textRythmValue;
    private TextView textViewMinutesValue;
    private TextView textViewCaloriesBurnedValue;
    private TextView textViewTitle;
    private TextView textViewCaloriesText;
    private TextView textViewMinutesText;
    private TextView textViewLinkWhatisRythm;
    private TextView textWorkout;

    private MemberSessionSequential memberSessionSequential;

    /**
     * Streak length taken from the session. It stays 0.0 when no session extra was passed, and 0.0
     * also switches the screen to the no-internet block.
     */
    private double straightDays;
    private int newBoost;
    /**
     * Counts animateCircle repeats, starting at 1. Each repeat draws the stored boost plus
     * repeatCount/40.
     */
    private int repeatCount;
    /**
     * Intent boost minus the member's stored boost. Only a positive value starts the ring
     * animation, and it also scales how many times that animation repeats.
     */
    private int offsetBoost;
    private long countSessionTime;
    private LinearLayout linearStraightDays;
    private LinearLayout linearNoInternet;
    private int caloriesBurned;

    /**
     * Facebook lifecycle helper, created with no session callback. It receives every lifecycle
     * event plus onActivityResult, so it can hand back the results of native share dialogs.
     */
    private UiLifecycleHelper uiHelper;

    /**
     * Quests returned by the server in buttonNextClicked. It is null until that call succeeds.
     */
    public List<MemberQuest> unlockedQuests;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.go_congratz);

        // Force screen to be in Portrait
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);
        if (portraitOnly) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Must exist before any share is attempted, because shareOnFacebook hands its pending
        // dialog call to this helper.
        this.uiHelper = new UiLifecycleHelper(this, null);
        this.uiHelper.onCreate(savedInstanceState);

        circularProgressGreenView = (BoostHomeView) findViewById(R.id.circularProgressGreenView);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textRythmValue = (TextView) findViewById(R.id.textRythmValue);
        textViewCaloriesBurnedValue = (TextView) findViewById(R.id.textViewCaloriesValue);
        textViewMinutesValue = (TextView) findViewById(R.id.textViewMinuteValue);
        buttonShare_RateUs = (Button) findViewById(R.id.buttonShareFacebook);
        textViewMinutesText = (TextView) findViewById(R.id.textViewMinutesText);
        textViewCaloriesText = (TextView) findViewById(R.id.textViewCaloriesText);
        textViewLinkWhatisRythm = (TextView) findViewById(R.id.texViewLinkRythm);

        textRythmValue.setTypeface(SystemUtils.getRobotoBoldFont(this));
        textViewCaloriesBurnedValue.setTypeface(SystemUtils.getRobotoBoldFont(this));
        textViewMinutesValue.setTypeface(SystemUtils.getRobotoBoldFont(this));

        linearStraightDays = (LinearLayout) findViewById(R.id.LayoutStraightDays);
        linearNoInternet = (LinearLayout) findViewById(R.id.LayoutNoInternet);
        linearStraightDays.setVisibility(View.VISIBLE);
        linearNoInternet.setVisibility(View.INVISIBLE);

        textWorkout = (TextView) this.findViewById(R.id.textWorkout);

        textViewTitle.setText(getString(R.string.good_work));

        Intent intent = getIntent();

        // Without a session extra, the boost, duration, streak and calories all keep their zero
        // defaults.
        memberSessionSequential = intent.getParcelableExtra(NextSession.MEMBER_SESSION);
        if (memberSessionSequential != null) {
            newBoost = intent.getIntExtra(BOOST, 0);
            countSessionTime = memberSessionSequential.getDuration();
            straightDays = memberSessionSequential.getStraightDays();
            // countSessionTime must be set before this call, because the calorie fallback
            // estimates from it.
            caloriesBurned = nbCaloriesBurned();
        }

        // On Force Bouton Bleu a ne jamais s'afficher
        ApplicationState.sharedInstance().getAppMember().setBoostColor(FizzupTypes.FizzupBoostColor.BoostColorGreen);

        // The ring starts at the stored boost and fully transparent. initCircleView makes it
        // visible in both branches below.
        this.circularProgressGreenView.setBoost(ApplicationState.sharedInstance().getAppMember().getFizzupBoost());
        this.circularProgressGreenView.setBoostColor(ApplicationState.sharedInstance().getAppMember().getBoostColor());
        this.circularProgressGreenView.invalidate();
        this.circularProgressGreenView.setAlpha((float) 0.0);

        // Example: a stored boost of 3 and an intent boost of 5 give offsetBoost 2, so the ring
        // animates 600 ms later. An intent boost of 3 or less just shows the stored value.
        offsetBoost = newBoost - ApplicationState.sharedInstance().getAppMember().getFizzupBoost();
        repeatCount = 1;
        if (offsetBoost > 0) {
            initCircleView();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateCircle();
                }
            }, 600);
        } else {
            initCircleView();
        }

        // Only a streak above one uses the in-a-row wording. A streak of 0 or 1 gets the plain
        // done text.
        if (this.straightDays > 1) {
            this.textWorkout.setText(R.string.Congratz_Workout_In_a_row);
        } else {
            this.textWorkout.setText(R.string.Congratz_Workout_Done);
        }


        //Do not facebook share for focus Workout
        if (this.memberSessionSequential != null && this.memberSessionSequential.getIsFocus()) {
            // INVISIBLE rather than GONE, so the button still keeps its space in the layout.
            buttonShare_RateUs.setVisibility(View.INVISIBLE);
        }


        // A session error, no connectivity or a zero streak each swaps the streak block for the
        // no-internet block and sets the ring color to undefined.
        if ((this.memberSessionSequential != null && this.memberSessionSequential.getError()) || !SystemUtils.isOnline(this) || this.straightDays == 0.0) {
            linearStraightDays.setVisibility(View.INVISIBLE);
            linearNoInternet.setVisibility(View.VISIBLE);
            this.circularProgressGreenView.setBoostColor(FizzupTypes.FizzupBoostColor.BoostColorUndefined);
        }

        //count down
        animateValuesOfView();

        // The label and the action of the shared button are both chosen here, from whether the app
        // was already rated.
        if (AppSettings.appsAlreadyMarked(this)) {
            buttonShare_RateUs.setText(getString(R.string.share_facebook));
            buttonShare_RateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareOnFacebook();
                }
            });
        } else {
            buttonShare_RateUs.setText(getString(R.string.go_congratz_rate_button));
            buttonShare_RateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RateUs();
                }
            });
        }

        // The rhythm link opens RythmDetail on top of this screen.
        textViewLinkWhatisRythm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoCongratz.this, RythmDetail.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Step index for animateValuesOfView. Step 0 runs the streak counter, and step 1 starts the
     * minutes and calories counters together. countDown increments it each time a counter
     * finishes, so later values match no case and the sequence stops.
     */
    int etape = 0;

    /**
     * Called once from onCreate and again by countDown each time a counter reaches its target.
     * Example: a streak of 4 counts 0 to 4, then minutes and calories both start from 0.
     */
    void animateValuesOfView() {
        switch (etape) {
            case 0: {
                countDown(this.textRythmValue, 0, (long) this.straightDays);
                break;
            }
            case 1: {
                // Shows whole minutes only, so a 150-second session displays 2.
                countDown(this.textViewMinutesValue, 0, countSessionTime / 60);
                countDown(this.textViewCaloriesBurnedValue, 0, caloriesBurned);
                break;
            }
        }
    }

    /**
     * Uses the session's own calorie count, truncated to int. Only a zero triggers the estimate,
     * which works from whole minutes in ten-minute bands and is capped for anything over an hour.
     * Example: 1500 s is 25 minutes, which falls in the 20 to 30 band and gives 189. Anything
     * under 60 s stays 0.
     */
    int nbCaloriesBurned() {
        int value = (int) memberSessionSequential.getNbCalories();
        if (value == 0) {
            long minuteCount = countSessionTime / 60;
            if (minuteCount < 1) {
                value = 0;
            }
            if (minuteCount > 0 && minuteCount <= 10) {
                value = 67;
            }
            if (minuteCount > 10 && minuteCount <= 20) {
                value = 122;
            }
            if (minuteCount > 20 && minuteCount <= 30) {
                value = 189;
            }
            if (minuteCount > 30 && minuteCount <= 40) {
                value = 237;
            }
            if (minuteCount > 40 && minuteCount <= 50) {
                value = 283;
            }
            if (minuteCount > 50 && minuteCount <= 60) {
                value = 304;
            }
            if (minuteCount > 60) {
                value = 328;
            }
        }

        return value;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Reports low memory on this screen as error 90.
        FailReportManager.sendFailReport("GoCongratz - MemoryWarning", FailReportManager.ReportType.ERROR, 90);
    }

    /**
     * Takes a View, so it can act as a click handler. It reads the session number immediately, so
     * memberSessionSequential must be non-null. The just-finished flags are set before the
     * background quest lookup starts.
     */
    public void buttonNextClicked(View v) {

        ApplicationState.sharedInstance().setJustFinishedTrainingImageNumber(memberSessionSequential.getSessionNo());
        ApplicationState.sharedInstance().setJustFinishedTraining(true);
        ApplicationState.sharedInstance().setCanDisplayCheckoutView(true);



        // Resolved on the UI thread and captured for the background call.
        final Language language = Language.getFavorite();

        // Call API to check if the user unlocked Quests with
        // this Session.
        AsyncTask<Void, Void, ResponseGetRecentlyUnlockedQuests> task =
                new AsyncTask<Void, Void, ResponseGetRecentlyUnlockedQuests>() {

                    @Override
                    protected ResponseGetRecentlyUnlockedQuests doInBackground(Void... inputs) {
                        return APIQuest.getRecentlyUnlockedQuests(GoCongratz.this, ApplicationState.sharedInstance().getAppMember(), language);
                    }

                    @Override
                    protected void onPostExecute(ResponseGetRecentlyUnlockedQuests response) {

                        // onPostExecute runs on the main thread, which is why activities can be
                        // started and this one finished from here.
                        if (response.getFizzupError() == FizzupError.FizzupNoError) {
                            unlockedQuests = response.getRecentlyUnlockedQuests();

                            if (unlockedQuests != null && unlockedQuests.size() > 0) {
                                // Each startActivity lands on top of the previous one, so the
                                // quest at index 0 is shown last, which is why only it gets
                                // EXTRA_IS_LAST true. Example: with three quests, screens start
                                // for 0, 1, 2, and the user sees 2, then 1, then 0.
                                for (int i = 0; i < unlockedQuests.size(); i++) {

                                    Intent intent = new Intent(GoCongratz.this, AchievementDoneActivity.class);
                                    intent.putExtra(EXTRA_QUEST, unlockedQuests.get(i));
                                    intent.putExtra(NextSession.MEMBER_SESSION, memberSessionSequential);
                                    if (i == 0) {
                                        intent.putExtra(EXTRA_IS_LAST, true);
                                    } else {
                                        intent.putExtra(EXTRA_IS_LAST, false);
                                    }
                                    startActivity(intent);
                                }

                                CloseGoCongratz();

                            } else {
                                // No quest was unlocked, so this falls back to the workout
                                // incentive check, using the member's current focus list read from
                                // the local database.
                                List<MemberFocus> memberFocusList = MemberFocus.getCurrentMemberFocus(FizzupDatabase.getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember());
                                WorkoutUtils.checkWorkoutIncentive(GoCongratz.this, memberSessionSequential, memberFocusList);
                            }
                        } else {
                            // The same fallback runs when the server call reports any error.
                            List<MemberFocus> memberFocusList = MemberFocus.getCurrentMemberFocus(FizzupDatabase.getSQLiteDatabase(), ApplicationState.sharedInstance().getAppMember());
                            WorkoutUtils.checkWorkoutIncentive(GoCongratz.this, memberSessionSequential, memberFocusList);
                        }

                        // Every branch of the response handling reaches this close.
                        CloseGoCongratz();
                    }
                };

        task.execute();
    }

    /**
     * Sets the go-mode and home-refresh flags in shared state, then finishes this activity.
     */
    private void CloseGoCongratz() {
        ApplicationState.sharedInstance().setCurrentlyInGoMode(true);
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        finish();
    }

    /**
     * Back presses are swallowed, so CloseGoCongratz is the only way out.
     */
    @Override
    public void onBackPressed() {
        // Avoid BackPressed after GoCongratz
        return;
    }


    /**
     * Uses an alpha animation from 1.0 to 1.0 as a timer that changes nothing on screen. It runs
     * offsetBoost*40 repeats of 6 ms each, and every repeat steps the ring by 1/40 of a boost
     * point. Example: stored 3 and target 5 give 80 repeats showing 3.025, 3.05 up to 5.0, about
     * 486 ms in all. onAnimationEnd then pins the exact newBoost.
     */
    private void animateCircle() {
        // this code is used to animate boost
        // the task is to use circularProgressGreenView
        Animation animation1 = new AlphaAnimation(1.0f, 1.0f);
        animation1.setRepeatCount(offsetBoost * 40);
        animation1.setDuration(6);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

                // Snaps the ring to the exact target once the stepped values are done.
                circularProgressGreenView.setBoost(newBoost);
                circularProgressGreenView.setBoostColor(ApplicationState.sharedInstance().getAppMember().getBoostColor());
                circularProgressGreenView.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Because repeatCount starts at 1, the first repeat already shows the stored boost
                // plus 0.025.
                circularProgressGreenView.setBoost(ApplicationState.sharedInstance().getAppMember().getFizzupBoost() + repeatCount / 40.0);
                repeatCount++;
                circularProgressGreenView.invalidate();
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Resets the ring to the stored boost and member color before stepping begins.
                initCircleView();
            }
        });
        circularProgressGreenView.startAnimation(animation1);
    }

    /**
     * Undoes the transparency set in onCreate and draws the stored boost in the member's color,
     * which onCreate forced to green.
     */
    private void initCircleView() {
        circularProgressGreenView.setAlpha((float) 1.0);
        circularProgressGreenView.setBoost(ApplicationState.sharedInstance().getAppMember().getFizzupBoost());
        circularProgressGreenView.setBoostColor(ApplicationState.sharedInstance().getAppMember().getBoostColor());
        circularProgressGreenView.invalidate();
    }

    /**
     * Counts tv up by one from tmpFinalCount to value, one step per animation end. Reaching value
     * advances etape and starts the next step.
     */
    private void countDown(final TextView tv, int tmpFinalCount, final long value) {

        tv.setText(String.format("%d", tmpFinalCount));

        // Final copy so the anonymous listener can pass on the next count.
        final int tmpFinalCount2 = tmpFinalCount;

        // target value reached: go to the next step
        if (tmpFinalCount == value) {
            etape++;
            animateValuesOfView();

        } else {
            // The delay shrinks as the count grows, because value/(count+7) is integer division
            // before it is doubled. Example: for value 30 the delay is 8 ms at count 0, 2 ms at
            // count 23, and 0 ms from 24 on.
            double intervale = (value / (tmpFinalCount + 7));
            intervale *= 2;

            // An alpha animation from 1.0 to 1.0 changes nothing on screen; its end only triggers
            // the next count.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration((long) intervale);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation ani) {

                }

                @Override
                public void onAnimationRepeat(Animation ani) {

                }

                @Override
                public void onAnimationEnd(Animation ani) {
                    countDown(tv, tmpFinalCount2 + 1, value);
                }
            });
            tv.startAnimation(animation);
        }
    }

    /**
     * Records the share metric, then prefers the native share dialog. If that dialog cannot be
     * presented, it falls back to the web feed dialog. It reads the level and session number, so
     * memberSessionSequential must be non-null.
     */
    public void shareOnFacebook() {
        // click on facebook button
        // track this action in KISSMETRICS
        FizzupKissMetrics.recordTriggerShareWorkoutFacebook();

        int nLevel = memberSessionSequential.getLevel();
        int nSession = memberSessionSequential.getSessionNo();

        final String titleString = getString(R.string.shareFacebookTitle, nLevel, nSession);


        boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

        // The native dialog is unavailable, so the feed dialog parameters are built here.
        if (canPresentShareDialog == false) {

            final Bundle params = new Bundle();
            params.putString("name", titleString);
            params.putString("link", "https://www.sportapp.example");
            params.putString("picture", "http://www.sportapp.example/images/hero_man.png");

            if (Session.getActiveSession() == null) {
                // Passing true allows the login UI. The feed dialog is shown from this callback
                // only once the session reports it is open.
                Session.openActiveSession(this, true, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        if (session.isOpened()) {
                            showFacebookFeedDialog(params);
                        }
                    }
                });
            } else {
                showFacebookFeedDialog(params);
            }

        } else {

            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setLink("http://www.sportapp.example")
                    .setRef("Fizzup")
                    .setName(titleString)
                    .build();
            // Tracking the pending call lets uiHelper match the result that comes back through
            // onActivityResult.
            uiHelper.trackPendingDialogCall(shareDialog.present());

        }

    }

    public void RateUs() {
        RateAppUtils.rateApp(this);
    }

    /**
     * FacebookUtils supplies the builder through a callback, and a null builder means nothing is
     * shown. Only a completion with no error and a non-empty result bundle counts as a share and
     * is reported to the server; anything else sends fail report 82.
     */
    private void showFacebookFeedDialog(final Bundle params) {

        FacebookUtils.GetFacebookFeedDialogCallback cb = new FacebookUtils.GetFacebookFeedDialogCallback() {
            @Override
            public void onCompleted(WebDialog.FeedDialogBuilder feedDialogBuilder) {
                if (feedDialogBuilder != null) {
                    WebDialog feedDialog = feedDialogBuilder.build();
                    feedDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
                        @Override
                        public void onComplete(Bundle values, FacebookException error) {
                            if (error == null && values != null && values.keySet().size() > 0) {
                                notifyShareMemberSession();
                            } else {
                                FailReportManager.sendFailReport("GoCongratz - Workout sharing\nError 82\nError when sharing workout on facebook", FailReportManager.ReportType.ERROR, 82);
                            }
                        }
                    });
                    feedDialog.show();
                }
            }
        };

        FacebookUtils.getFacebookFeedDialog(GoCongratz.this, params, ApplicationState.sharedInstance().getAppMember(), cb);
    }

    /**
     * Forwards results to uiHelper, which calls back here for native share dialog results. A
     * completed share is reported to the server, just as a feed dialog share is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e("Activity", String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.i("Activity", "Success!");
                notifyShareMemberSession();
            }
        });
    }

    /**
     * Notify session member session after sharing it on facebook
     */
    private void notifyShareMemberSession() {
        //do not notify the shared session on the server if it is a focus
        if (!this.memberSessionSequential.getIsFocus() && !this.memberSessionSequential.getError()) {
            // Runs the server notification off the main thread, and its outcome is ignored. Focus
            // sessions and sessions flagged with an error never reach this point.
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... inputs) {
                    APISocial.notifyShareMemberSession(GoCongratz.this, memberSessionSequential);
                    return null;
                }
            };

            task.execute();
        }
    }

    /**
     * This and the following lifecycle overrides call super first, then forward to uiHelper, which
     * tracks the Facebook session and any pending dialogs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
}
