package com.torlano.fizzup.builder;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the custom-workout tests share: the API server with a guest member, a saved workout, waiting, views. */
final class BuilderTestSupport {
    private BuilderTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's API. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApplicationState.sharedInstance().setAppMember(null);   // left by an earlier test in this JVM
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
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

    /** Runs a database read off the main thread, as Room requires. */
    static <T> T db(Callable<T> read) throws Exception {
        ExecutorService thread = Executors.newSingleThreadExecutor();
        try {
            return thread.submit(read).get();
        } finally {
            thread.shutdown();
        }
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

    /** Waits until the app starts this screen for a result (the started-for-result list is shared by all activities). */
    static ShadowActivity.IntentForResult startedForResult(Activity from, Class<?> screen) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(screen.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null)
                if (screen.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            return false;
        });
        return found[0];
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
