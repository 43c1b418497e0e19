/*
 * Lets the member tick which training hardware they own, and then either finishes sign-up or
 * starts an unlocked program. Two sources feed the list, chosen by fromSignUp, which is read once
 * from the intent: during sign-up it is a single pull-up bar passed in the intent, otherwise it is
 * every hardware of the reference session. onCreate builds a check-flag list that runs parallel to
 * the hardware list and hands both to the adapter. On save, the flags are read back by position
 * and passed with the member to MemberHardware, and the member info is sent to the server in the
 * background. After that the screen goes home on sign-up, or otherwise starts the program and then
 * goes home.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.HardwaresAdapter;
import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingSession;
import com.torlano.fizzup.model.core.user.MemberHardware;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.util.ArrayList;
import java.util.List;

public class SignUpHardwareActivity extends FizzupActivity {

    /**
     * Intent extra key for the single TrainingHardware shown when fromSignUp is true.
     * SignUpObjectivesStep puts it when the chosen objective needs a pull-up bar.
     */
    public static final String PULLUP_BAR = "com.torlano.fizzup.SignUpHardwareActivity.PULLUP_BAR";

    private boolean fromSignUp;
    private ListView listViewHardwares;
    private List<TrainingHardware> hardwaresList;
    private TextView textViewPresentation;
    private Button buttonSave;
    private HardwaresAdapter hardwaresAdapter;

    private TrainingProgram programUnlocked;
    private TrainingSession referenceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide the Action Bar
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_sign_up_hardware);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Defaults to false when the extra is absent, so such a caller gets the unlocked-program
        // path, which needs the PROGRAM_UNLOCKED and REFERENCE_MODEL extras.
        fromSignUp = getIntent().getBooleanExtra("com.torlano.fizzup.Register.FROM_SIGNUP", false);
        programUnlocked = (TrainingProgram) getIntent().getSerializableExtra(FinalProgression.PROGRAM_UNLOCKED);
        referenceModel = (TrainingSession) getIntent().getSerializableExtra(FinalProgression.REFERENCE_MODEL);
        textViewPresentation = findViewById(R.id.textViewPresentation);
        listViewHardwares = findViewById(R.id.listViewHardwares);
        buttonSave = findViewById(R.id.buttonSave);
        List<Boolean> checksList = new ArrayList<>();

        if (fromSignUp) {
            this.hardwaresList = new ArrayList<>();
            TrainingHardware pullUpBar = (TrainingHardware) getIntent().getSerializableExtra(PULLUP_BAR);
            this.hardwaresList.add(pullUpBar);
        } else {
            // Only the non-sign-up path reads referenceModel here, so that extra must be present
            // or getHardwares fails on null.
            this.hardwaresList = this.referenceModel.getHardwares();
        }
        List<TrainingHardware> memberHardwares = MemberHardware.getTrainingHardwaresForMember(ApplicationState.sharedInstance().getAppMember());

        // Puts one false flag per hardware, so that index i in checksList always matches position
        // i in hardwaresList, which the adapter and buttonSaveClicked rely on.
        for (int i = 0; i < hardwaresList.size(); i++) {
            checksList.add(false);
        }

        // if not from sign up, check hardwares already owned
        if (!fromSignUp && memberHardwares != null && memberHardwares.size() > 0) {

            // A for-each loop has no index, so i tracks the position by hand. For example, if the
            // member already owns the hardware at position 2, checksList[2] becomes true. The
            // break stops the inner loop at the first slug match.
            int i = 0;
            for (TrainingHardware trainingHardware : hardwaresList) {

                for (TrainingHardware memberHardware : memberHardwares) {
                    if (trainingHardware.getSlug().equals(memberHardware.getSlug())) {
                        checksList.set(i, true);
                        break;
                    }
                }

                i++;
            }
        }

        hardwaresAdapter = new HardwaresAdapter(this, hardwaresList, checksList, true);
        listViewHardwares.setAdapter(hardwaresAdapter);
        hardwaresAdapter.notifyDataSetChanged();

        // SignUpObjectivesStep starts this screen while its loading HUD is still showing, so the
        // HUD is dismissed here once the list is ready.
        HUDUtils.dismissHUD();
    }


    public void buttonSaveClicked(View v) {

        // Save the member hardware
        List<Boolean> checksList = new ArrayList<>();

        // The member's ticks live in the adapter, so they are read back by position to rebuild a
        // flag list aligned with hardwaresList.
        for (int i = 0; i < hardwaresList.size(); i++) {
            checksList.add(hardwaresAdapter.isChecked(i));
        }
        // Copies the hardware into a List of Object, the element type the MemberHardware call
        // takes.
        List<Object> trainingHardwaresObjectsList = new ArrayList<>(hardwaresList);

        MemberHardware.setTrainingHardwaresForMember(trainingHardwaresObjectsList, checksList, ApplicationState.sharedInstance().getAppMember());

        HUDUtils.showHUD(this, getString(R.string.HUDMessageLoading), 1000);
        // start the new program with all the data
        // fall back to a default objective when none is set
        if (ApplicationState.sharedInstance().getAppMember().getTrainingObjectiveID() == 0L)
            ApplicationState.sharedInstance().getAppMember().setTrainingObjectiveID(1);

        // The update is a network call, so it runs off the main thread; the result comes back to
        // onPostExecute on the UI thread.
        new AsyncTask<Void, Void, FizzupError>() {
            protected FizzupError doInBackground(Void... params) {
                System.out.println("Updating settings");
                return APIMember.updateMemberInfo(SignUpHardwareActivity.this, ApplicationState.sharedInstance().getAppMember());
            }

            protected void onPostExecute(FizzupError eventualError) {
                 // On any error the HUD is dismissed and the error shown, and with back disabled the
                 // member can only press save again.
                 if (eventualError == null) {
                    // Start program and go to home
                    if (fromSignUp) {
                        goToHome();
                    }
                    else { // Start training
                        // On success the loading HUD is left up, and startTrainingProgram shows
                        // its own HUD next. Both programUnlocked and referenceModel must be
                        // non-null on this path. The objective ID comes from the program, not from
                        // the member.
                        startTrainingProgram(programUnlocked, referenceModel, programUnlocked.getTrainingObjectiveID(), true);
                    }
                } else {
                    HUDUtils.dismissHUD();
                    FizzupErrorManager.handleFizzupError(SignUpHardwareActivity.this, eventualError);
                }

            }
        }.execute();
    }

    /**
     * Both success and failure end in goToHome, so a failed start shows its error and still leaves
     * this screen. Analytics are sent only when the call succeeds.
     */
    private void startTrainingProgram(final TrainingProgram trainingProgram, final TrainingSession referenceModel, final int trainingObjectiveID, final boolean trainerMode) {

        HUDUtils.showHUD(this, getString(R.string.HUDMessageStartProgram), FizzupConstants.HUD_TrainingStartProgramHardwares);
        new AsyncTask<Void, Void, FizzupError>() {
            protected FizzupError doInBackground(Void... params) {
                return APITraining.startTrainingProgram(SignUpHardwareActivity.this, trainingProgram, referenceModel, trainingObjectiveID, ApplicationState.sharedInstance().getAppMember(), trainerMode);
            }

            protected void onPostExecute(FizzupError eventualError) {
                HUDUtils.dismissHUD();
                if (eventualError == null) {
                    goToHome();
                    FizzupAnalytics.sendStartProgramEvent(SignUpHardwareActivity.this, trainerMode);
                } else {
                    FizzupErrorManager.handleFizzupError(SignUpHardwareActivity.this, eventualError);
                    goToHome();
                }
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        //disable back press
    }

    /**
     * Off sign-up this only flags the home view for refresh and finishes, which returns to the
     * screen underneath. On sign-up it clears the whole task and starts HomeTabActivity, so back
     * cannot return to the sign-up screens.
     */
    private void goToHome() {
        if (!fromSignUp) {
            ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        } else {
            Intent intent = new Intent(this, HomeTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
