package com.torlano.fizzup.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.ShareActivity;
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.programs.ProgramsTest;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.workoutkit.GoFragment;
import com.torlano.workoutkit.states.WorkoutState;
import com.torlano.workoutkit.states.WorkoutStateMode;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the player's tests share: the API server, a guest member, Pro bought, a started program, waiting. */
public final class PlayerTestSupport {
    private PlayerTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's screens. */
    static int startServerWithMember() throws Exception {
        return startServerWithMember(null);
    }

    /** The same with a member who signs up by that e-mail (a guest without one). */
    static int startServerWithMember(String email) throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // A member left by an earlier test of the same JVM belongs to an earlier server.
        ApplicationState.sharedInstance().setAppMember(null);
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
        TrainingManager.sharedInstance().reset();
        if (email == null) AccountTest.signUpAsGuest();
        else AccountTest.signUpByEmail(email);
        return port;
    }

    /** At the checkout that intent opens: the store's products, then the test's own purchase of Pro in the store's stand-in. */
    public static void buyPro(Intent checkoutIntent) throws InterruptedException {
        assertEquals(CheckoutFizzupProActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        CheckoutFizzupProActivity checkout = Robolectric.buildActivity(CheckoutFizzupProActivity.class, checkoutIntent).setup().get();
        RecyclerView products = checkout.findViewById(R.id.buttons);
        waitFor("the store's products", () -> products.getAdapter() != null && products.getAdapter().getItemCount() > 0);
        BillingClient.recordPurchaseForTest("com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50");
        waitFor("the purchase", checkout::isFinishing);
        // A purchase of an earlier test in this JVM stays in the billing repository (a singleton), whose check the
        // checkout sends again as it opens: it may finish before the server has answered.
        waitFor("the member Pro", Member::isLoggedInMemberPro);
    }

    /** The home screen, opened again, on its programs tab. */
    public static HomeTabActivity programsTab() {
        return ProgramsTest.programsTab(new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
    }

    /** Starts a free catalogue program from its page, its poster tapped on home's programs tab; returns the member program id. */
    public static long startProgram(String name, int programId) throws InterruptedException {
        return startProgram(programsTab(), name, programId);
    }

    /** The same from that home, on its programs tab. */
    static long startProgram(HomeTabActivity home, String name, int programId) throws InterruptedException {
        long memberProgramId = ProgramsTest.startFromItsPage(home, name, programId);
        // Home, told of the start by the page, syncs the programs again: then the app holds the member's program.
        waitFor("the program in the app", () -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                CoachingProgram program = realm.where(CoachingProgram.class).equalTo("member_coaching_program_id", memberProgramId).findFirst();
                return program != null && program.isCurrent();
            }
        });
        return memberProgramId;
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

    /** Starts program 101 from that home, opens its first workout from its screen and starts it in the player. */
    static GoActivity startProgramWorkout(HomeTabActivity home) throws InterruptedException {
        long memberProgramId = startProgram(home, "Full Body", 101);
        // The program's first workout, as its planning opens it.
        Intent detail = WorkoutDetailActivity.Companion.newInstance(RuntimeEnvironment.getApplication(), 1011, memberProgramId, new Date());
        WorkoutDetailActivity screen = Robolectric.buildActivity(WorkoutDetailActivity.class, detail).setup().get();
        View start = screen.findViewById(R.id.btnStartWorkout);
        waitFor("the workout's Start", () -> start.getVisibility() == View.VISIBLE);
        start.performClick();
        return play(screen);
    }

    /** Plays the program's first workout through, a second of exercise first, saves it and opens the congratulations. */
    public static CongratzActivity finishProgramWorkout() throws InterruptedException {
        GoActivity player = startProgramWorkout(programsTab());
        waitFor("a second of exercise", () -> GoFragment.store.getState().getTaskChrono().getValueInMillis() <= 29_000);
        playToTheEnd(player);
        return saveToCongratulations(player);
    }

    /** Taps the finished player's Save and opens the congratulations it starts. */
    public static CongratzActivity saveToCongratulations(GoActivity player) throws InterruptedException {
        View save = player.findViewById(R.id.btnStart);
        waitFor("the Save button", () -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        return Robolectric.buildActivity(CongratzActivity.class, started(player, CongratzActivity.class)).setup().get();
    }

    /** The congratulations show the workout's calories; its Share opens the share screen, whose Send hands the result's picture to the chooser. */
    public static void shareResult(CongratzActivity congratz, int calories) throws InterruptedException {
        waitFor("the calories", () -> congratz.findViewById(R.id.calTxt) != null
                && String.valueOf(calories).contentEquals(((TextView) congratz.findViewById(R.id.calTxt)).getText()));
        shadowOf(congratz).clickMenuItem(R.id.action_share);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(congratz, ShareActivity.class)).setup().visible().get();
        ImageView picture = share.findViewById(R.id.sharedImage);
        waitFor("the picture", () -> picture.getDrawable() != null);
        share.findViewById(R.id.btnSend).performClick();
        Intent[] chooser = new Intent[1];
        waitFor("the share intent", () -> (chooser[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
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
