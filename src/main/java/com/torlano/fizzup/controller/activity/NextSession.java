/*
 * Shows the exercises of a member session as a list of section header rows and exercise rows,
 * scrolled to the section given by CURRENT_SECTION, and opens TrainingExerciseDetails when an
 * exercise row is tapped. The same screen serves before and during a workout: DURING_GO hides the
 * start button, and the skip button appears only before a workout when constraints are off for the
 * app member. Start and skip both launch GoActivity for a result with the session and a skip flag,
 * then close this screen. A close result is passed upward through onBackPressed.
 */
package com.torlano.fizzup.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.MemberSessionAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.model.reporting.FailReportManager.ReportType;
import com.torlano.fizzup.model.settings.AppSettings;

public class NextSession extends FizzupActivity {
	
	// NOTIFICATION CODE
	public static final int toGoActivityRequestCode = 11;
	/**
	 * Result code meaning the whole flow should close; its value differs from Activity.RESULT_OK
	 * and RESULT_CANCELED.
	 */
	public static final int goActivityResultCodeClose = 4;
	
	// INPUT
	public static String MEMBER_SESSION = "com.torlano.fizzup.MEMBER_SESSION";	// MemberSession
	/**
	 * Tells GoActivity whether the session is skipped instead of performed.
	 */
	public static String SKIP_WORKOUT = "com.torlano.fizzup.SKIP_WORKOUT";	// boolean
	public static String DURING_GO = "com.torlano.fizzup.DURING_GO";			// boolean
	public static String CURRENT_INDEX = "com.torlano.fizzup.CURRENT_INDEX";	// int
	/**
	 * Index of the section to scroll to. It counts entries of
	 * getActiveSectionsContainingExercises, not list rows.
	 */
	public static String CURRENT_SECTION = "com.torlano.fizzup.CURRENT_SECTION";
	
	// OUTPUT
	// NONE
	
	// IHM
	private ListView memberSessionListView;
	private MemberSessionAdapter adapter;
	
