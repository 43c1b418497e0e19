/*
 * Displays a grid of level badges, one per available training program, for either the app's own
 * member or a friend, chosen by the BOOLLEVELPROFILE boolean extra; the person comes from the
 * "Memberkey" serializable extra. For the own member the member programs come from the local
 * database at once; for a friend they are fetched from the social API in a background task and the
 * grid is built when the answer arrives. initScrollView works out, per training program, a badge
 * status, an average boost and progression from the user's finished runs, inflates a badge view,
 * then packs the badges three to a row into layoutLevels. The action bar title names whose levels
 * are shown and its up button finishes the activity.
 */
package com.torlano.fizzup.controller.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.LevelsAdapter;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.returnStructures.ResponseGetMemberPrograms;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.base.FizzupTypes.BadgeStatus;
import com.torlano.fizzup.model.core.trainingInstances.Level;
import com.torlano.fizzup.model.core.trainingInstances.MemberProgram;
import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.model.core.user.Friend;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.BadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelListActivity extends FizzupActivity {

    ListView ListViewLevel;
    LinearLayout layoutLevels;
    LevelsAdapter levelsAdapter;
    Member member;
    Friend user;

    ArrayList<Level> userLevels = new ArrayList<>();
    /**
     * Intent extra key: true shows the app member's own levels, false (the default) a friend's.
     */
    public static String BOOLLEVELPROFILE = "BoolProfileKey";
    /**
     * Name placed in the friend title; stays empty when the person extra is missing.
     */
    private String Username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        boolean MyProfile = getIntent().getBooleanExtra(BOOLLEVELPROFILE, false);
        layoutLevels = (LinearLayout) findViewById(R.id.layoutLevels);

        if (MyProfile) {
            // The same "Memberkey" extra holds a Member here and a Friend in the else branch, so
            // the sender must match the cast to the flag.
            member = (Member) getIntent().getSerializableExtra("Memberkey");
            if (member != null) {
                initScrollView(MemberProgram.getAll(FizzupDatabase.getLegacyDatabase(), member.getIdentifier()), member);
                Username = member.getName();
            }
        } else {

            user = (Friend) getIntent().getSerializableExtra("Memberkey");
            if (user != null) {
                // The grid is filled later when the API call returns; the title below is set right
                // away.
                levelForFriend();
                Username = user.getName();
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (MyProfile) {
                actionBar.setTitle(R.string.MyProfileLevel);
            } else {
                actionBar.setTitle(getString(R.string.ListLevelOfFriend, Username));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.show();

        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void levelForFriend() {
        new AsyncTask<Void, Void, ResponseGetMemberPrograms>() {
            @Override
            protected ResponseGetMemberPrograms doInBackground(Void... voids) {
                return APISocial.getMemberProgramForFriend(LevelListActivity.this, user);
            }

            @Override
            protected void onPostExecute(ResponseGetMemberPrograms result) {
                // An empty-response error is treated like success; if the returned list is null or
                // empty, initScrollView falls back to the database programs for that user. Any
                // other error leaves the grid unbuilt.
                if (result.getFizzupError() == null ||
                        result.getFizzupError().getType() == FizzupError.Type.FizzupEmptyResponse) {

                    initScrollView(result.getMemberPrograms(), user);
                }
            }
        }.execute();
    }


    private void initScrollView (List<MemberProgram> listMemberPrograms , User user){
        // The programs available for the user's sex decide which badges appear and their order.
        List<TrainingProgram> listTrainingPrograms = TrainingProgram.getAvailable(FizzupDatabase.getLegacyDatabase(), FizzupTypes.intToSex(user.getSex()));

        if(layoutLevels != null){
            // Clears earlier badges so a second build does not duplicate rows.
            layoutLevels.removeAllViews();
        }

        LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        int i = 0;

        List<View> listViews = new ArrayList<>();

        // Kept across loop iterations: the level of the last finished run seen so far, which
        // decides the single unlocked level, so the order of listTrainingPrograms matters.
        int lastLevelFinished = 0;

        for (TrainingProgram trainingProgram : listTrainingPrograms) {

            View view = li.inflate(R.layout.training_program_picto_view, null);

            boolean isTrainingProgramInProgress = false;
            boolean isTrainingProgramFinished = false;
            int averageProgression  = 0;
            double sumProgression   = 0;
            int averageBoost        = 0,
                sumBoost            = 0,
                numberOfMemberProgramsFinished = 0;
            FizzupTypes.FizzupBoostColor boostColor = FizzupTypes.FizzupBoostColor.BoostColorGreen;

            // When the given list is null or empty the user's programs are loaded from the local
            // database; the reassigned list is reused for later programs unless it is still empty.
            if (listMemberPrograms == null || (listMemberPrograms != null && listMemberPrograms.size() == 0)) {
                listMemberPrograms =  MemberProgram.getAll(FizzupDatabase.getLegacyDatabase(), user.getIdentifier());
            }

            List<MemberProgram> listMemberProgramsLinkedToTrainingProgram = MemberProgram.getLinkedToTrainingPrograms(listMemberPrograms, trainingProgram);
            for (MemberProgram memberProgram : listMemberProgramsLinkedToTrainingProgram) {

                // An ongoing run marks the program in progress; finished runs met after it are no
                // longer counted, though those met before it already were, and the badge becomes
                // BadgePlay.
                if (memberProgram.getStatus() == FizzupTypes.FizzupStatus.FizzupStatusOngoing) {
                    isTrainingProgramInProgress = true;
                }

                if (!isTrainingProgramInProgress && memberProgram.getStatus() == FizzupTypes.FizzupStatus.FizzupStatusFinished) {
                    isTrainingProgramFinished = true;
                    // boostColor ends up as the colour of the last finished run in the list.
                    boostColor = memberProgram.getProgressColor();
                    sumBoost += memberProgram.getAverageBoost();
                    if (memberProgram.getFinalProgression() != null) {
                        sumProgression += memberProgram.getFinalProgression();
                    }
                    numberOfMemberProgramsFinished++;
                    lastLevelFinished = memberProgram.getTrainingProgram().getLevel();
                }
            }

            if (numberOfMemberProgramsFinished > 0) {
                // Integer averages; e.g. finished runs with progressions 12.5 and 7.0 give
                // (int)(19.5 / 2) = 9, and boosts 3 and 4 give 7 / 2 = 3.
                averageProgression = (int) (sumProgression / numberOfMemberProgramsFinished);
                averageBoost = sumBoost / numberOfMemberProgramsFinished;
            }


            BadgeStatus status;
            int boost = 0;
            if (isTrainingProgramFinished && !isTrainingProgramInProgress) {
                status = BadgeStatus.BadgeFinished;

                boost = averageBoost;

                String s = "";
                // A non-negative progression gets a "+" prefix, so 9 shows as "+9%" and 0 as
                // "+0%"; a negative value already carries its "-".
                if (averageProgression>=0){
                    s = "+";
                }
                if (averageProgression == 0) {
                    averageProgression = 0;
                }
                TextView textViewProgression = (TextView)view.findViewById(R.id.textViewProgression);
                textViewProgression.setText(s + averageProgression + "%");


            } else if (isTrainingProgramInProgress) {
                status = BadgeStatus.BadgePlay;
            } else if ((lastLevelFinished + 1) == trainingProgram.getLevel()) {
                status = BadgeStatus.BadgeUnlocked;
            } else {
                status = BadgeStatus.BadgeLocked;
            }

            // The last argument is true for tablets and false for any other device type.
            if ("Tablet".equals(SystemUtils.getDeviceType(this))) {
                BadgeUtils.setBadgeView(LevelListActivity.this,
                        view,
                        status,
                        trainingProgram.getLevel(),
                        boost,
                        boostColor,
                        true);
            } else {
                BadgeUtils.setBadgeView(LevelListActivity.this,
                        view,
                        status,
                        trainingProgram.getLevel(),
                        boost,
                        boostColor,
                        false);
            }
            listViews.add(view);
            i++;
        }

        // Arrange the badges in rows of three
        i = 0;
        List<LinearLayout> listLinearLayout = new ArrayList<LinearLayout>();
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance, adjusted for the device by SystemUtils, is shared by every
        // badge.
        SystemUtils.setLinearLayoutParams(this, lp);
        for (View view : listViews) {
            // A new row starts at each index divisible by three, and the row is stored once its
            // third badge is added.
            if (i % 3 == 0) {
                linearLayout = new LinearLayout(LevelListActivity.this);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            linearLayout.addView(view, lp);

            if (i % 3 == 2) {
                listLinearLayout.add(linearLayout);
            }
            i++;

        }
        // Stores a last, partial row; e.g. 7 badges give rows of 3, 3 and 1, since i ends at 7 and
        // 7 % 3 is 1. With no badges linearLayout stays null and nothing is added.
        if (i % 3 != 0 && linearLayout != null) {
            listLinearLayout.add(linearLayout);
        }

        for (LinearLayout lLayout : listLinearLayout) {
            layoutLevels.addView(lLayout);
        }
    }
}
