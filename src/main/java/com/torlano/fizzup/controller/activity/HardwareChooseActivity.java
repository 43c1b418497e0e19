/*
 * Shows every training hardware item as a checkable row, pre-checking those already linked to the
 * current app member, and stores the checked set for that member when the user presses back.
 * onCreate builds a boolean list parallel to hardwaresList, so index i in one matches index i in
 * the other, and gives both to the adapter. onBackPressed reads the adapter's checked state back
 * by the same indexes.
 */
package com.torlano.fizzup.controller.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.adapter.HardwaresAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingModels.TrainingHardware;
import com.torlano.fizzup.model.core.user.MemberHardware;

import java.util.ArrayList;
import java.util.List;

public class HardwareChooseActivity extends FizzupActivity {

    private ListView listViewHardwares;
    private HardwaresAdapter hardwaresAdapter;
    private List<TrainingHardware> hardwaresList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hardware_choose);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.hardware));
            getSupportActionBar().show();
        }

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        listViewHardwares = (ListView) findViewById(R.id.listViewHardwares);
        hardwaresList = TrainingHardware.getAll();

        List<TrainingHardware> memberHardwares = MemberHardware.getTrainingHardwaresForMember(ApplicationState.sharedInstance().getAppMember());

        // Every entry starts false so checksList has exactly one slot per hardware item, which the
        // set(i, true) calls below rely on.
        List<Boolean> checksList = new ArrayList<>();
        int i;
        for (i=0 ; i < hardwaresList.size() ; i++){
            checksList.add(false);
        }

        if (memberHardwares != null && memberHardwares.size() > 0 ) {
            i = 0;
            for (TrainingHardware trainHw : hardwaresList ) {
                for (TrainingHardware memHw : memberHardwares) {
                    // Items are matched by slug rather than object identity; e.g. if the member
                    // holds one item whose slug equals that of the third hardware, index 2 becomes
                    // true.
                    if (trainHw.getSlug().equals(memHw.getSlug())){
                        checksList.set(i, true);
                        break;
                    }
                }
                i++;
            }
        }

        hardwaresAdapter = new HardwaresAdapter(HardwareChooseActivity.this, hardwaresList, checksList,false);
        listViewHardwares.setAdapter(hardwaresAdapter);
        hardwaresAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The member's hardware may change here, so the home view is flagged for a refresh.
        ApplicationState.sharedInstance().setShouldRefreshHomeView(true);
        finish();
        List<Object> list = new ArrayList<>();
        // Relies on the adapter's row indexes lining up with hardwaresList, as built in onCreate.
        for (int i = 0; i<hardwaresList.size() ; i++){
            Log.d("info", "FizzupInfo hardware : "+hardwaresList.get(i).getLabel()+" checked : "+hardwaresAdapter.isChecked(i));
            if (hardwaresAdapter.isChecked(i)){
                list.add(hardwaresList.get(i));
            }
        }
        // Only the checked items are passed; if none are checked this is an empty list.
        MemberHardware.setTrainingHardwaresForMember(list,ApplicationState.sharedInstance().getAppMember());
        this.overridePendingTransition(R.anim.transition_no_animation, R.anim.out_to_left);
    }
}
