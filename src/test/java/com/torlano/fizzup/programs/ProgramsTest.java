package com.torlano.fizzup.programs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProgramRatingActivity;
import com.torlano.fizzup.controller.activity.ProgressReportActivity;
import com.torlano.fizzup.controller.activity.RealmActivity;
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity;
import com.torlano.fizzup.controller.adapter.program.ProgramListAdapter;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.controller.fragment.ProgramsFragment;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesFragment;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.progress.ProgressReport;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.programplanning.activity.ProgramPlanningActivity;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackObject;
import com.torlano.fizzup.utils.CoachingProgramUtils;
import com.torlano.fizzup.utils.Workout.TrainingManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Part 6 jobs: browse programs and open a page, start/restart/stop, planning and workout detail, rating, progress report. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    /** The home tab's host: ProgramsFragment borrows the Realm of a RealmActivity (HomeTabActivity in the app). */
    public static class Host extends FragmentActivity implements RealmActivity {
        private final Realm realm = Realm.getDefaultInstance();
        @Override public Realm getRealmInstance() { return realm; }
    }

    private int memberId;

    @Before
    public void startServerWithMember() throws Exception {
        // Statics outlive a test under Robolectric: forget the member and program start of an earlier test.
        ApplicationState.sharedInstance().setAppMember(null);
        TrainingManager.sharedInstance().reset();
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
        memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** The member's program for a catalogue program, as the server keeps it. */
    private JsonObject serverProgram(long coachingProgramId) {
        JsonObject store = ApiServer.store(memberId);
        if (!store.has("programs")) return null;
        for (java.util.Map.Entry<String, JsonElement> e : store.getAsJsonObject("programs").entrySet())
            if (e.getValue().getAsJsonObject().get("coaching_program_id").getAsLong() == coachingProgramId) return e.getValue().getAsJsonObject();
        return null;
    }

    private CoachingProgram syncedProgram(long id) throws InterruptedException {
        AtomicReference<Boolean> synced = new AtomicReference<>(false);
        CoachingProgramUtils.syncCoachingProgramsAndCategories(new BasicCallbackObject<Object>() {
            @Override public void completionHandler(Object response) { synced.set(true); }
        }, false);
        waitFor("the catalogue sync", () -> synced.get());
        AtomicReference<CoachingProgram> found = new AtomicReference<>();
        waitFor("the synced program", () -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                CoachingProgram p = realm.where(CoachingProgram.class).equalTo("identifier", (int) id).findFirst();
                if (p != null) found.set(realm.copyFromRealm(p));
                return p != null;
            }
        });
        return found.get();
    }

    /** Starts the program as its page does, through TrainingManager, and returns the member program id. */
    private long startProgram(CoachingProgram program) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        TrainingManager.sharedInstance().startCoachingProgram(program, false).always((s, r, e) -> done.set(true));
        waitFor("the program start", () -> done.get());
        JsonObject mp = serverProgram(program.getIdentifier());
        assertNotNull("the server records the started program", mp);
        return mp.get("identifier").getAsLong();
    }

    @Test
    public void browseProgramsByCategoryAndOpenProgramPage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProgramsFragment.newInstance()).commitNow();
        ViewPager pager = host.findViewById(R.id.pager);
        waitFor("a tab per category", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Lose weight", pager.getAdapter().getPageTitle(0).toString());

        waitFor("the first category's posters", () -> {
            RecyclerView list = host.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() instanceof ProgramListAdapter && !((ProgramListAdapter) list.getAdapter()).getItems().isEmpty();
        });
        RecyclerView list = host.findViewById(R.id.recyclerView);
        ((ProgramListAdapter) list.getAdapter()).getItems().get(0).getListener().onClick(list);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(ProgramPresentationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(101, page.getIntExtra(ProgramPresentationActivity.EXTRA_PROGRAM_ID, 0));

        ProgramPresentationActivity presentation = Robolectric.buildActivity(ProgramPresentationActivity.class, page).setup().get();
        waitFor("the program page's content", () -> {
            RecyclerView items = presentation.findViewById(R.id.recycler);
            return items.getAdapter() != null && items.getAdapter().getItemCount() > 0;
        });
    }

    /** The posters of the programs tab's category pages, all pages together. */
    private static List<WorkoutTabListItem> posters(View view) {
        List<WorkoutTabListItem> all = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ProgramListAdapter)
            all.addAll(((ProgramListAdapter) ((RecyclerView) view).getAdapter()).getItems());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(posters(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    private static WorkoutTabListItem poster(Host host, String name) {
        for (WorkoutTabListItem item : posters(host.findViewById(R.id.pager))) if (name.equals(item.getBottomText())) return item;
        return null;
    }

    @Test
    public void newMemberStartsProgramFromItsPage() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProgramsFragment.newInstance()).commitNow();
        waitFor("both categories' posters", () -> poster(host, "Full Body") != null && poster(host, "Muscle Builder") != null);
        // A Pro program that nobody has started stays locked to a member without Pro; the free one opens its page.
        assertTrue(poster(host, "Muscle Builder").getLocked());
        poster(host, "Full Body").getListener().onClick(null);
        ProgramPresentationActivity page = Robolectric.buildActivity(ProgramPresentationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView items = page.findViewById(R.id.recycler);
        waitFor("the page's start button", () -> {
            items.measure(0, 0);
            items.layout(0, 0, 1080, 1920);
            return items.findViewById(R.id.btn) != null;
        });

        items.findViewById(R.id.btn).performClick();
        waitFor("the program start on the server", () -> serverProgram(101) != null);
        assertEquals(serverProgram(101).get("identifier").getAsLong(), ApiServer.members.get(memberId).get("current_member_coaching_program_id").getAsLong());
        waitFor("the page to close", page::isFinishing);
    }

    @Test
    public void startRestartAndStopProgram() throws Exception {
        CoachingProgram program = syncedProgram(101);
        long memberProgramId = startProgram(program);
        assertEquals(memberProgramId, ApiServer.members.get(memberId).get("current_member_coaching_program_id").getAsLong());

        // Restart from the settings' program section.
        serverProgram(101).getAsJsonArray("done").add(1);
        FizzupPreferencesActivity settingsScreen = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FizzupPreferencesFragment settings = (FizzupPreferencesFragment) settingsScreen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        settings.findPreference(settings.getString(R.string.button_restart_program_key)).performClick();
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the restart", () -> serverProgram(101).getAsJsonArray("done").size() == 0);
        assertEquals(memberProgramId, ApiServer.members.get(memberId).get("current_member_coaching_program_id").getAsLong());

        CoachingProgram current = syncedProgram(101);
        AtomicReference<Boolean> stopped = new AtomicReference<>(false);
        CoachingProgramUtils.stopCoachingProgram(current).done(r -> stopped.set(true));
        waitFor("the stop", () -> stopped.get());
        assertEquals("stopped", serverProgram(101).get("status").getAsString());
    }

    @Test
    public void seePlanningAndOpenWorkoutDetail() throws Exception {
        long memberProgramId = startProgram(syncedProgram(101));
        syncedProgram(101);
        JsonObject page = ApiServer.catalog.getAsJsonObject("Coaching_Program_Page").getAsJsonObject("101");
        JsonObject firstWorkout = page.getAsJsonArray("weeks").get(0).getAsJsonObject().getAsJsonArray("workouts").get(0).getAsJsonObject();

        FragmentActivity programPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgramPlanningActivity.Companion.start(programPage, memberProgramId, "", "Full Body", false);
        Intent planningIntent = shadowOf(programPage).getNextStartedActivity();
        assertEquals(ProgramPlanningActivity.class.getName(), planningIntent.getComponent().getClassName());
        ProgramPlanningActivity planning = Robolectric.buildActivity(ProgramPlanningActivity.class, planningIntent).setup().get();
        waitFor("the weeks of the planning", () -> !planning.getPlanViewModel().getPlanItems().getValue().isEmpty());
        assertEquals(firstWorkout.get("id").getAsInt(), planning.getPlanViewModel().getPlanItems().getValue().get(0).getDayTrainings().get(0).getWorkoutId());

        Intent detail = WorkoutDetailActivity.Companion.newInstance(RuntimeEnvironmentHolder.context(), firstWorkout.get("id").getAsInt(), memberProgramId, new Date());
        WorkoutDetailActivity screen = Robolectric.buildActivity(WorkoutDetailActivity.class, detail).setup().get();
        TextView title = screen.findViewById(R.id.textWorkoutTitle);
        waitFor("the workout's title", () -> firstWorkout.get("title").getAsString().equals(title.getText().toString()));
    }

    @Test
    public void rateProgramAtItsEnd() throws Exception {
        startProgram(syncedProgram(101));
        ProgramRatingActivity rating = Robolectric.buildActivity(ProgramRatingActivity.class).setup().get();
        LinearLayout stars = rating.findViewById(R.id.layoutStars);
        stars.getChildAt(3).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        rating.findViewById(R.id.buttonContinue).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        assertEquals(4, shadowOf(rating).getResultIntent().getIntExtra(ProgramRatingActivity.RESULT_RATING, 0));
        waitFor("the rating on the server", () -> serverProgram(101).has("rating"));
        assertEquals(4, serverProgram(101).get("rating").getAsInt());
    }

    @Test
    public void seeProgressReport() throws Exception {
        long memberProgramId = startProgram(syncedProgram(101));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<ProgressReport> report = new AtomicReference<>();
        CoachingProgramUtils.getProgressReport(caller, memberProgramId).done(report::set);
        waitFor("the progress report", () -> report.get() != null);
        CoachingProgramUtils.openProgressReport(caller, report.get(), false);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ProgressReportActivity.class.getName(), next.getComponent().getClassName());
        ProgressReportActivity screen = Robolectric.buildActivity(ProgressReportActivity.class, next).setup().get();
        RecyclerView items = screen.findViewById(R.id.progressRecycler);
        waitFor("the report's rows", () -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
    }

    static final class RuntimeEnvironmentHolder {
        static android.content.Context context() { return org.robolectric.RuntimeEnvironment.getApplication(); }
    }
}
