package com.torlano.fizzup.player;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ShareActivity;
import com.torlano.fizzup.controller.activity.TimePickerActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Job: finish a workout. The congratulations screen shows the result, the share screen builds the shared
 * picture, and the time picker schedules the next workout on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishWorkoutTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void finishWorkout() throws Exception {
        PlayerTestSupport.startServerWithMember();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        Activity player = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        Intent result = CongratzActivity.newInstance(player, 95, 42, null);
        CongratzActivity congratz = Robolectric.buildActivity(CongratzActivity.class, result).setup().get();
        assertEquals("42", ((TextView) congratz.findViewById(R.id.calTxt)).getText().toString());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, ShareActivity.newInstance(congratz, null, 95, 42.0)).setup().get();
        assertEquals("42", ((TextView) share.findViewById(R.id.footerValue2)).getText().toString());

        // Next workout: tomorrow (second choice), at the picked time.
        TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class).setup().get();
        ((TimePickerActivity.Button) picker.getSteps().get(0).get(1)).getListener().onClick(null);
        ((TimePickerActivity.Button) picker.getSteps().get(1).get(1)).getListener().onClick(null);
        PlayerTestSupport.waitFor("the scheduled workout", picker::isFinishing);
        JsonObject next = ApiServer.stores.get(memberId).getAsJsonObject("next_workout");
        assertNotNull(next);
        assertEquals(LocalDate.now().plusDays(1).toString(), next.get("date").getAsString());
    }
}
