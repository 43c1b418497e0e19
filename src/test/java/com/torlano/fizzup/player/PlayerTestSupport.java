package com.torlano.fizzup.player;

import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.core.db.DatabaseHolder;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;

import io.realm.Realm;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** What the player's tests share: the API server, a guest member, a small program session, waiting. */
final class PlayerTestSupport {
    private PlayerTestSupport() {}

    /** Starts the API server, points the app at it and signs a guest member up through the app's API. */
    static int startServerWithMember() throws Exception {
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        // A member left by an earlier test of the same JVM belongs to an earlier server.
        ApplicationState.sharedInstance().setAppMember(null);
        ApplicationState.sharedInstance().setCurrentlyInGoMode(false);
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        assertNotNull(ApplicationState.sharedInstance().getAppMember());
        return port;
    }

    /** A program session of one circuit: two 60 s exercises with a 60 s rest between (long enough that only the test moves on), stored in the database. */
    static MemberSessionSequential storeProgramSession() {
        // The member follows program 5, whose workout this is.
        MemberCoachingProgram followed = new MemberCoachingProgram();
        followed.setIdentifier(5);
        CoachingProgram program = new CoachingProgram();
        program.setName("Full body program");
        program.setFizzup_id(Integer.valueOf(50));
        followed.setProgram(program);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(followed));
        realm.close();
        ApplicationState.sharedInstance().getAppMember().setMemberCoachingProgramId(5);
        MemberSessionSequential session = new MemberSessionSequential();
        session.setSessionType(MemberSessionSequential.SessionType.WORKOUT);
        session.setTitle("Full body");
        session.setDurationLabel("3 min");
        session.setBlockId(11);
        session.setMemberCoachingProgramId(5);
        session.setSessionNo(1);
        session.setMemberId(ApplicationState.sharedInstance().getAppMember().getIdentifier());
        MemberSection section = new MemberSection();
        section.setType("circuit");
        section.setStatus(1);
        section.setBlockId(11);
        section.setSectionLabel("Circuit");
        section.tasks = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            TrainingExercise exercise = new TrainingExercise();
            exercise.setIdentifier(100 + i);
            exercise.setName("Exercise " + i);
            session.trainingExercises.add(exercise);
            MemberTask task = new MemberTask("duration");
            task.setDuration(60);
            task.setIdExercise(100 + i);
            task.setIdTrainingSessionExercises(200 + i);
            section.tasks.add(task);
            if (i == 1) {
                MemberTask rest = new MemberTask("rest_time");
                rest.setDuration(60);
                rest.setIdTrainingSessionExercises(300);
                section.tasks.add(rest);
            }
        }
        session.memberSections = new ArrayList<>();
        session.memberSections.add(section);
        onWorker(() -> DatabaseHolder.getInstance().getDatabase().getSessionDao().insertSessionInDatabase(session));
        return session;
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

    static void onWorker(Runnable work) {
        onWorker(() -> { work.run(); return null; });
    }

    /** Runs the main looper (and lets the player's own thread work) until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }
}
