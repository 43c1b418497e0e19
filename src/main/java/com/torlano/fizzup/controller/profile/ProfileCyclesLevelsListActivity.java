/*
 * Screen listing either a coaching program's cycles or the per-level history for a user passed in
 * the intent. onCreate reads the user and an optional program id from the extras, picks which list
 * to show, and hands it to ProfileCyclesLevelsListAdapter. A Realm instance opened there stays
 * open until onDestroy.
 */
package com.torlano.fizzup.controller.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgramCycle;
import com.torlano.fizzup.utils.realm.RealmUtils;

import io.realm.Realm;

import java.util.List;

public class ProfileCyclesLevelsListActivity extends FizzupActivity {

    private RecyclerView recyclerView;
    private ProfileCyclesLevelsListAdapter profileCyclesLevelsListAdapter;
    private Realm realm;
    private TextView tvCycleDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_cycles_levels_list);
        recyclerView = findViewById(R.id.recycler_view_profile_cycles_levels);
        tvCycleDescription = findViewById(R.id.tv_cycle_description);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Opened here and closed in onDestroy, so it spans the activity's whole lifetime.
        realm = Realm.getDefaultInstance();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.common_programs);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        User user = null;
        MemberCoachingProgram program = null;
        if (getIntent() != null) {
            user = (User) getIntent().getSerializableExtra("com.torlano.fizzup.CURRENT_FRIEND");
            // A missing extra reads as 0, and only a positive id triggers the Realm lookup, so
            // program stays null without it.
            long programId = getIntent().getLongExtra("com.torlano.fizzup.PROGRAM_ID", 0);
            if (programId > 0) {
                program = RealmUtils.findWithId(MemberCoachingProgram.class, programId);
            }
        }

        // Without a user no adapter is set, which leaves the list empty.
        if (user != null) {
            List<MemberCoachingProgramCycle> programCycleList = null;
            List<LevelData> levelData = null;
            // At most one of the two lists gets filled. It is the program's cycles when a program
            // was found, otherwise the getProgramV1Levels result, and the adapter picks its row
            // type from whichever is non-empty.
            if (program != null) {
                programCycleList = program.getCycles();
            } else {
                levelData = user.getProgramV1Levels();
            }

            // Only a non-empty cycle list makes the description visible; this code never hides it.
            if (programCycleList != null && programCycleList.size() > 0) {
                tvCycleDescription.setVisibility(View.VISIBLE);
            }

            profileCyclesLevelsListAdapter = new ProfileCyclesLevelsListAdapter(this, user, levelData, programCycleList);
            recyclerView.setAdapter(profileCyclesLevelsListAdapter);
            profileCyclesLevelsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

}
