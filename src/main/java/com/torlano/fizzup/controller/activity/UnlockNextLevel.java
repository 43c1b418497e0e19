/*
 * Full-screen popup shown after a training level is unlocked or finished, offering to start the
 * program or change the objective. onCreate reads the unlocked program, a reference session, the
 * IS_NEW_LEVEL flag and an optional list of objectives, then fills the texts and a badge. Starting
 * either opens the hardware screen or starts the program through an AsyncTask API call behind a
 * HUD. Every exit path ends in close, which sets the home-refresh and unlock-display flags in the
 * shared ApplicationState before finishing. Back is ignored, so the buttons are the only way out.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingModels.SportObjective;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.popupUtils.PopupHandlerActivity;
import com.torlano.fizzup.utils.view.BadgeUtils;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;

public class UnlockNextLevel extends PopupHandlerActivity {

    // Outlets
    private TextView textViewLevelPresentation;
    private TextView textViewTitle;
    private TextView textViewCurrentObjective;
    private LinearLayout linearLayoutBadge;

    // Data
    private ArrayList<SportObjective> nextStepObjectives;
    /**
     * Read from the intent, it supplies the level, week count and frequency for the texts and
     * badge, and is passed on to the next screen or API call.
     */
    private TrainingProgram trainingProgramUnlocked;
    /**
     * Its hardware list decides, in buttonStartClicked, whether the hardware screen comes first.
     */
    private TrainingSession referenceModel;
    /**
     * True shows the unlocked wording and badge; false shows the finished-level wording and the
     * play badge.
     */
    private boolean isNewLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.unlock_next_level);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        textViewLevelPresentation = (TextView) findViewById(R.id.textViewLevelPresentation);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewCurrentObjective = (TextView) findViewById(R.id.textViewCurrentObjective);
        linearLayoutBadge = (LinearLayout)findViewById(R.id.linearLayoutBadge);

        // Get data passed by previous activity
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Stays null when the intent has no extras, which later hides the objective text.
            nextStepObjectives = (ArrayList<SportObjective>) extras.getSerializable(SignUpObjectivesStep.NEXT_STEP_OBJECTIVES);
        }
        trainingProgramUnlocked = (TrainingProgram) getIntent().getSerializableExtra(FinalProgression.PROGRAM_UNLOCKED);
        referenceModel = (TrainingSession) getIntent().getSerializableExtra(FinalProgression.REFERENCE_MODEL);
        isNewLevel = getIntent().getBooleanExtra(FinalProgression.IS_NEW_LEVEL, false);

        // Set view text
        setTextViews();

        // Create badge view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewBadge = inflater.inflate(R.layout.training_program_picto_view_unlock_big, null);
        // The badge shows the program level as unlocked for a new level, or as playable for a
        // finished one.
        BadgeUtils.setBadgeViewForUnlockedLevel(this, viewBadge, (isNewLevel ? FizzupTypes.BadgeStatus.BadgeUnlocked : FizzupTypes.BadgeStatus.BadgePlay), trainingProgramUnlocked.getLevel(), true);
        linearLayoutBadge.addView(viewBadge);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FailReportManager.sendFailReport("UnlockNextLevel - MemoryWarning", FailReportManager.ReportType.ERROR, 90);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HUDUtils.onRestoreActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        HUDUtils.onSaveActivity();
    }

    @Override
    public void onBackPressed() {
        // Do not do super: prevents from using back button
    }

    private void setTextViews() {
        String levelPresentation;
        trainingProgramUnlocked.getProgramSessions();
        // Total sessions are weeks times sessions per week, e.g. 4 weeks at 3 per week gives 12.
        int nbTrainings = trainingProgramUnlocked.getNbWeeks() * trainingProgramUnlocked.getFrequency();
        int nbAddons = 0;
        if (isNewLevel) {
            if (nbAddons == 0) {
                levelPresentation = getString(R.string.level_presentation_no_add_ons, nbTrainings);
            } else {
                levelPresentation = getString(R.string.level_presentation, nbTrainings, nbAddons);
            }
        } else {
            // We are in the "finished level" case
            if (ApplicationState.sharedInstance().getAppMember().getLevel() - trainingProgramUnlocked.getLevel() <= 5) {
                levelPresentation = getString(R.string.FinishedLevelXAgain, trainingProgramUnlocked.getLevel());
            } else {
                levelPresentation = getString(R.string.FinishedAllLevels, trainingProgramUnlocked.getLevel());
            }
        }
        textViewLevelPresentation.setText(levelPresentation);

        // Set title
        String title = "";
        if (isNewLevel) {
            title = getString(R.string.level_unlocked, trainingProgramUnlocked.getLevel());
        } else {
            title = getString(R.string.congratulations);
        }
        textViewTitle.setText(title);

        // Set current objective
        SportObjective currentSportObjective = null;
        if (nextStepObjectives != null && nextStepObjectives.size() > 0) {
            for (SportObjective sportObjective : nextStepObjectives) {
                // Picks the first objective whose identifier equals the member's current training
                // objective ID.
                if (sportObjective.getIdentifier() == ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID()) {
                    currentSportObjective = sportObjective;
                    break;
                }
            }

            if (currentSportObjective != null) {
                textViewCurrentObjective.setText(String.format(getString(R.string.current_objective), SystemUtils.getObjectiveName(this, currentSportObjective.getSlug(), ApplicationState.sharedInstance().getAppMember().getSex(), currentSportObjective.getTextDescription())));
            } else {
                // No matching objective: hide the objective text
                textViewCurrentObjective.setVisibility(View.GONE);
            }
        } else {
            // No objectives: hide the change button and the objective text
            findViewById(R.id.buttonChangeObjectives).setVisibility(View.INVISIBLE);
            textViewCurrentObjective.setVisibility(View.GONE);
        }
    }

    //==============================================================================================
    // Actions
    //==============================================================================================

    public void buttonStartClicked(View v) {
        // When the reference session lists hardware, the hardware screen takes over with the
        // program and session, and this popup closes without starting anything. Otherwise the
        // program starts here with trainer mode true.
        if (referenceModel.getHardwares() != null && referenceModel.getHardwares().size() > 0) {
            Intent intent = new Intent(this, SignUpHardwareActivity.class);
            intent.putExtra("com.torlano.fizzup.Register.FROM_SIGNUP", false);
            intent.putExtra(FinalProgression.PROGRAM_UNLOCKED, trainingProgramUnlocked);
            intent.putExtra(FinalProgression.REFERENCE_MODEL, referenceModel);
            startActivity(intent);
            close();
        } else {
            startTrainingProgram(trainingProgramUnlocked, referenceModel, trainingProgramUnlocked.getTrainingObjectiveID(), true);
        }
    }

    public void buttonChangeObjectivesClicked(View v) {
        Intent intent = new Intent(this, SignUpObjectivesStep.class);
        Bundle bundle = new Bundle();
        // Passes the same objective list, program and session on, and tags the origin as
        // UNLOCK_LEVEL.
        bundle.putSerializable(SignUpObjectivesStep.NEXT_STEP_OBJECTIVES, nextStepObjectives);
        intent.putExtras(bundle);
        intent.putExtra(FinalProgression.PROGRAM_UNLOCKED, trainingProgramUnlocked);
        intent.putExtra(FinalProgression.REFERENCE_MODEL, referenceModel);
        intent.putExtra(SignUpObjectivesStep.FROM_VIEW, SignUpObjectivesStep.FromView.UNLOCK_LEVEL);
        startActivity(intent);
        overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
        close();
    }

    //==============================================================================================
    // Helpers
    //==============================================================================================

    private void startTrainingProgram(final TrainingProgram trainingProgram, final TrainingSession referenceModel, final int trainingObjectiveID, final boolean trainerMode) {
        // The HUD stays up until onPostExecute dismisses it, covering the network call made in
        // doInBackground.
        HUDUtils.showHUD(this, getString(R.string.HUDMessageStartProgram), FizzupConstants.HUD_StartTrainingProgram);

        new AsyncTask<Void, Void, FizzupError>() {
            @Override
            protected FizzupError doInBackground(Void... params) {
                return APITraining.startTrainingProgram(UnlockNextLevel.this, trainingProgram, referenceModel, trainingObjectiveID, ApplicationState.sharedInstance().getAppMember(), trainerMode);
            }

            @Override
            protected void onPostExecute(FizzupError result) {
                HUDUtils.dismissHUD();
                if (result == null) {
                    close();
                    FizzupAnalytics.sendStartProgramEvent(UnlockNextLevel.this, trainerMode);
                } else { // There's an error
                    close();
                }
            }
        }.execute();
    }

    private void close() {
        // The flags are set before finish() so that, once this popup is gone, the home view
        // refreshes and this unlock popup is not shown again.
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        ApplicationState.sharedInstance().setUnlockLevelDisplay(false);
        finish();
    }

    @Override
    public void popupTrainerModeOnDismiss(boolean startTrainingProgram, boolean withTrainerMode) {
        if (startTrainingProgram) {
            startTrainingProgram(trainingProgramUnlocked, referenceModel, trainingProgramUnlocked.getTrainingObjectiveID(), withTrainerMode);
        }
    }
}
