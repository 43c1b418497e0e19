/*
 * Lets the member choose a training objective, and during sign-up also an activity level, from
 * lists of SportObjective passed in the intent. The radio buttons are built in code, and each is
 * tagged with its position in its list. The change listeners use that tag to find the
 * SportObjective and write its identifier onto the shared app member at once. Continue sends the
 * member info in the background. On sign-up it then goes to the pull-up bar screen when objective
 * 1 is chosen, and home otherwise. On the other path it fetches the available programs and sends
 * the member either to the hardware screen or straight to starting the program. The FromView value
 * read at creation picks the layout, which views exist, and every later branch.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetAvailableTrainingPrograms;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.SportObjective;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.List;

public class SignUpObjectivesStep extends FizzupActivity {

    public static String NEXT_STEP_LEVELS = "com.torlano.fizzup.NEXT_STEP_LEVELS";
    public static String NEXT_STEP_OBJECTIVES = "com.torlano.fizzup.NEXT_STEP_OBJECTIVES";
    /**
     * Carries a FromView value. Every check compares against SIGN_UP, so any other value,
     * including a missing extra, takes the level-unlock path.
     */
    public static String FROM_VIEW = "com.torlano.fizzup.FROM_VIEW";

    public enum FromView {
        SIGN_UP,
        UNLOCK_LEVEL
    }

    /**
     * Set once in onCreate and read again in the button callbacks and in goToHome.
     */
    private SignUpObjectivesStep.FromView from;

    private ArrayList<SportObjective> nextStepLevels;
    private ArrayList<SportObjective> nextStepObjectives;
    private RadioGroup radioGroupLevels;
    private RadioGroup radioGroupObjectives;
    private TrainingProgram trainingProgramUnlocked;
    private TrainingSession referenceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        from = (SignUpObjectivesStep.FromView)getIntent().getSerializableExtra(FROM_VIEW);
        if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
            setContentView(R.layout.activity_sign_up_objectives);
            setTitle(R.string.title_activity_objectives);
        } else {
            // This layout is used without looking up a level group, so radioGroupLevels stays null
            // here, and every use of it sits behind the same SIGN_UP check.
            setContentView(R.layout.activity_changes_objectives);
            setTitle(R.string.title_activity_changes_objectives);
        }

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        radioGroupObjectives = findViewById(R.id.radioGroupObjectives);
        if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
            radioGroupLevels = findViewById(R.id.radioGroupLevels);
        }
        Bundle b = getIntent().getExtras();

        // With no extras, no buttons are built and the lists stay null, but the listeners below
        // are still attached.
        if (b != null) {
            if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
                nextStepLevels = (ArrayList<SportObjective>) b.getSerializable(NEXT_STEP_LEVELS);
            }
            nextStepObjectives = (ArrayList<SportObjective>) b.getSerializable(NEXT_STEP_OBJECTIVES);
            trainingProgramUnlocked = (TrainingProgram) getIntent().getSerializableExtra(FinalProgression.PROGRAM_UNLOCKED);
            referenceModel = (TrainingSession) getIntent().getSerializableExtra(FinalProgression.REFERENCE_MODEL);

            // i becomes each button's tag, its position within its own list. It is reset to 0
            // before the objectives loop so that the tags of both groups start at zero.
            int i = 0;
            if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
                for (SportObjective sportObjective : nextStepLevels) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(sportObjective.getTextDescription());
                    radioButton.setTag(i);
                    // The view ID is the objective's identifier, which the RadioGroup uses to
                    // track the checked button and which the listeners look up again.
                    radioButton.setId(sportObjective.getIdentifier());
                    radioGroupLevels.addView(radioButton);

                    // Compares by reference to pick the first level. It is written onto the member
                    // here because this setChecked runs before the listener is attached further
                    // down, so that listener does not fire for it.
                    if(sportObjective == nextStepLevels.get(0)) {
                        radioButton.setChecked(true);
                        ApplicationState.sharedInstance().getAppMember().setTrainingActivityLevelID(nextStepLevels.get(0).getIdentifier());
                    }

                    i++;
                }
                i = 0;
            }
            for (SportObjective sportObjective : nextStepObjectives) {
                RadioButton radioButton = new RadioButton(this);
                // The label is derived from the objective's slug and the member's sex, unlike the
                // levels, which use their text description.
                radioButton.setText(sportObjective.getObjectiveNameFromSlugAndSex(this, ApplicationState.sharedInstance().getAppMember().getSex()));
                radioButton.setTag(i);
                radioButton.setId(sportObjective.getIdentifier());
                radioGroupObjectives.addView(radioButton);

                if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
                    if (sportObjective == nextStepObjectives.get(0)) {
                        radioButton.setChecked(true);
                        ApplicationState.sharedInstance().getAppMember().setTrainingObjectiveID(nextStepObjectives.get(0).getIdentifier());
                    }
                } else {
                    // On the unlock path the button matching the member's current objective is
                    // pre-checked, and nothing is written because the member already holds that
                    // ID. If no identifier matches, no button starts checked.
                    if (sportObjective.getIdentifier() == ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID()) {
                        radioButton.setChecked(true);
                    }
                }

                i++;
            }
        }

        if(from == SignUpObjectivesStep.FromView.SIGN_UP) {
            radioGroupLevels.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
                    // findViewById returns null when the checked ID matches no child, for example
                    // when the group is cleared, so the early return skips the update.
                    View radioButtonClicked = group.findViewById(checkedRadioButtonId);

                    if (radioButtonClicked == null)
                        return;

                    // The tag maps the button back to its list entry; for example, the third
                    // button has tag 2 and gives nextStepLevels.get(2).
                    Integer pos = (Integer) radioButtonClicked.getTag();

                    SportObjective currentSportObjective = nextStepLevels.get(pos);
                    ApplicationState.sharedInstance().getAppMember().setTrainingActivityLevelID(currentSportObjective.getIdentifier());
                }
            });
        }

        radioGroupObjectives.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
                View radioButtonClicked = group.findViewById(checkedRadioButtonId);

                if (radioButtonClicked == null)
                    return;

                Integer pos = (Integer) radioButtonClicked.getTag();

                SportObjective currentSportObjective = nextStepObjectives.get(pos);
                ApplicationState.sharedInstance().getAppMember().setTrainingObjectiveID(currentSportObjective.getIdentifier());
            }
        });

        HUDUtils.dismissHUD();
    }

    @Override
    public void onBackPressed() {
        //disable back
    }

    /**
     * Same routing as the hardware screen's goToHome, but this one also dismisses the HUD after
     * finishing, because both startTrainingProgram callbacks leave it showing.
     */
    private void goToHome() {

        if (from != SignUpObjectivesStep.FromView.SIGN_UP) {
            ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        } else {
            Intent intent = new Intent(this, HomeTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        finish();

        HUDUtils.dismissHUD();
    }

    /**
     * Uses the subscription variant of the member update on both paths. The thread-pool executor
     * lets this task run alongside other AsyncTasks rather than waiting on the default serial
     * queue.
     */
    public void buttonContinueClicked(View v) {

        // On success the HUD stays up through the following steps; only the error branch dismisses
        // it here.
        HUDUtils.showHUD(this, this.getString(R.string.HUDMessageLoading), 1000);

        new AsyncTask<Void, Void, FizzupError>() {
            protected FizzupError doInBackground(Void... params) {
                return APIMember.updateMemberInfoAtSubscription(SignUpObjectivesStep.this, ApplicationState.sharedInstance().getAppMember());
            }

            protected void onPostExecute(FizzupError eventualError) {
                if (eventualError == null) {
                    if (from == SignUpObjectivesStep.FromView.SIGN_UP) {
                        goToNextStep();
                    } else {
                        startTrainingProgram();
                    }
                } else {
                    HUDUtils.dismissHUD();
                    FizzupErrorManager.handleFizzupError(SignUpObjectivesStep.this, eventualError);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void goToNextStep() {

        // Check if that choice requires a pull-up bar
        TrainingHardware pullUpBar = null;
        // Only objective ID 1 looks up the pull-up bar. A null result from getPullUpBar goes home,
        // the same as any other objective.
        if (ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID() == 1L) {
            pullUpBar = TrainingHardware.getPullUpBar();
        }

        // if there is a pullupbar, go to that activity, otherwise home
        if (pullUpBar != null) {
            // The HUD is not dismissed before leaving, because SignUpHardwareActivity dismisses it
            // at the end of its onCreate.
            Intent intent = new Intent(this, SignUpHardwareActivity.class);
            intent.putExtra("com.torlano.fizzup.Register.FROM_SIGNUP", true);
            intent.putExtra(SignUpHardwareActivity.PULLUP_BAR, pullUpBar);
            startActivity(intent);
            finish();
        } else {
            goToHome();
        }
    }

    /**
     * Finds which program to start once the objective is saved, outside sign-up.
     */
    private void startTrainingProgram() {

        new AsyncTask<Void, Void, ResponseGetAvailableTrainingPrograms>() {
            protected ResponseGetAvailableTrainingPrograms doInBackground(Void... params) {
                return APITraining.getAvailableTrainingPrograms(SignUpObjectivesStep.this, ApplicationState.sharedInstance().getAppMember());
            }

            protected void onPostExecute(ResponseGetAvailableTrainingPrograms responseGetAvailableTrainingPrograms) {
                super.onPostExecute(responseGetAvailableTrainingPrograms);
                // The response object itself is dereferenced unchecked, so
                // getAvailableTrainingPrograms must not return null.
                FizzupError eventualError = responseGetAvailableTrainingPrograms.getFizzupError();
                List<TrainingProgram> trainingPrograms = responseGetAvailableTrainingPrograms.getAvailableTrainingPrograms();

                if (eventualError == null) {

                    // Each empty case shows the same alert with its own number, 11 for no program
                    // and 12 for no model, and stays on this screen.
                    if (trainingPrograms.size() == 0) {
                        HUDUtils.dismissHUD();
                        SystemUtils.alertViewSomethingWeirdOccured(SignUpObjectivesStep.this, 11).show();
                    } else {
                        // Only the first available program and its first possible model are used.
                        TrainingProgram trainingProgram = trainingPrograms.get(0);

                        if (trainingProgram.getPossibleModels().size() == 0) {
                            HUDUtils.dismissHUD();
                            SystemUtils.alertViewSomethingWeirdOccured(SignUpObjectivesStep.this, 12).show();
                        } else {

                            TrainingSession trainingSession = trainingProgram.getPossibleModels().get(0);

                            // When the model lists hardware, the hardware screen takes over with
                            // FROM_SIGNUP false and both objects, and it starts the program itself
                            // after saving.
                            if (trainingSession.getHardwares() != null && trainingSession.getHardwares().size() > 0) {
                                Intent handleHardwaresIntent = new Intent(SignUpObjectivesStep.this, SignUpHardwareActivity.class);
                                handleHardwaresIntent.putExtra("com.torlano.fizzup.Register.FROM_SIGNUP", false);
                                handleHardwaresIntent.putExtra(FinalProgression.PROGRAM_UNLOCKED, trainingProgram);
                                handleHardwaresIntent.putExtra(FinalProgression.REFERENCE_MODEL, trainingSession);
                                startActivity(handleHardwaresIntent);
                                finish();
                            } else {
                                // Starts the program directly, passing the program's objective ID
                                // rather than the member's.
                                startTrainingProgram(trainingProgram, trainingSession, trainingProgram.getTrainingObjectiveID(), true);  // continue as trainer in this case
                            }
                        }
                    }
                } else {
                    HUDUtils.dismissHUD();
                    FizzupErrorManager.handleFizzupError(SignUpObjectivesStep.this, eventualError);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Mirrors the hardware screen's version, but the HUD is closed by goToHome rather than here.
     * Success and failure both go home.
     */
    private void startTrainingProgram(final TrainingProgram trainingProgram, final TrainingSession referenceModel, final int trainingObjectiveID, final boolean trainerMode) {

        HUDUtils.showHUD(this, getString(R.string.HUDMessageStartProgram), FizzupConstants.HUD_TrainingStartProgramObjectives);
        new AsyncTask<Void, Void, FizzupError>() {
            protected FizzupError doInBackground(Void... params) {
                return APITraining.startTrainingProgram(SignUpObjectivesStep.this, trainingProgram, referenceModel, trainingObjectiveID, ApplicationState.sharedInstance().getAppMember(), trainerMode);
            }

            protected void onPostExecute(FizzupError eventualError) {
                if (eventualError == null) {
                    goToHome();
                    // The analytics event is sent after goToHome has already called finish, still
                    // using this activity as the context.
                    FizzupAnalytics.sendStartProgramEvent(SignUpObjectivesStep.this, trainerMode);
                } else {
                    FizzupErrorManager.handleFizzupError(SignUpObjectivesStep.this, eventualError);
                    goToHome();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
