/*
 * Drives the home dashboard for the member's next sequential training session. It shows the level
 * and progress, a relative date with the estimated duration, a boost circle, a coach picture and
 * three add-on toggles, and it starts the session or checkout from buttons. The session comes from
 * the hosting HomeTabActivity or from saved instance state and is held in memberSessionSequential,
 * which most display methods read; the add-on flags are both shown and written back into that
 * session. refreshUI reloads the session and runs refreshView then initUIComponents, and
 * onCreateView also runs initAddonSelected. A tutorial tour chains tooltips over the play area and
 * the add-on buttons with AsyncTasks and delayed Handlers, while tab clicks and the Play and
 * checkout actions are disabled.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.utils.FizzupTypes;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingObjective;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SoundUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.WorkoutUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.fizzup.utils.view.TutoTourStep;
import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class HomeFragment extends Fragment {

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView, so the session and
     * add-on flags survive recreation.
     */
    private static String MEMBER_SESSION = "com.torlano.fizzup.MEMBER_SESSION";
    private static String IS_RELAX_ON = "com.torlano.fizzup.IS_RELAX_ON";
    private static String IS_SIXPACK_ON = "com.torlano.fizzup.IS_SIXPACK_ON";
    private static String IS_CALBURNER_ON = "com.torlano.fizzup.IS_CALBURNER_ON";
    private static String CAN_DISPLAY_POPUP_ADDON = "com.torlano.fizzup.CAN_DISPLAY_POPUP_ADDON";

    int IdToPush;
    int memberIdToPush;
    boolean hasUnsentMemberSessions;
    private boolean isCurrentlyVisible;

    private RhythmCircleView circularProgressView;
    private ProgressBar progressBarLevel;
    private TextView textViewLevel;
    private TextView textViewDateAndTime;
    private ImageView imageViewCoach;
    private Button buttonPlay;
    private TextView textViewClickOnPlay;
    private Button buttonCalburner;
    private Button buttonSixPack;
    private Button buttonRelax;
    private Button buttonCheckout;

    Animation animScale;
    private ViewGroup mLayoutNoWorkoutData;
    private LinearLayout linearLayoutFizzUpPRO;

    /**
     * Member captured in onCreateView. setViewButtonCheckout compares its subscriber status with
     * the current application member to notice a change since the view was built.
     */
    Member member;
    boolean canDisplayPopupAddon = true;
    private boolean checkDisplayPopupCheckoutLevelStarted = false;
    private boolean checkDisplayPopupCheckoutLevelFinished = false;
    private boolean shouldDisplayPopupCheckoutLevel = false;
    private boolean checkIfWarmupShouldBeSkippedLastLoadingValue = false;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    boolean noNextSession = false;
    private View mRootView;

    boolean isSixPackOn;
    boolean isRelaxOn;
    boolean isCalburnerOn;

    private Activity activity;

    boolean bool_attach = false;

    /**
     * True while the tutorial tour has disabled the UI (set in enableUI). While it is set, the
     * Play click listener and launchCheckout do nothing.
     */
    private boolean isTutoTourLaunch = false;

    private boolean isSendingMemberSessions = false;
    private boolean isCheckingForAdditionalMemberSessionDownloads = false;
    boolean canPushFinalProgressionActivity = true;
    boolean hasAlreadyCalledGetMemberPrograms;
    boolean hasJustSubscribed = false;

    Timer timerReSync;
    MemberSessionSequential memberSessionSequential;

    /**
     * Guards buttonPlayClicked against re-entry. It is set on the first tap and cleared 5 seconds
     * after the press animation ends, or at once when launchGoProceed shows the already-done
     * dialog.
     */
    private boolean alreadyClicked = false;

    /**
     * Tutorial tour timings in milliseconds: the delay before a step's target button is animated,
     * the delay before the first step, and the pause between one step's tooltip closing and the
     * next one opening.
     */
    int timeBeforeButtonAnimationLaunch = 1000;
    int timeBeforeBeginning = 1500;
    int timeBetweenTwoSteps = 300;

    /**
     * Set when launchTutorialTour starts a tour and cleared in finishTutorialTour, so a second
     * call while a tour is starting or running returns early.
     */
    private boolean isAlreadyTryingToLaunchTutorialTour = false;


    public void setMemberProgramSessionToPerform(MemberSessionSequential memberSessionSequential) {
        this.memberSessionSequential = memberSessionSequential;
    }

    public HomeFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance() {
        // Returns a fragment with an empty arguments Bundle, so onCreate finds no ARG_PARAM values
        // and mParam1 and mParam2 stay null.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }

        // The activity reference is kept for later use with resources, sounds, settings and
        // runOnUiThread. refreshUI only reloads the session when this is a HomeTabActivity.
        activity = (Activity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The session must be Parcelable to be stored here. onCreateView restores it together with
        // the three add-on flags and the popup flag.
        savedInstanceState.putParcelable(MEMBER_SESSION, memberSessionSequential);
        savedInstanceState.putBoolean(IS_CALBURNER_ON, isCalburnerOn);
        savedInstanceState.putBoolean(IS_RELAX_ON, isRelaxOn);
        savedInstanceState.putBoolean(IS_SIXPACK_ON, isSixPackOn);
        savedInstanceState.putBoolean(CAN_DISPLAY_POPUP_ADDON, canDisplayPopupAddon);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Snapshot of the member at view creation, later compared by setViewButtonCheckout against
        // the current application member.
        member = ApplicationState.sharedInstance().getAppMember();


        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        textViewClickOnPlay = (TextView) rootView.findViewById(R.id.textViewClickOnPlay);
        // The same scale animation is shared by Play, the add-on buttons and the tutorial step
        // animations. A listener that buttonPlayClicked sets on it therefore fires for whichever
        // view runs it, until launchGoProceed clears the listener.
        animScale = AnimationUtils.loadAnimation(activity, R.anim.anim_vibrate);
        imageViewCoach = (ImageView) rootView.findViewById(R.id.imageViewNico);
        textViewLevel = (TextView) rootView.findViewById(R.id.textViewLevel);
        progressBarLevel = (ProgressBar) rootView.findViewById(R.id.progressBarLevel);
        linearLayoutFizzUpPRO = (LinearLayout) rootView.findViewById(R.id.linearLayoutFizzUpPRO);
        circularProgressView = (RhythmCircleView) rootView.findViewById(R.id.circularProgressGreenView);
        textViewDateAndTime = (TextView) rootView.findViewById(R.id.textViewDateAndTime);
        mLayoutNoWorkoutData = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutNoWorkoutData);

        buttonPlay = (Button) rootView.findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on Play are ignored while the tutorial tour is running.
                if (!isTutoTourLaunch) buttonPlayClicked(v);
            }
        });
        buttonCalburner = (Button) rootView.findViewById(R.id.buttonCalburner);
        buttonCalburner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCalburnerClicked(v);
            }
        });
        buttonSixPack = (Button) rootView.findViewById(R.id.buttonSixPack);
        buttonSixPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonSixPackClicked(v);
            }
        });
        buttonRelax = (Button) rootView.findViewById(R.id.buttonRelax);
        buttonRelax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonRelaxClicked(v);
            }
        });
        buttonCheckout = (Button) rootView.findViewById(R.id.buttonCheckout);
        buttonCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCheckout("HomeCheckoutButton");
            }
        });

        // Add-on buttons start hidden and the "click on play" hint starts shown. initAddonSelected
        // reveals the buttons when the session allows extras.
        buttonCalburner.setVisibility(View.INVISIBLE);
        buttonSixPack.setVisibility(View.INVISIBLE);
        buttonRelax.setVisibility(View.INVISIBLE);
        textViewClickOnPlay.setVisibility(View.VISIBLE);

        mRootView = rootView;

        // Restoring happens before the fallback to the activity's session, so a recreated fragment
        // starts from its saved session and flags.
        if (savedInstanceState != null) {
            memberSessionSequential = savedInstanceState.getParcelable(MEMBER_SESSION);
            isCalburnerOn = savedInstanceState.getBoolean(IS_CALBURNER_ON);
            isRelaxOn = savedInstanceState.getBoolean(IS_RELAX_ON);
            isSixPackOn = savedInstanceState.getBoolean(IS_SIXPACK_ON);
            canDisplayPopupAddon = savedInstanceState.getBoolean(CAN_DISPLAY_POPUP_ADDON);
        }

        // The cast assumes the host is a HomeTabActivity; any other host throws ClassCastException
        // here.
        if (memberSessionSequential == null) {
            memberSessionSequential = ((HomeTabActivity) getActivity()).getMemberSessionSequential();
        }
        // When the stored activity is a HomeTabActivity, refreshUI reloads memberSessionSequential
        // from it, so the activity's current session replaces any restored value before the views
        // are filled. setAddonImages then re-derives the add-on flags from that session.
        refreshUI();
        this.setMemberProgramSessionToPerform(memberSessionSequential);
        refreshView();
        initUIComponents();
        initAddonSelected();


        // Sets the boost from the member snapshot taken above. refreshView does the same from the
        // current application member.
        if (circularProgressView != null && member != null) {
            circularProgressView.setBoost(member.getFizzupBoost());
            circularProgressView.setBoostColor(member.getFizzupBoostColor());
            circularProgressView.invalidate();
        }


        return rootView;
    }

    /**
     * Opens checkout through the host with the given tracking label and source 0. It does nothing
     * while the tutorial tour is running.
     */
    public void launchCheckout(String tracking) {
        if (!isTutoTourLaunch)
            ((HomeTabActivity) getActivity()).goToCheckout(tracking, FizzupKissMetrics.FIZKMSource.valueOf(0), false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // bool_attach is read by launchTutorialTour, which only starts the tour while the fragment
        // is attached.
        bool_attach = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        /* Do not launch the animation again if the workout of the day is already done */
        if (!AppSettings.isLastTrainingDoneToday(activity)) {
            // The pulse is skipped when the view has not been created or the fragment is not
            // added. The guard above also skips it once today's training is done.
            if (buttonPlay != null && isAdded()) {
                // Pulses Play by fading alpha from 1.0 to 0.5 over 500 ms and then reversing,
                // forever, so one full cycle takes 1 second.
                Animation anim = new AlphaAnimation(1.0f, 0.5f);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                // Infinitely repeat
                anim.setRepeatCount(Animation.INFINITE);
                // Flip animation to reverse direction back after
                anim.setRepeatMode(Animation.REVERSE);
                buttonPlay.startAnimation(anim);
            }
        }

        // Re-evaluated on every start, so the PRO banner follows subscription changes made while
        // the fragment was stopped.
        this.setViewButtonCheckout();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUI();
    }

    /**
     * Re-reads the session from the host HomeTabActivity, redraws the boost and coach image, and
     * refills the level, progress, add-on images and date text. It is called from onCreateView and
     * from every onResume.
     */
    public void refreshUI() {
        if (activity instanceof HomeTabActivity) {
            memberSessionSequential = ((HomeTabActivity) activity).getMemberSessionSequential();
        }
        refreshView();
        initUIComponents();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        bool_attach = false;
    }

    /**
     * Non-subscribers are sent to checkout instead of toggling. Subscribers flip the flag, store
     * it in the session, and refresh the date/duration text and the coach picture.
     */
    public void buttonCalburnerClicked(View v) {
        v.startAnimation(animScale);
        if (!ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
            launchCheckout("HomeExtras");
        } else {
            // The flag is flipped before buttonAddonPressed, which only uses the new value and
            // returns it unchanged.
            isCalburnerOn = !isCalburnerOn;
            isCalburnerOn = buttonAddonPressed(buttonCalburner, R.drawable.picto_calburner_on, R.drawable.picto_calburner_add, isCalburnerOn);
            memberSessionSequential.setCoachingCalburner(isCalburnerOn);
            initializeTextViewDateAndTime();
            displayCoachImage();
        }
    }

    public void buttonRelaxClicked(View v) {
        v.startAnimation(animScale);
        if (!ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
            launchCheckout("HomeExtras");
        } else {
            // Same flow as buttonCalburnerClicked, using the relax drawables and setCoachingRelax.
            isRelaxOn = !isRelaxOn;
            isRelaxOn = buttonAddonPressed(buttonRelax, R.drawable.picto_relax_on, R.drawable.picto_relax_add, isRelaxOn);
            memberSessionSequential.setCoachingRelax(isRelaxOn);
            initializeTextViewDateAndTime();
            displayCoachImage();
        }
    }

    public void buttonSixPackClicked(View v) {
        v.startAnimation(animScale);
        if (!ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
            launchCheckout("HomeExtras");
        } else {
            // Same flow as buttonCalburnerClicked, using the sixpack drawables and
            // setCoachingSixPack.
            isSixPackOn = !isSixPackOn;
            isSixPackOn = buttonAddonPressed(buttonSixPack, R.drawable.picto_sixpack_on, R.drawable.picto_sixpack_add, isSixPackOn);
            memberSessionSequential.setCoachingSixPack(isSixPackOn);
            initializeTextViewDateAndTime();
            displayCoachImage();
        }
    }

    /**
     * Picks the on drawable when isOn is true and the add drawable otherwise, then plays the
     * matching selected or unselected sound. It returns isOn unchanged so callers can assign it
     * back.
     */
    private boolean buttonAddonPressed(Button button, int imageNameOn, int imageName, boolean isOn) {
        int res = !isOn ? imageName : imageNameOn;

        button.setBackgroundResource(res);
        playSound(isOn);

        // return isOn afin de renvoyer la valeur à mettre à la variable en sortie de méthode.
        return isOn;
    }

    /**
     * Acts only when a session is loaded. The first tap attaches a listener to the shared press
     * animation: the animation's start shows a loading HUD and its end launches the session.
     * alreadyClicked prevents the listener from being attached again until it is cleared, but the
     * press animation itself plays on every tap.
     */
    public void buttonPlayClicked(View v) {
        if (memberSessionSequential != null) {
            if (!alreadyClicked) {
                alreadyClicked = true;

                animScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        HUDUtils.showHUD(activity, getString(R.string.HUDMessageLoading), 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // launchGoProceed clears the listener, so later runs of the shared
                        // animation from other buttons do not launch the session again.
                        launchGoProceed();

                        Handler handler = new Handler();
                        // Play becomes usable again 5 seconds after the launch. The already-done
                        // path in launchGoProceed clears the flag immediately instead.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alreadyClicked = false;
                            }
                        }, 5000);
                    }
                });
            }
            v.startAnimation(animScale);
        }
    }

    /**
     * Builds the text as the "when" label, the double_point string, then the estimated minutes in
     * bold, with a line break before the minutes on tablets. It does nothing until the fragment is
     * added and a session is loaded.
     */
    private void initializeTextViewDateAndTime() {

        if (isAdded() && memberSessionSequential != null) {

            Date dateToday = new Date();
            Date dateTraining = memberSessionSequential.getDateAsDate();
            String when = "";
            double nMilliSecondsInADay = 24 * 3600 * 1000;

            // Whole days between now and the session date, rounded down. A session 36 hours ago
            // gives 1.5, floored to 1 ("yesterday"). A session 2.5 days ahead gives -2.5, floored
            // to -3, which falls in the -9..-1 band and formats 3 into nextBetween1and9Days.
            int nbDays = (int) Math.floor((dateToday.getTime() - dateTraining.getTime()) / nMilliSecondsInADay);

            // Order matters: 0, -1 and 1 get their own words before the ranges are tested. More
            // than 9 days ahead becomes nextInFewDays, 2 to 999 days late uses lateDays, and
            // anything beyond that uses fewDaysLate.
            if (nbDays == 0) {
                when = this.getString(R.string.today);
            } else if (nbDays == -1) {
                when = this.getString(R.string.tomorrow);
            } else if (nbDays == 1) {
                when = this.getString(R.string.yesterday);
            } else if (nbDays < 0 && nbDays >= -9) {
                when = String.format(this.getString(R.string.nextBetween1and9Days), (nbDays * -1));
            } else if (nbDays < 0) {
                when = this.getString(R.string.nextInFewDays);
            } else if ((nbDays > 0) && (nbDays <= 999)) {
                when = String.format(this.getString(R.string.lateDays), nbDays);
            } else {
                when = this.getString(R.string.fewDaysLate);
            }

            // Divided by 60 with integer truncation, so an estimated time of 150 shows 2.
            int durationInMinutes = memberSessionSequential.getEstimatedTime() / 60;

            // Adapt the text layout for the tablet version.
            if (SystemUtils.getDeviceType(activity).equalsIgnoreCase("Tablet")) {
                textViewDateAndTime.setText(Html.fromHtml(when + this.getString(R.string.double_point) + "<br><b>" + durationInMinutes + " " + this.getString(R.string.min) + "</b>"));
            } else {
                textViewDateAndTime.setText(Html.fromHtml(when + this.getString(R.string.double_point) + "<b>" + durationInMinutes + " " + this.getString(R.string.min) + "</b>"));
            }
        }
    }

    /**
     * Chooses the coach picture. Just after a training it shows one of three after-training
     * images. Otherwise, session 1.1 forces the two-add-on picture; failing that, the picture
     * follows the number of selected add-ons, and with none selected it follows the boost colour
     * and value.
     */
    private void displayCoachImage() {
        int numberSelectedAddons = 0;
        numberSelectedAddons += isSixPackOn ? 1 : 0;
        numberSelectedAddons += isCalburnerOn ? 1 : 0;
        numberSelectedAddons += isRelaxOn ? 1 : 0;

        if (ApplicationState.sharedInstance().getAppMember() != null) {
            /* If the session has just finished, we get the corresponding image number (from 1 to 3) ! */
            int imageNumberOfTraining = ApplicationState.sharedInstance().hasJustFinishedTrainingImageNumber();
            // Numbers 1 to 3 map to the after-training images. A value of 3 or less outside that
            // range keeps the welcome_badboost default from the switch, and a value above 3 falls
            // through to the normal branch.
            if (ApplicationState.sharedInstance().hasJustFinishedTraining() && imageNumberOfTraining <= 3) {

                int res = R.drawable.welcome_badboost;

                switch (imageNumberOfTraining) {
                    case 1:
                        res = R.drawable.aftertraining_1;
                        break;
                    case 2:
                        res = R.drawable.aftertraining_2;
                        break;
                    case 3:
                        res = R.drawable.aftertraining_3;
                        break;
                    default:
                        break;
                }

                imageViewCoach.setImageDrawable(activity.getResources().getDrawable(res));
            } else {
                //Session 1.1 displays the addon coach.

                if (memberSessionSequential != null && memberSessionSequential.isSession1_1()) {
                    imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_addons_2addons));
                }
                /* else, we display if there is addons selected or not... */
                else if (numberSelectedAddons == 1)
                    imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_addons_1addon));
                else if (numberSelectedAddons == 2)
                    imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_addons_2addons));
                else if (numberSelectedAddons == 3)
                    imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.add_addons_3addons));

                    /* Otherwise the user has no addon selected ! */
                else if (ApplicationState.sharedInstance().getAppMember().getFizzupBoostColor() == FizzupTypes.FizzupBoostColor.BoostColorGreen) {

                    /* We get user boost ! */
                    int boost = ApplicationState.sharedInstance().getAppMember().getFizzupBoost();
                    // With a green boost, a boost of 5 or more shows goodboost_4, 3 or 4 shows
                    // goodboost_2_4, and 2 or less shows welcome_2. For example, a boost of 3
                    // fails > 4 but passes > 2. Any colour other than green shows
                    // welcome_badboost.
                    if (boost > 4) {
                        imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_goodboost_4));
                    } else if (boost > 2) {
                        imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_goodboost_2_4));
                    } else {
                        imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_2));
                    }
                } else {
                    imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_badboost));
                }
            }
        } else {
            // Having no application member at all also shows welcome_badboost.
            imageViewCoach.setImageDrawable(activity.getResources().getDrawable(R.drawable.welcome_badboost));
        }
    }

    private void playSound(boolean addOnSelected) {

        if (addOnSelected)
            SoundUtils.playSoundInMainBundle(activity, R.raw.addons_selected);
        else
            SoundUtils.playSoundInMainBundle(activity, R.raw.addons_unselected);

    }

    /**
     * Called at the end of the Play press animation. If constraints are enabled for the member and
     * training is already done today, it shows a dialog, hides the HUD and re-arms Play. Otherwise
     * it launches the result of memberSessionSequential.copy() rather than the field itself and
     * records the analytics event.
     */
    private void launchGoProceed() {
        /* prevent user from doing the exercises of the day twice */
        boolean alreadyDoneToday = AppSettings.isLastTrainingDoneToday(activity);
        Member appMember = ApplicationState.sharedInstance().getAppMember();
        boolean areConstraintsEnabled = AppSettings.areConstraintsEnabled(appMember);

        if (areConstraintsEnabled && alreadyDoneToday) {

            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setTitle("");
            adb.setMessage(getString(R.string.YouAlreadyRegisteredWorkout));
            adb.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            adb.show();

            HUDUtils.dismissHUD();
            alreadyClicked = false;

        } else {
            MemberSessionSequential copy = memberSessionSequential.copy();

            WorkoutUtils.launchMemberSession(activity, copy, true);

            /** KISSMETRICS **/
            FizzupKissMetrics.recordDashboardButtonPlayClicked();
        }
        // Detaching the listener on both paths ends the link set up in buttonPlayClicked.
        animScale.setAnimationListener(null);

    }

    /**
     * Does nothing before onCreateView has found the circle view. Otherwise, on the UI thread, it
     * updates the PRO banner, then the boost circle from the current member, then the coach image.
     */
    public void refreshView() {
        if (activity != null && circularProgressView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setViewButtonCheckout();

                    Member member = ApplicationState.sharedInstance().getAppMember();
                    if (member != null) {
                        circularProgressView.setBoost(member.getFizzupBoost());
                        circularProgressView.setBoostColor(member.getFizzupBoostColor());
                        circularProgressView.invalidate();
                    }

                    /* After refreshing Home screen, coach imageshould be updated*/
                    displayCoachImage();
                }
            });
        }
    }

    /**
     * Initialize all component of UI
     */
    public void initUIComponents() {
        // Without a session, only the no-next-training panel is shown; the level, progress and
        // add-on views are left as they were.
        if (memberSessionSequential == null) {
            showNoNextTrainingView(true);
        } else {
            int nLevel = memberSessionSequential.getLevel();
            int nSession = memberSessionSequential.getSessionNo();
            // The formatted level/session label is also persisted through AppSettings for the
            // member, as is the progress percentage below.
            String nextLevelToDo = activity.getString(R.string.CurrentLevelSession, nLevel, nSession);
            AppSettings.setNextLevelToDo(activity, nextLevelToDo, ApplicationState.sharedInstance().getAppMember());
            textViewLevel.setText(nextLevelToDo);

            // Integer percentage of the level completed. For example, session 3 of 8 gives 300 / 8
            // = 37. getSessionInLevel must be non-zero, or the division throws
            // ArithmeticException.
            int progress = (memberSessionSequential.getSessionNo() * 100) / memberSessionSequential.getSessionInLevel();
            AppSettings.setCurrentProgramProgress(activity, progress, ApplicationState.sharedInstance().getAppMember());
            progressBarLevel.setProgress(progress);

            WorkoutUtils.calculateNbTrialDaysLeft(activity, nLevel, nSession, memberSessionSequential.getNbDayBeforeDate());

            setAddonImages();
            initializeTextViewDateAndTime();
        }
    }

    /**
     * Compares the view-creation member with the current one and broadcasts the local
     * "RefreshMemberInfo" intent when the subscriber status has changed. The PRO banner shows
     * unless the member has just subscribed or is a subscriber; a missing current member also
     * shows it.
     */
    private void setViewButtonCheckout() {
        if (linearLayoutFizzUpPRO != null) {
            Member member2 = ApplicationState.sharedInstance().getAppMember();
            if (member != null && member2 != null && (member.isFizzupSubscriber() != member2.isFizzupSubscriber()) && activity != null) {
                Intent intent = new Intent("RefreshMemberInfo");
                //Then send the broadcast
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }

            if (!ApplicationState.sharedInstance().hasJustSubscribed() && (member2 == null || !member2.isFizzupSubscriber())) {
                linearLayoutFizzUpPRO.setVisibility(View.VISIBLE);
            } else {
                linearLayoutFizzUpPRO.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Falls back to the host's session when none is loaded. Then, if a refresh is requested or a
     * session exists, and all four views are bound, it shows the three add-on buttons (hiding the
     * play hint) only when the session allows extras, and refreshes the date text and add-on
     * images.
     */
    public void initAddonSelected() {

        if (memberSessionSequential == null && getActivity() != null) {
            memberSessionSequential = ((HomeTabActivity) getActivity()).getMemberSessionSequential();
        }

        if ((ApplicationState.sharedInstance().getShouldRefreshHomeView() || memberSessionSequential != null) && buttonCalburner != null && buttonSixPack != null && buttonRelax != null && textViewClickOnPlay != null) {


            if (memberSessionSequential != null && memberSessionSequential.isShouldDisplayExtras()) {
                buttonCalburner.setVisibility(View.VISIBLE);
                buttonSixPack.setVisibility(View.VISIBLE);
                buttonRelax.setVisibility(View.VISIBLE);
                textViewClickOnPlay.setVisibility(View.INVISIBLE);
            } else {
                buttonCalburner.setVisibility(View.INVISIBLE);
                buttonSixPack.setVisibility(View.INVISIBLE);
                buttonRelax.setVisibility(View.INVISIBLE);
                textViewClickOnPlay.setVisibility(View.VISIBLE);
            }

            initializeTextViewDateAndTime();

            setAddonImages();
        }
    }

    /**
     * Reads the three add-on flags from the session by their extras type names, overwriting any
     * restored values. It then draws locked images for non-subscribers, or on/add images for
     * subscribers. Nothing changes when there is no application member.
     */
    private void setAddonImages() {
        int imageCalburner;
        int imageSixpack;
        int imageRelax;

        Member member = ApplicationState.sharedInstance().getAppMember();
        if (member != null) {

            if (memberSessionSequential != null) {
                isSixPackOn = memberSessionSequential.isStatusForExtrasType("sixpack");
                isCalburnerOn = memberSessionSequential.isStatusForExtrasType("calburner");
                isRelaxOn = memberSessionSequential.isStatusForExtrasType("relax");
            }

            if (!member.isFizzupSubscriber()) {
                imageSixpack = R.drawable.addon_sixpack_locked;
                imageCalburner = R.drawable.addon_cardio_locked;
                imageRelax = R.drawable.addon_stretching_locked;

            } else {
                imageSixpack = isSixPackOn ? R.drawable.picto_sixpack_on : R.drawable.picto_sixpack_add;
                imageCalburner = isCalburnerOn ? R.drawable.picto_calburner_on : R.drawable.picto_calburner_add;
                imageRelax = isRelaxOn ? R.drawable.picto_relax_on : R.drawable.picto_relax_add;
            }

            // The backgrounds are set even when no session is loaded, using the current flag
            // values.
            buttonSixPack.setBackgroundResource(imageSixpack);
            buttonCalburner.setBackgroundResource(imageCalburner);
            buttonRelax.setBackgroundResource(imageRelax);

            displayCoachImage();
        }
    }

    /**
     * Starts the tour only when all three add-on buttons are visible, no tour is already starting
     * or running, the root view exists and the fragment is attached. The member is marked as
     * having played the tour before it begins.
     */
    public void launchTutorialTour() {
        if (buttonRelax != null && buttonRelax.getVisibility() == View.VISIBLE && buttonSixPack != null && buttonSixPack.getVisibility() == View.VISIBLE && buttonCalburner != null && buttonCalburner.getVisibility() == View.VISIBLE) {

            if (!isAlreadyTryingToLaunchTutorialTour && mRootView != null) {

                isAlreadyTryingToLaunchTutorialTour = true;

                if (bool_attach) {

                    /** Directly set the tutorial tour as experienced **/
                    AppSettings.setHasMemberAlreadyPlayedTutoTour(activity, ApplicationState.sharedInstance().getAppMember(), true);
                    __launchTutorialTour();
                }

            }
        }
    }

    public void launchTutoTour() {
        FizzupTypes.Sex sex = ApplicationState.sharedInstance().getAppMember().getFizzupSex();
        TrainingObjective trainingObjective = TrainingObjective.get(FizzupDatabase.getLegacyDatabase(), ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID());

        String objectivePart;
        String sexPart;
        if (trainingObjective != null && trainingObjective.getSlug() != null) {
            objectivePart = trainingObjective.getSlug().toLowerCase();
        } else {
            objectivePart = "current";
        }

        if (sex == FizzupTypes.Sex.FizzupSexMale) {
            sexPart = "male";
        } else if (sex == FizzupTypes.Sex.FizzupSexFemale) {
            sexPart = "female";
        } else {
            sexPart = "undefined";
        }

        String introLocalizedEntry = "tutotourintro" + objectivePart + sexPart;
        String addonCalburnerLocalizedEntry = "tutotourcalburneraddon" + objectivePart;
        String addonSixpackLocalizedEntry = "tutotoursixpackaddon" + objectivePart;
        String addonRelaxLocalizedEntry = "tutotourrelaxaddon" + objectivePart;
    }

    /**
     * Disables tab clicks and the Play and checkout actions, builds the tooltip texts for this
     * member, and runs the steps one after another.
     */
    public void __launchTutorialTour() {
        // Mask all clickable UI elements
        this.enableUI(false);
        // Re-enables the UI 30 seconds after the start, whatever state the tour is in.
        // finishTutorialTour also re-enables it at the normal end.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableUI(true);
            }
        }, 30000);

        FizzupTypes.Sex sex = ApplicationState.sharedInstance().getAppMember().getFizzupSex();
        TrainingObjective trainingObjective = TrainingObjective.get(FizzupDatabase.getLegacyDatabase(), ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID());

        String objectivePart;
        String sexPart;
        // Resource names are built from the lowercased objective slug (or "current" when there is
        // none) and a sex part. For example, no objective and a female member give
        // "tutotourintrocurrentfemale". The add-on keys use only the objective part, such as
        // "tutotourrelaxaddoncurrent".
        if (trainingObjective != null && trainingObjective.getSlug() != null) {
            objectivePart = trainingObjective.getSlug().toLowerCase();
        } else {
            objectivePart = "current";
        }

        if (sex == FizzupTypes.Sex.FizzupSexMale) {
            sexPart = "male";
        } else if (sex == FizzupTypes.Sex.FizzupSexFemale) {
            sexPart = "female";
        } else {
            sexPart = "undefined";
        }

        String introLocalizedEntry = "tutotourintro" + objectivePart + sexPart;
        String addonCalburnerLocalizedEntry = "tutotourcalburneraddon" + objectivePart;
        String addonSixpackLocalizedEntry = "tutotoursixpackaddon" + objectivePart;
        String addonRelaxLocalizedEntry = "tutotourrelaxaddon" + objectivePart;

        final ToolTipRelativeLayout toolTipRelativeLayout = (ToolTipRelativeLayout) mRootView.findViewById(R.id.activity_main_tooltipframelayout);

        // One task per step, in the same order as tutoTourStepArrayList, so indices match between
        // the two lists.
        final ArrayList<AsyncTask<Object, Object, Object>> steps = new ArrayList<>();


        // STEP 1
        TutoTourStep introStep = new TutoTourStep(SystemUtils.getStringResourceByName(activity, introLocalizedEntry), false, mRootView.findViewById(R.id.relativeLayoutCirclePlay), 6000);

        // STEP 2
        TutoTourStep addonCalburnerStep = new TutoTourStep(SystemUtils.getStringResourceByName(activity, addonCalburnerLocalizedEntry), true, buttonCalburner, 6000);

        // STEP 3
        TutoTourStep addonSixpackStep = new TutoTourStep(SystemUtils.getStringResourceByName(activity, addonSixpackLocalizedEntry), true, buttonSixPack, 6000);

        // STEP 4
        TutoTourStep addonRelaxStep = new TutoTourStep(SystemUtils.getStringResourceByName(activity, addonRelaxLocalizedEntry), true, buttonRelax, 6000);


        // STEP 5
        TutoTourStep playStep = new TutoTourStep(getString(R.string.tutotourgobutton), true, buttonPlay, 6000);

        // Four steps always run in this order; the Play step is appended only for non-subscribers,
        // making five.
        final ArrayList<TutoTourStep> tutoTourStepArrayList = new ArrayList<>();
        tutoTourStepArrayList.add(introStep);
        tutoTourStepArrayList.add(addonCalburnerStep);
        tutoTourStepArrayList.add(addonSixpackStep);
        tutoTourStepArrayList.add(addonRelaxStep);

        if (!ApplicationState.sharedInstance().getAppMember().isFizzupSubscriber()) {
            tutoTourStepArrayList.add(playStep);
        }

        for (int i = 0; i < tutoTourStepArrayList.size(); i++) {

            // Each task captures its own index so it can chain to temp + 1.
            final int temp = i;

            final ToolTip toolTip = new ToolTip()
                    .withColor(Color.BLACK)
                    .withAnimationType(ToolTip.AnimationType.NONE)
                    .withTextColor(Color.WHITE);

            final TextView textView = new TextView(activity);
            textView.setText(tutoTourStepArrayList.get(temp).getStringRessource());
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);

            // Adapt the text size for the tablet version.
            if (SystemUtils.getDeviceType(activity).equalsIgnoreCase("Tablet")) {
                // Tablets get 25 sp text; other devices keep the TextView default size.
                textView.setTextSize(25);
            }

            // Each step is an AsyncTask: doInBackground attaches the text view to the tooltip, and
            // onPostExecute shows the tooltip on the UI thread. Each task is executed once,
            // because launchNextTutorialStep only moves forward through the list.
            steps.add(new AsyncTask<Object, Object, Object>() {

                @Override
                protected Object doInBackground(Object... objects) {
                    if (isAdded()) {
                        toolTip.withContentView(textView);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (isAdded()) {

                        // Steps marked to animate play the shared scale animation on their target
                        // view 1000 ms after the tooltip appears.
                        if (tutoTourStepArrayList.get(temp).isHasToAnimView()) {
                            // Animate the button after a delay
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tutoTourStepArrayList.get(temp).getViewToAnim().startAnimation(animScale);
                                }
                            }, timeBeforeButtonAnimationLaunch);
                        }

                        final AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                        animation.setDuration(300);

                        // Shows the tooltip over the step's target view with a 300 ms fade-in.
                        final ToolTipView myToolTipView = toolTipRelativeLayout.showToolTipForView(toolTip, tutoTourStepArrayList.get(temp).getViewToAnim());

                        myToolTipView.setGravity(Gravity.CENTER);
                        myToolTipView.startAnimation(animation);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler();
                                // After the step's duration (6000 ms for every step here), the
                                // tooltip is removed and the next step is scheduled 300 ms later.
                                // With five steps, the tour lasts about 1500 + 5 × 6000 + 4 × 300
                                // = 32700 ms.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                                        animation.setDuration(300);
                                        if (isAdded()) {
                                            myToolTipView.remove();
                                            myToolTipView.startAnimation(animation);
                                        }
                                        // The chain continues even if the fragment was detached;
                                        // launchNextTutorialStep then does nothing.
                                        launchNextTutorialStep(steps, temp + 1, tutoTourStepArrayList, timeBetweenTwoSteps);
                                    }
                                }, tutoTourStepArrayList.get(temp).getDuration());
                            }
                        });

                    }
                }
            });

        }

        // The first step starts after 1500 ms.
        launchNextTutorialStep(steps, 0, tutoTourStepArrayList, timeBeforeBeginning);


    }

    /**
     * Schedules steps[index] on the thread pool after delay ms, or finishes the tour when index is
     * past the end. When the fragment is not added, nothing is scheduled and finishTutorialTour is
     * not called, so the 30-second handler re-enables the UI.
     */
    private void launchNextTutorialStep(final ArrayList<AsyncTask<Object, Object, Object>> steps, final int index, final ArrayList<TutoTourStep> tutoTourSteps, final int delay) {

        if (isAdded()) {
            if (index >= steps.size()) {
                finishTutorialTour();
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Delay the next tuto tour step with a Handler
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again after the delay, since the fragment can be removed
                                // while waiting.
                                if (isAdded())
                                    steps.get(index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }, delay);
                    }
                });
            }
        }
    }

    /**
     * Clears the start guard so launchTutorialTour can run again, and re-enables the UI.
     */
    private void finishTutorialTour() {
        isAlreadyTryingToLaunchTutorialTour = false;
        this.enableUI(true);
    }


    /**
     * Boolean to enable or disable touch events related to UI elements
     *
     * @param enable
     */
    private void enableUI(boolean enable) {

        // The cast assumes a HomeTabActivity host. When the fragment is detached, neither the tabs
        // nor isTutoTourLaunch change.
        HomeTabActivity activityTest = (HomeTabActivity) this.getActivity();

        if (activityTest != null) {

            ((HomeTabActivity) this.getActivity()).setTabClickable(enable);

            // isTutoTourLaunch is the inverse of enable, so disabling the UI also blocks Play and
            // checkout in this fragment.
            isTutoTourLaunch = !enable;
        }

    }

    public boolean getNextSession() {
        return noNextSession;
    }

    /**
     * Records the flag that getNextSession returns and shows or removes the no-workout panel. Both
     * steps are skipped when the fragment is not added.
     */
    public void showNoNextTrainingView(boolean noNextWorkout) {

        if (isAdded()) {
            noNextSession = noNextWorkout;

            if (noNextWorkout) {
                mLayoutNoWorkoutData.setVisibility(View.VISIBLE);
            } else {
                mLayoutNoWorkoutData.setVisibility(View.GONE);
            }
        }
    }
}
