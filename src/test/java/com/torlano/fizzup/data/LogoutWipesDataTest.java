/*
 * Checks that logging out from the settings leaves nothing of a member behind. The test signs up
 * by email against a local ApiServer, stores a session row for that member in Room and bookmarks a
 * single workout in Realm through the API call, then runs the settings' log-out. The starting
 * state is asserted first (one member row, one session row, the favourite set), so the zero counts
 * afterwards show that data was deleted rather than never there. The @Before reset and the @After
 * server stop keep each test free of singletons and servers left by others.
 */
package com.torlano.fizzup.data;

import android.database.Cursor;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.apiweb.calls.APITraining;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.utils.realm.RealmUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import apiserver.ApiServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job: logout wipes the member's data. A member signed up, with a session saved and a workout bookmarked, logs out
 * from the settings (back to the guide tour); the database, Realm and the app state then hold nothing of that member.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutWipesDataTest {

    @Before
    public void start() {
        // FizzupDatabase and ApplicationState are process-wide singletons; resetting them means
        // the member count of one asserted below counts only this test's sign-up.
        FizzupDatabase.getInstance().resetDb();
        ApplicationState.sharedInstance().setAppMember(null);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void logoutLeavesNothingOfTheMember() throws Exception {
        // Port 0 lets the server pick a free port, which start returns; the API base URL must
        // point at it before the sign-up call.
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        AccountTest.signUpByEmail("wipe@example.org");
        // The token of the member just signed up is what the favourite toggle call below sends.
        AuthentificationToken token = APIToken.getCurrentToken().getData();
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        assertEquals(1, Member.getAll(FizzupDatabase.getInstance().getSQLiteDatabase()).size());

        // A session built by hand with the member's id, so that sessionRows finds it through
        // MemberIdColumnName.
        MemberSessionSequential session = new MemberSessionSequential();
        session.setSessionType(MemberSessionSequential.SessionType.WORKOUT);
        session.setTitle("Full body");
        session.setMemberId(memberId);
        ExecutorService thread = Executors.newSingleThreadExecutor();
        // The insert runs on a worker thread because Room DAOs are not called on the main thread;
        // get() blocks until it is done and rethrows a failure of the insert.
        thread.submit(() -> FizzupDatabase.getInstance().getRoomDatabase().getSessionDao().insertSessionInDatabase(session)).get();
        thread.shutdown();
        assertEquals(1, sessionRows(memberId));

        UniqueWorkout single = new UniqueWorkout();
        single.setIdentifier(201);
        single.setWorkout_id(201);
        // The single workout is put into Realm first with identifier and workout id both 201, the
        // id the toggle and the lookups below use; copyToRealmOrUpdate inserts it or updates an
        // object with the same primary key.
        RealmUtils.executeTransaction(realm -> realm.copyToRealmOrUpdate(single));
        // A null error means the server accepted the bookmark; the next line checks that the app
        // also recorded it in Realm.
        assertNull(APITraining.toggleWorkoutFavoriteState(token, 201, "unique", true).getError());
        assertTrue(RealmUtils.findWithId(UniqueWorkout.class, 201L).getFavorite());

        // The settings' log-out, confirmed: back to the guide tour.
        AccountTest.logOutFromSettings();

        // Each check looks in a different store: the member table, the session rows of the old
        // member id, the Realm workout by id, and every UniqueWorkout in Realm.
        assertEquals(0, Member.getAll(FizzupDatabase.getInstance().getSQLiteDatabase()).size());
        assertEquals(0, sessionRows(memberId));
        assertNull(RealmUtils.findWithId(UniqueWorkout.class, 201L));
        assertEquals(0, Realm.getDefaultInstance().where(UniqueWorkout.class).findAll().size());
    }

    /**
     * Counts one member's session rows with a parameterised COUNT(*), which always returns one
     * row, so moveToFirst then getInt(0) reads the number, 0 when none match; try-with-resources
     * closes the cursor.
     */
    private static int sessionRows(int memberId) {
        try (Cursor c = FizzupDatabase.getInstance().getSQLiteDatabase().query(
                "SELECT COUNT(*) FROM " + MemberSessionSequential.TableName + " WHERE " + MemberSessionSequential.MemberIdColumnName + " = ?",
                new Object[]{memberId})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
