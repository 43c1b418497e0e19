package com.torlano.fizzup.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APISubscription;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.states.WorkoutState;
import com.torlano.workoutkit.states.WorkoutStateMode;

import io.realm.Realm;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the player's tests share: the API server, a guest member, a started program, waiting. */
public final class PlayerTestSupport {
    private PlayerTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's API. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // A member left by an earlier test of the same JVM belongs to an earlier server.
        ApplicationState.sharedInstance().setAppMember(null);
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
        TrainingManager.sharedInstance().reset();
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        assertNotNull(ApplicationState.sharedInstance().getAppMember());
        return port;
    }

    /** The test's own purchase of Pro, registered through the app's subscription call. */
    public static void buyPro() throws Exception {
        String product = "com.torlano.fizzup.subscription.1year.c";
        JSONObject purchase = new JSONObject()
                .put("member_id", ApplicationState.sharedInstance().getAppMember().getIdentifier())
                .put("store_product_id", product)
                .put("receipt", new JSONObject().put("productId", product).put("purchaseToken", "token-1").put("orderId", "order-1").toString())
                .put("payment_mean", "android");
        APISubscription.putMemberSubscription(APIToken.getCurrentToken().getData(), purchase);
        assertTrue(Member.isLoggedInMemberPro());
    }

    /** Starts a catalogue program for the member as its page does (through TrainingManager); returns the member program id. */
    public static long startProgram(int programId) throws InterruptedException {
        syncPrograms();
        CoachingProgram program;
        try (Realm realm = Realm.getDefaultInstance()) {
            program = realm.copyFromRealm(realm.where(CoachingProgram.class).equalTo("identifier", programId).findFirst());
        }
        AtomicBoolean started = new AtomicBoolean();
        TrainingManager.sharedInstance().startCoachingProgram(program, false).always((state, resolved, rejected) -> started.set(true));
        waitFor("the program start", started::get);
        // The catalogue, synced again, holds the member's program.
        syncPrograms();
        return ApplicationState.sharedInstance().getAppMember().getMemberCoachingProgramId();
    }

    private static void syncPrograms() throws InterruptedException {
        AtomicBoolean synced = new AtomicBoolean();
        CoachingProgramUtils.syncCoachingProgramsAndCategories(new BasicCallbackObject<Object>() {
            @Override public void completionHandler(Object response) { synced.set(true); }
        }, false);
        waitFor("the programs", synced::get);
    }

    /** The player's workout state (read, never changed). */
    public static WorkoutState state() {
        try {
            return GoFragment.store.getState().getWorkoutState();
        } catch (RuntimeException notYet) {
            return null;
        }
    }

    /** Waits until the screen starts that activity; its intent. */
    public static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && found[0] == null; next = shadowOf(from).getNextStartedActivity())
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the first workout of the member's program 101 from its screen and starts it in the player. */
    static GoActivity startProgramWorkout() throws InterruptedException {
        long memberProgramId = startProgram(101);
        // The program's first workout, as its planning opens it.
        Intent detail = WorkoutDetailActivity.Companion.newInstance(RuntimeEnvironment.getApplication(), 1011, memberProgramId, new Date());
        WorkoutDetailActivity screen = Robolectric.buildActivity(WorkoutDetailActivity.class, detail).setup().get();
        View start = screen.findViewById(R.id.btnStartWorkout);
        waitFor("the workout's Start", () -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        return play(screen);
    }

    /** Plays the program's first workout through, a second of exercise first, saves it and opens the congratulations. */
    static CongratzActivity finishProgramWorkout() throws InterruptedException {
        GoActivity player = startProgramWorkout();
        waitFor("a second of exercise", () -> GoFragment.store.getState().getTaskChrono().getValueInMillis() <= 29_000);
        playToTheEnd(player);
        View save = player.findViewById(R.id.btnStart);
        waitFor("the Save button", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        return Robolectric.buildActivity(CongratzActivity.class, started(player, CongratzActivity.class)).setup().get();
    }

    /** Opens the player that this screen started, taps its Start once the workout is ready and waits for the first task after the intro. */
    public static GoActivity play(Activity from) throws InterruptedException {
        GoActivity player = Robolectric.buildActivity(GoActivity.class, started(from, GoActivity.class)).setup().get();
        waitFor("the player's Start", () -> player.findViewById(R.id.btnStart) != null && player.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        player.findViewById(R.id.btnStart).performClick();
        waitFor("the first exercise", () -> state().getTaskIndex() == 1);
        return player;
    }

    /** Taps Next through the tasks to the end of the workout. */
    public static void playToTheEnd(GoActivity player) throws InterruptedException {
        while (state().getMode() != WorkoutStateMode.Finished) {
            int index = state().getTaskIndex();
            player.findViewById(R.id.buttonNext).performClick();
            waitFor("the task after " + index, () -> state().getTaskIndex() > index);
        }
    }

    /** Runs the work on a worker thread and returns its result: Room refuses the main thread, as in the app. */
    static <T> T onWorker(java.util.concurrent.Callable<T> work) {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, its clock with it (animations, scrolls), and lets the player's threads work until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }
}
