package com.torlano.fizzup.builder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.builder.activity.BuilderAddExercisesActivity;
import com.torlano.fizzup.builder.activity.BuilderEditionActivity;
import com.torlano.fizzup.builder.activity.BuilderNewWorkoutActivity;
import com.torlano.fizzup.builder.activity.MyWorkoutsActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.player.PlayerTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the custom-workout tests share: the API server with a guest member, a saved workout, waiting, views. */
public final class BuilderTestSupport {
    private BuilderTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's screens. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApplicationState.sharedInstance().setAppMember(null);   // left by an earlier test in this JVM
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
        AccountTest.signUpAsGuest();
        return port;
    }

    /** The member's list of custom workouts, as home's dashboard opens it: its categories row's "my workouts" tapped. */
    static MyWorkoutsActivity openMyWorkouts() throws InterruptedException {
        HomeTabActivity home = PlayerTestSupport.programsTab();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_workouts);
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        dashboard.scrollToPosition(DashboardRecyclerAdapter.DashboardItem.CATEGORIES.getIndex());
        row(dashboard, DashboardRecyclerAdapter.DashboardItem.CATEGORIES.getIndex()).findViewById(R.id.builderItem).performClick();
        return Robolectric.buildActivity(MyWorkoutsActivity.class, PlayerTestSupport.started(home, MyWorkoutsActivity.class)).setup().get();
    }

    /**
     * The exercise search of a new strength workout, from the member's list of custom workouts (which sets up the
     * workout types), "create" and the strength type; the editor is in editor[0].
     */
    static BuilderAddExercisesActivity exerciseSearch(MyWorkoutsActivity myWorkouts, BuilderEditionActivity[] editor, ShadowActivity.IntentForResult[] search) throws Exception {
        myWorkouts.findViewById(R.id.createBtn).performClick();
        Intent create = shadowOf(myWorkouts).getNextStartedActivity();
        assertEquals(BuilderNewWorkoutActivity.class.getName(), create.getComponent().getClassName());
        waitFor("the workout types", () -> {
            try {
                return db(() -> {
                    try (Cursor c = FizzupDatabase.getInstance().getRoomDatabase().getOpenHelper().getReadableDatabase()
                            .query("SELECT COUNT(*) FROM WBWorkoutType")) {
                        return c.moveToFirst() && c.getInt(0) > 0;
                    }
                });
            } catch (Exception e) {
                return false;
            }
        });
        BuilderNewWorkoutActivity types = Robolectric.buildActivity(BuilderNewWorkoutActivity.class, create).setup().get();
        types.findViewById(R.id.builderNewWorkoutStrengthCard).performClick();
        Intent editorIntent = startedForResult(types, BuilderEditionActivity.class).intent;

        // A new workout opens the exercise search straight away.
        editor[0] = Robolectric.buildActivity(BuilderEditionActivity.class, editorIntent).setup().get();
        waitFor("the new workout", () -> editor[0].getAdapter() != null);
        search[0] = startedForResult(editor[0], BuilderAddExercisesActivity.class);
        BuilderAddExercisesActivity picker = Robolectric.buildActivity(BuilderAddExercisesActivity.class, search[0].intent).setup().get();
        RecyclerView results = picker.findViewById(R.id.builderAddExercisesRecycler);
        waitFor("the exercises found", () -> results.getAdapter().getItemCount() == 3);
        return picker;
    }

    /**
     * Creates a custom workout through the app's screens: from the member's list, a strength workout of the
     * exercises found at those rows of the search, named, then saved. Returns its id on the server.
     */
    public static int createWorkout(MyWorkoutsActivity myWorkouts, String name, int... rows) throws Exception {
        BuilderEditionActivity[] editor = new BuilderEditionActivity[1];
        ShadowActivity.IntentForResult[] search = new ShadowActivity.IntentForResult[1];
        BuilderAddExercisesActivity picker = exerciseSearch(myWorkouts, editor, search);
        RecyclerView results = picker.findViewById(R.id.builderAddExercisesRecycler);
        for (int r : rows) row(results, r).performClick();
        waitFor("the add button", () -> picker.findViewById(R.id.builderAddExercisesButton).getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.builderAddExercisesButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(editor[0]).receiveResult(search[0].intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor("the added exercises", () -> editor[0].getAdapter().getItems().size() == rows.length);
        RecyclerView list = editor[0].findViewById(R.id.recyclerExercises);
        ((EditText) row(list, rows.length).findViewById(R.id.workoutName)).setText(name);
        editor[0].onOptionsItemSelected(new RoboMenuItem(R.id.menu_action));
        waitFor("the saved workout", editor[0]::isFinishing);
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        JsonArray saved = ApiServer.store(memberId).getAsJsonArray("custom_workouts");
        return saved.get(saved.size() - 1).getAsJsonObject().get("identifier").getAsInt();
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
