package com.torlano.fizzup.builder;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.builder.APIBuilder;
import com.torlano.fizzup.model.builder.WBCustomWorkout;
import com.torlano.fizzup.model.builder.WBWorkout;
import com.torlano.fizzup.model.builder.WBWorkoutExercise;
import com.torlano.fizzup.model.builder.WBWorkoutType;
import com.torlano.fizzup.model.settings.AppSettings;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** What the custom-workout tests share: the API server with a guest member, a saved workout, waiting, views. */
final class BuilderTestSupport {
    private BuilderTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's API. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        assertNotNull(ApplicationState.sharedInstance().getAppMember());
        return port;
    }

    /** Creates a custom workout of these exercises on the server through the app's builder API; returns its id. */
    static int createWorkout(String name, WBWorkoutType.Supported type, int... exerciseIds) {
        WBWorkout workout = new WBWorkout(Integer.MAX_VALUE, name, 0, 0, type, false, new Date(), false);
        for (int i = 0; i < exerciseIds.length; i++)
            workout.getExercises().add(new WBWorkoutExercise(Integer.MAX_VALUE, exerciseIds[i], i, 0));
        WBCustomWorkout created = APIBuilder.Companion.getINSTANCE().putCustomWorkout(APIToken.getCurrentToken().getData(), workout).getData();
        assertNotNull(created);
        return created.getWorkouts().get(0).getIdentifier();
    }

    /** Runs the main looper (and lets the view models' threads work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** Lays a list out so that its rows exist, then returns the row at this position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