	// OTHER
	private MemberSessionSequential currentMemberSession;
	private boolean duringGo = false;
	/**
	 * onCreate overwrites this with the CURRENT_INDEX extra, or 0 when the extra is absent.
	 */
	private int currentTrainingExercisesId = -1;
	private int currentGroup;
	public int getCurrentTrainingExercisesId() {
		return currentTrainingExercisesId;
	}
	


    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.next_session);
        // Set on entry; onBackPressed clears it again, while up navigation leaves it set.
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		// Lets the volume keys adjust media volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.nextsession_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().show(); 
		}
		// IHM
		memberSessionListView = (ListView) findViewById(R.id.memberSessionListView);
		
		// INPUT
		currentMemberSession = (MemberSessionSequential) getIntent().getParcelableExtra(MEMBER_SESSION);
		duringGo = getIntent().getBooleanExtra(DURING_GO, false);
		currentGroup = getIntent().getIntExtra(CURRENT_SECTION, 0);
		currentTrainingExercisesId = getIntent().getIntExtra(CURRENT_INDEX, 0);
		
		// INITIALIZATION
		adapter = new MemberSessionAdapter(this, currentMemberSession);
		memberSessionListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Each preceding section takes one header row plus one row per exercise
		int realIndex = 0;
		// currentGroup must not exceed the number of active sections. Example: with currentGroup 2
		// and first sections of 3 and 4 exercises, realIndex is (1+3)+(1+4)=9, the header row of
		// the third section.
		for (int i = 0; i < currentGroup; i++) {
			realIndex += 1 + currentMemberSession.getActiveSectionsContainingExercises().get(i).getTrainingExercisesList().size();
		}
		Log.e("ERROR", realIndex+"");
		memberSessionListView.setSelection(realIndex);
		
		// SET ON ITEM CLICK LISTENER
		memberSessionListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Tapping a header row does nothing; only exercise rows open details.
				if (adapter.isSection(position) == false) {
					TrainingExercise currentTrainingExercise = adapter.getCurrentTrainingExercise(position);
					Intent intent = new Intent(NextSession.this, TrainingExerciseDetails.class);
					intent.putExtra(TrainingExerciseDetails.TRAINING_EXERCISE, currentTrainingExercise);
					startActivity(intent);
					overridePendingTransition(R.anim.right_slide_in, R.anim.transition_no_animation);
				}
			}
		});

		if (duringGo == true) {
			Button buttonStartWorkout = (Button) findViewById(R.id.buttonStartWorkout);
			buttonStartWorkout.setVisibility(View.GONE);
		}
		
		// Skipping is offered only outside a workout, and only when constraints are disabled for
		// the app member.
		if (duringGo == false && AppSettings.areConstraintsEnabled(ApplicationState.sharedInstance().getAppMember()) == false) {
			Button buttonSkipWorkout = (Button) findViewById(R.id.buttonSkipWorkout);
			buttonSkipWorkout.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Up navigation closes without setting a result or clearing the home-refresh flag, unlike
     * back.
     */
    public boolean onSupportNavigateUp() {
			finish();
			return true;
	}
    
    public void onLowMemory() {
		super.onLowMemory();
		FailReportManager.sendFailReport("NextSession - MemoryWarning", ReportType.ERROR, 90);
	}
    
    public void onBackPressed() {
    	// Clears the refresh flag set in onCreate, then returns the close code so a caller waiting
    	// on toGoActivityRequestCode closes too.
    	ApplicationState.sharedInstance().setShouldRefreshHomeView(false);
    	setResult(NextSession.goActivityResultCodeClose);
    	finish();
    	overridePendingTransition(R.anim.transition_no_animation, R.anim.top_slide_out);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A close result from the launched screen closes this one as well and passes the same code
    	// upward.
    	if (requestCode == NextSession.toGoActivityRequestCode) {
    		if (resultCode == NextSession.goActivityResultCodeClose) {
    			this.setResult(NextSession.goActivityResultCodeClose);
    			onBackPressed();
    		}
    	}
    }
    
    public void buttonStartWorkoutClicked(View view) {
    	// Focus sessions skip the once-a-day check and always start.
    	if (currentMemberSession.getSessionTypeEnum() != MemberSessionSequential.SessionType.FOCUS) {
            boolean alreadyDoneToday = AppSettings.isLastTrainingSessionDoneToday();
            Member appMember = ApplicationState.sharedInstance().getAppMember();
            boolean areConstraintsEnabled = AppSettings.areConstraintsEnabled(appMember);
            // With constraints on, a second non-focus session on the same day is refused with a
            // dialog whose OK button only dismisses it.
            if (areConstraintsEnabled && alreadyDoneToday) {
                AlertDialog.Builder adb=new AlertDialog.Builder(this);
                adb.setTitle("");
                adb.setMessage(getString(R.string.YouAlreadyRegisteredWorkout));
                adb.setNegativeButton(getString(R.string.ok), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}});
                adb.show();
            } else {
                startGoActivity(false);
            }
    	} else {
			startGoActivity(false);
    	}
	}
    
    public void buttonSkipWorkoutClicked(View view) {
    	startGoActivity(true);
    }
    
    /**
     * Passes the session and skip flag to GoActivity, then finishes this screen so it does not
     * stay beneath the workout.
     */
    private void startGoActivity(boolean skipWorkout) {
    	Intent intent = new Intent(NextSession.this, GoActivity.class);
		intent.putExtra(MEMBER_SESSION, currentMemberSession);
		intent.putExtra(SKIP_WORKOUT, skipWorkout);
		startActivityForResult(intent, NextSession.toGoActivityRequestCode);
		overridePendingTransition(R.anim.top_slide_in, R.anim.transition_no_animation);
    	finish();
    	overridePendingTransition(R.anim.transition_no_animation, R.anim.top_slide_out);

	}
    
	public int getCurrentGroup() {
		return currentGroup;
	}

}
