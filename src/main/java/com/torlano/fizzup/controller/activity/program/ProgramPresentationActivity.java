/*
 * Shows a coaching program's presentation page and lets the member start, resume or restart it.
 * onCreate finds the program in Realm by an id extra or a slug, and syncs it from the server by
 * slug when no local row exists. displayProgram then parses the program page into adapter content
 * and moves a sticky call-to-action onto the start button. For the current program it also loads
 * planning data and listens for end-of-workout broadcasts to reload it. Tapping start goes through
 * checkIfShouldDisplayCheckout, which leads to the checkout screen, a confirmation dialog or
 * startProgram. A started program or a successful restart finishes through closeActivity with
 * RESULT_OK.
 */
package com.torlano.fizzup.controller.activity.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.controller.adapter.program.ProgramPresentationAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.itemdecoration.ProgramPresentationDecoration;
import com.torlano.fizzup.model.analytics.FizzupKissMetrics;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.FailableCallback;
import com.torlano.fizzup.model.apiweb.calls.APIPrograms;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupLogger;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingPrograms;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.ProgramPresentationContent;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.notifications.FizzupNotifications;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.dashboard.ProgramPlanning;
import com.torlano.fizzup.utils.realm.RealmUtils;
import com.torlano.fizzup.utils.view.HUDUtils;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public class ProgramPresentationActivity extends FizzupActivity {

    public static final String EXTRA_PROGRAM_ID = "ProgramPresentationActivity.EXTRA_PROGRAM_ID";
    public static final String EXTRA_PROGRAM_SLUG = "ProgramPresentationActivity.EXTRA_PROGRAM_SLUG";

    /**
     * Opened in onCreate and closed in onDestroy. The program and any other objects read through
     * it can only be used while it is open.
     */
    private Realm realm;
    /**
     * Set only in startProgram's non-trial branch, just before the loading overlay appears.
     * closeActivity measures from it, and while it is still 0 the elapsed value is the time since
     * boot.
     */
    private long startTime = 0;

    /**
     * Managed Realm object for the page being shown. It stays null until it is found locally or
     * synced, and adjustPageContent and onResume read it.
     */
    private CoachingProgram program;
    /**
     * Created in onCreate before any program is displayed. It holds the page content list that
     * fetchPlanning edits in place.
     */
    ProgramPresentationAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Slug from the intent, kept in a field so the sync callback can query Realm with it once the
     * download finishes.
     */
    private String fizzupName;

    private int primaryColor;
    private int secondColor;

    private RelativeLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView loadingText;
    private Button btnStart;
    private RelativeLayout errorLayout;

    /**
     * Registered in displayProgram only for the current program, on the local "EndOfWorkout"
     * broadcast, so the planning section reloads after a workout. It is unregistered in onDestroy.
     */
    private BroadcastReceiver refreshPlanning = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchPlanning();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_program_presentation);

        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().hide();
        realm = Realm.getDefaultInstance();
        loadingLayout = (RelativeLayout)this.getView(R.id.loadingLayout);
        errorLayout = (RelativeLayout)this.getView(R.id.errorLayout);
        progressBar = (ProgressBar)this.getView(R.id.progressBar);
        loadingText = (TextView)this.getView(R.id.loadingText);
        // 0 is the default when the extra is absent and counts as no id, so the code falls through
        // to the slug lookup.
        int programId = this.getIntent().getIntExtra(EXTRA_PROGRAM_ID, 0);

        TextView errorTextView = (TextView)this.getView(R.id.errorTextView);
        errorTextView.setText(FizzupApplication.getInstance().getString(R.string.FizzupErrorWrongParametersMessage,
                "support@mail.example"));
        recyclerView = (RecyclerView)this.getView(R.id.recycler);
        ImageView backButton = (ImageView)this.getView(R.id.backButton);

        btnStart = (Button)this.getView(R.id.buttonStart);
        btnStart.setTextColor(Color.WHITE);
        btnStart.setGravity(Gravity.CENTER);
        btnStart.setTypeface(SystemUtils.getRobotoMediumFont());

        recyclerView.addItemDecoration(new ProgramPresentationDecoration(this, 18, 1, mAdapter));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ProgramPresentationAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // The back arrow and the back press both return RESULT_CANCELED. RESULT_OK is set only in
        // closeActivity.
        backButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        program = null;

        // Lookup order: the id extra first, then the slug against the local name column, and only
        // when both miss, a server sync by slug. If an id finds nothing, program stays null and
        // the page stays empty.
        if (programId != 0) {
            program = RealmUtils.findWithId(realm, CoachingProgram.class, programId);
        } else {
            if (this.getIntent().hasExtra(EXTRA_PROGRAM_SLUG)) {
                fizzupName = this.getIntent().getStringExtra(EXTRA_PROGRAM_SLUG);
                program = realm.where(CoachingProgram.class).equalTo("fizzup_name", fizzupName).findFirst();
                if (program == null) {
                    displayLoadingMode(true);
                    // The callback delivers Void, so success re-queries Realm by slug. A
                    // successful sync that still yields no row is shown as an error, and the
                    // loader is hidden either way on success.
                    CoachingProgramUtils.syncCoachingProgram(fizzupName, new FailableCallback<Void>() {
                        @Override
                        public
                        void onSuccess(Void response) {
                            program = realm.where(CoachingProgram.class).equalTo("fizzup_name", fizzupName).findFirst();
                            if (program != null)
                                displayProgram(program);
                            else
                                displayError();
                            displayLoadingMode(false);
                        }

                        @Override
                        public
                        void onFailure(FizzupError fizzupError) {
                            displayError();
                        }
                    });
                }
            }
        }

        // Local hits are displayed here at once. While a sync is pending, program is still null at
        // this point and the callback calls displayProgram instead.
        if (program != null)
            displayProgram(program);
    }

    @Override
    public
    void onResume() {
        super.onResume();
        // The whole list is refreshed only when the shown program is still valid in Realm, is the
        // member's current one, and a training session has just ended. That way the progress shown
        // on the page follows the workout.
        if (mAdapter != null && program != null && program.isValid() && program.isCurrent() && (ApplicationState.sharedInstance().hasJustFinishedTraining())) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void displayError() {
        // The popup button and a dismissal both finish the activity, so either way out of the
        // popup leaves the screen.
        HUDUtils.displaySimplePopup(this,
                getString(R.string.coachingprogram_error_cannot_start),
                (dialog, which) -> finish(),
                dialog -> finish());
    }

    private void displayProgram(CoachingProgram program) {
        if (program != null){
            primaryColor = program.getPrimary_color();
            secondColor = program.getSecondary_color();
        }

        if (program!=null && program.getFizzup_id() != 0) {
            FizzupKissMetrics.recordProgramPageVisited(program.getFizzup_id(), program.getFizzup_name());
        }

        ImageUtils.applyColorFilter(progressBar.getIndeterminateDrawable(), primaryColor, PorterDuff.Mode.MULTIPLY);
        loadingText.setTextColor(primaryColor);

        // The listener captures this method's program argument, not the field.
        btnStart.setOnClickListener(v -> checkIfShouldDisplayCheckout(program));

        mAdapter.setPrimaryColor(primaryColor);
        mAdapter.setSecondaryColor(secondColor);

        mAdapter.setProgram(program);
        if (program != null && program.getPage() != null) {
            // The parsed content goes through adjustPageContent, which removes CTA entries in
            // place. An empty result shows the error layout instead of the list.
            List<ProgramPresentationContent> tmpPageContent = APIParsingPrograms.INSTANCE.parseProgramPage(this, program.getPage());
            List<ProgramPresentationContent> pageContent = adjustPageContent(tmpPageContent);
            if (pageContent == null || pageContent.size() == 0) {
                errorLayout.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
                mAdapter.setContent(pageContent);
                mAdapter.notifyDataSetChanged();

                // Checkout resources are fetched only once the page has content. For the current
                // program, the planning is fetched now and the receiver is registered so the
                // planning refreshes after each workout.
                program.downloadCheckoutResources();

                if (program.isCurrent()) {
                    fetchPlanning();
                    LocalBroadcastManager.getInstance(this).registerReceiver(refreshPlanning, new IntentFilter("EndOfWorkout"));
                }

            }
        }
    }

    /**
     * Waits for an API token, then runs the planning request in an AsyncTask. The request always
     * uses the member's current coaching program id, not the shown program's id, and the result is
     * applied on the UI thread in onPostExecute.
     */
    void fetchPlanning() {
        FizzupAPIBase.getToken().done(token -> new AsyncTask<Void, Void,
                APIResponse<List<ProgramPlanning>>>() {
            @Override
            protected
            APIResponse<List<ProgramPlanning>> doInBackground(Void... voids) {
                return APIPrograms.getPlanningDetail(ApplicationState.sharedInstance().getAppMember().getCoachingProgramId(), token);
            }

            @Override
            protected
            void onPostExecute(APIResponse<List<ProgramPlanning>> planningAPIResponse) {
                // On an API error the existing planning item is left as it is. Otherwise only the
                // first PLANNING entry gets the new planning, and only that row is rebound.
                if (planningAPIResponse.getError() == null) {
                    if (mAdapter != null && mAdapter.getData() != null) {
                        int index = CollectionsKt.indexOfFirst(mAdapter.getData(), (content) ->
                                (content.getType() == ProgramPresentationContent.ProgramPresentationType.PLANNING));
                        // index -1 means there is no PLANNING item, so nothing is updated.
                        if (index >= 0 && index < mAdapter.getData().size()) {
                            ProgramPresentationContent content = mAdapter.getData().get(index);
                            content.setPlanning(planningAPIResponse.getData());
                            mAdapter.getData().set(index, content);
                            mAdapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        }.execute());
    }

    /**
     * Removes CTA entries from the given list in place and returns that same list. For the current
     * program every CTA is removed. Otherwise each sticky CTA is moved onto the start button and
     * removed, and non-sticky ones stay. This relies on the program field already being set.
     */
    public List<ProgramPresentationContent> adjustPageContent(List<ProgramPresentationContent> page) {
        List<ProgramPresentationContent> output = page;
        for(int i = 0; i < output.size(); i++)
            if(output.get(i).getType() == ProgramPresentationContent.ProgramPresentationType.CTA) {
                // Decrementing i after a removal makes the loop revisit the same index, which now
                // holds the next item. For [CTA, TEXT] on the current program, i=0 removes the CTA
                // and i becomes -1; the loop step brings it back to 0, so TEXT is checked next.
                if (program.isCurrent())
                    output.remove(i--);
                else if (output.get(i).isSticky()) {
                    // With several sticky CTAs, each call overwrites the button text, so the last
                    // one's title is the one shown.
                    displayStickyCta(output.get(i).getTitle());
                    output.remove(i--);
                }
            }

        return output;
    }

    /**
     * Trial-eligible members, and anyone with a selectable program, can start straight away: with
     * an existing program they get a confirmation dialog, otherwise the program starts. Everyone
     * else is sent to the checkout screen with the program's id, name and daily workout image URL,
     * under the checkout activity's keys.
     */
    public void checkIfShouldDisplayCheckout(CoachingProgram program){
        if(Member.canStartTrial() || program.isSelectable()) {
            if (ApplicationState.sharedInstance().getAppMember().hasAlreadyACoachingProgram()) {
                displayConfirmationDialog(program);
            } else {
                startProgram(program, false);
            }
        }else{
            Bundle bundle = new Bundle();
            bundle.putInt("CheckoutFizzupProActivity.PROGRAM_FIZZUP_ID", program.getFizzup_id());
            bundle.putSerializable("CheckoutFizzupProActivity.PROGRAM_FIZZUP_NAME", program.getFizzup_name());
            bundle.putString("CheckoutFizzupProActivity.EXTRA_BACKGROUND_IMAGE_URL", program.getPictureDailyWorkoutUrl());
            CheckoutFizzupProActivity.show(this, FizzupKissMetrics.FIZKMSource.FIZKMSourceProgramPresentation, bundle);
        }
    }

    /**
     * Showing fades the overlay in over 200 ms and only then reveals and fades in the spinner and
     * the text. Hiding fades all three out together and sets them GONE when the overlay's fade
     * ends, so the hidden views stop taking touches and layout space.
     */
    public void displayLoadingMode(boolean displayed){
        if(displayed) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.animate().alpha(1.f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public
                void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    progressBar.animate().alpha(1.f).setDuration(200);
                    loadingText.animate().alpha(1.f).setDuration(200);
                }
            });
        }else{
            progressBar.animate().alpha(0.f).setDuration(200);
            loadingText.animate().alpha(0.f).setDuration(200);
            loadingLayout.animate().alpha(0.f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public
                void run() {
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Method triggered to close the program presentation screen.
     * Checks the time elapsed since the beginning of the loading to smoothen the transition
     */
    private void closeActivity(){
        // Keeps the loading overlay up for at least 600 ms. If 250 ms have passed since startTime,
        // finishing is posted 350 ms later; at 600 ms or more it finishes at once. On the trial
        // path startTime is still 0, so the elapsed value is the time since boot and the screen
        // normally finishes immediately.
        long elapsedTime = SystemClock.elapsedRealtime() - startTime;

        int minloadingDisplayTime = 600;

        if(elapsedTime<minloadingDisplayTime){
            new Handler().postDelayed(() -> {
                setResult(RESULT_OK);
                finish();
            }, minloadingDisplayTime-elapsedTime);
        }else{
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * There are two paths. For trial-eligible members the program is stored locally, the
     * conversation graph gets its identifier, ProgramChosen is sent and the screen closes, with no
     * loader and no TrainingManager call. For other members only a selectable program starts,
     * through TrainingManager and behind the loader; the resume flag picks ProgramResumed or
     * ProgramChosen.
     */
    public void startProgram(CoachingProgram program, boolean resume){
        if (Member.canStartTrial()) {
            ConversationManager.sharedInstance().setGraphContextObject(program.getIdentifier(), "CoachingProgram" + ".identifier");
            // Realm writes must run inside a transaction, so the insert is wrapped in one.
            RealmUtils.executeTransaction(realm -> realm.insert(program));
            FizzupNotifications.sendNotification(this, "ProgramChosen");
            closeActivity();

        } else {
            if (program.isSelectable()) {
                startTime = SystemClock.elapsedRealtime();
                displayLoadingMode(true);
                TrainingManager.sharedInstance().startCoachingProgram(program, resume)
                        .always((state, resolved, rejected) -> {
                            if(resume)
                                FizzupNotifications.sendNotification(this, "ProgramResumed");
                            else
                                FizzupNotifications.sendNotification(this, "ProgramChosen");
                            closeActivity();
                        })
                        .fail(error -> {
                            // A failed start also logs the error, shows a popup and hides the
                            // loader.
                            FizzupLogger.INSTANCE.reportError(error, "Program start failed");
                            HUDUtils.displaySimplePopup(this, this.getString(R.string.coachingprogram_error_cannot_start));
                            displayLoadingMode(false);
                        });
            }
        }
    }

    /**
     * Restarts the member's current program by its stored id, not a program passed in, and the
     * dialog offers it only when the shown program is the current one. Success closes with
     * RESULT_OK. Failure logs the error with the program id attached and shows a failure HUD,
     * leaving the screen open.
     */
    public void restartProgram(){
        long programIdentifier = ApplicationState.sharedInstance().getAppMember().getCoachingProgramId();

        CoachingProgramUtils.restartCoachingProgram(this, programIdentifier, new FailableCallback<CoachingProgram>() {
            @Override
            public void onSuccess(CoachingProgram response) {
                closeActivity();
            }

            @Override
            public void onFailure(FizzupError fizzupError) {
                Map<String, Object> details = new HashMap<>();
                details.put("coachingProgramId", String.valueOf(programIdentifier));
                FizzupLogger.INSTANCE.reportError(fizzupError, "Program restart failed", details);
                HUDUtils.dismissHUDWithFailureDisplay(ProgramPresentationActivity.this, getString(R.string.ErrorMessage));
            }
        });
    }

    private void displayConfirmationDialog(CoachingProgram program){
        // A Realm object that was deleted, or whose Realm was closed, is no longer valid.
        // Returning early here avoids reading its fields.
        if (!program.isValid()) {
            return;
        }

        DialogInterface.OnClickListener buttonListenerStartProgram = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startProgram(program, false);
            }
        };

        DialogInterface.OnClickListener buttonListenerCancel = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing to do
            }
        };

        DialogInterface.OnClickListener buttonListenerResumeProgram = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startProgram(program, true);
            }
        };

        DialogInterface.OnClickListener buttonListenerRestartProgram = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartProgram();
            }
        };

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        AlertDialog alertDialog;
        CoachingProgram currentProgram = CoachingProgram.getCurrent(realm);

        // The dialog depends on the member's current program. The same identifier offers a restart
        // (yes/no). A different program with resume_identifier 0 offers to start it in place of
        // the current one. A nonzero resume_identifier offers resume, restart or cancel.
        if (currentProgram != null) {
            if(program.getIdentifier() == currentProgram.getIdentifier()){
                alertDialogBuilder
                        .setNegativeButton(getString(R.string.common_no), buttonListenerCancel)
                        .setPositiveButton(getString(R.string.common_yes), buttonListenerRestartProgram)
                        .setTitle(getString(R.string.coachingprogram_alert_restart_title))
                        .setMessage(getString(R.string.coachingprogram_alert_restart_message,
                                program.getName()));
            } else if (program.getResume_identifier() == 0) {
                alertDialogBuilder
                        .setNegativeButton(getString(R.string.common_no), buttonListenerCancel)
                        .setPositiveButton(getString(R.string.common_yes), buttonListenerStartProgram)
                        .setTitle(getString(R.string.coachingprogram_alert_start_title))
                        .setMessage(getString(R.string.coachingprogram_alert_start_message,
                                currentProgram.getName(), program.getName()));
            } else {
                // On this dialog the restart button calls startProgram with resume false, so it
                // starts the shown program from the beginning rather than calling restartProgram.
                alertDialogBuilder
                        .setNeutralButton(getString(R.string.common_cancel), buttonListenerCancel)
                        .setPositiveButton(getString(R.string.common_resume), buttonListenerResumeProgram)
                        .setNegativeButton(getString(R.string.common_restart), buttonListenerStartProgram)
                        .setTitle(getString(R.string.coachingprogram_alert_resume_title))
                        .setMessage(getString(R.string.coachingprogram_alert_resume_message,
                                program.getName()));
            }
            alertDialog = ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(alertDialogBuilder);
            alertDialog.show();
        } else {
            // There isn't any current program
            startProgram(program, false);
        }
    }

    @Override
    public
    void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. The receiver is unregistered even if displayProgram
        // never registered it, and the adapter's player is released.
        realm.close();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshPlanning);
        if (mAdapter != null)
            mAdapter.releasePlayer();
    }

    @Override
    public
    void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Starts the screen with only a slug, so onCreate takes the slug path (the id extra defaults
     * to 0) and may sync the program from the server.
     */
    public static void show(Context context, String programSlug) {
        Bundle bundle = new Bundle();
        bundle.putString(ProgramPresentationActivity.EXTRA_PROGRAM_SLUG, programSlug);
        com.torlano.utils.SystemUtils.INSTANCE.startActivity(context, ProgramPresentationActivity.class, bundle);
    }

    /**
     * Shows the start button for a sticky CTA. An empty title keeps the button's existing text;
     * otherwise the title is shown in upper case.
     */
    public void displayStickyCta(String cta) {
        btnStart.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(cta))
            btnStart.setText(cta.toUpperCase());
    }
}
