package com.torlano.fizzup.programs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.ProgramRatingActivity;
import com.torlano.fizzup.controller.activity.ProgressReportActivity;
import com.torlano.fizzup.controller.activity.WorkoutDetailActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.controller.adapter.program.ProgramListAdapter;
import com.torlano.fizzup.controller.adapter.program.WorkoutAdapter;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.controller.settings.FizzupPreferencesFragment;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.programs.CoachingProgram;
import com.torlano.fizzup.model.programs.MemberCoachingProgram;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.programpage.cloud.ProgramWorkoutRepository;
import com.torlano.fizzup.programplanning.activity.ProgramPlanningActivity;
import com.torlano.fizzup.social.SocialTestSupport;
import com.torlano.fizzup.utils.Workout.TrainingManager;
import com.torlano.fizzup.view.WorkoutCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.realm.Realm;
import kotlin.jvm.functions.Function0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;


/** Browse programs and open a page, start/restart/stop, planning and workout detail; a finished program on the profile, its progress report and rating (then home offers it no more); the dashboard offering the programs in progress, the current one first; restart of a program started on another phone. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private int memberId;
    private HomeTabActivity home;

    @Before
    public void startServerWithMember() throws Exception {
        // Statics outlive a test under Robolectric: forget the member and program start of an earlier test.
        ApplicationState.sharedInstance().setAppMember(null);
        TrainingManager.sharedInstance().reset();
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        home = programsTab(AccountTest.signUpAsGuest());
        memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    /** The home screen that intent opens, on its programs tab. */
    public static HomeTabActivity programsTab(Intent homeIntent) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, homeIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_programs);
        return home;
    }

    @After
    public void stopServer() throws InterruptedException {
        BillingClient.clearPurchasesForTest();
        ApiServer.stop();
        // The app's last calls (the syncs that follow a program's start) end here, not in the next test's set-up, where a
        // late answer laid out this test's home before the next application existed.
        settle();
    }

    /** The app's calls in flight end: the main looper idled for half a second. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {   // the catalogue's sync may take a loaded machine some seconds
            ShadowLooper.idleMainLooper();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));   // time passes: frames lay the pages out
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("Timed out waiting for " + what);
    }

    /** The member's program for a catalogue program, as the server keeps it. */
    private static JsonObject serverProgram(long coachingProgramId) {
        JsonObject store = ApiServer.store(ApplicationState.sharedInstance().getAppMember().getIdentifier());
        if (!store.has("programs")) return null;
        for (java.util.Map.Entry<String, JsonElement> e : store.getAsJsonObject("programs").entrySet())
            if (e.getValue().getAsJsonObject().get("coaching_program_id").getAsLong() == coachingProgramId) return e.getValue().getAsJsonObject();
        return null;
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

    private static WorkoutTabListItem poster(Activity home, String name) {
        for (WorkoutTabListItem item : posters(home.findViewById(R.id.pager))) if (name.equals(item.getBottomText())) return item;
        return null;
    }

    /** The screen that the program's poster on the programs tab (or another list of programs by category) opens. */
    public static Intent tapPoster(Activity home, String name) throws InterruptedException {
        waitFor("the poster of " + name, () -> poster(home, name) != null);
        while (shadowOf(home).getNextStartedActivity() != null) { }   // home's own screens
        poster(home, name).getListener().onClick(null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The program's page, opened from its poster once the poster is open to the member (home makes its posters again when he becomes Pro). */
    private static ProgramPresentationActivity openPage(HomeTabActivity home, String name) throws InterruptedException {
        waitFor("the open poster of " + name, () -> poster(home, name) != null && !poster(home, name).getLocked());
        Intent page = tapPoster(home, name);
        assertEquals(ProgramPresentationActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(ProgramPresentationActivity.class, page).setup().get();
    }

    /** The view with that id in the page's list, scrolled to once the page has it. */
    private static View onPage(ProgramPresentationActivity page, int id) throws InterruptedException {
        RecyclerView items = page.findViewById(R.id.recycler);
        View[] found = new View[1];
        waitFor("the page's views", () -> {
            for (int shown = 0; found[0] == null && items.getAdapter() != null && shown < items.getAdapter().getItemCount(); shown++) {
                items.scrollToPosition(shown);
                items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                items.layout(0, 0, 1080, 1920);
                for (int i = 0; i < items.getChildCount(); i++) {
                    View v = items.getChildAt(i).findViewById(id);
                    if (found[0] == null && v != null && v.getVisibility() == View.VISIBLE) found[0] = v;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the program from its page's button; returns the member program the server records. */
    public static long startFromItsPage(HomeTabActivity home, String name, long coachingProgramId) throws InterruptedException {
        ProgramPresentationActivity page = openPage(home, name);
        onPage(page, R.id.btn).performClick();
        waitFor("the program start on the server", () -> serverProgram(coachingProgramId) != null);
        waitFor("the page to close", page::isFinishing);
        return serverProgram(coachingProgramId).get("identifier").getAsLong();
    }

    @Test
    public void newMemberStartsProgramFromItsPage() throws Exception {
        ViewPager pager = home.findViewById(R.id.pager);
        waitFor("a tab per category", () -> pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("Lose weight", pager.getAdapter().getPageTitle(0).toString());
        waitFor("both categories' posters", () -> poster(home, "Full Body") != null && poster(home, "Muscle Builder") != null);
        // A Pro program that nobody has started stays locked to a member without Pro; the free one opens its page.
        assertTrue(poster(home, "Muscle Builder").getLocked());

        long memberProgramId = startFromItsPage(home, "Full Body", 101);
        assertEquals(memberProgramId, ApiServer.members.get(memberId).get("current_member_coaching_program_id").getAsLong());
    }

    @Test
    public void homeOpenedAgainShowsCurrentWorkoutCard() throws Exception {
        PlayerTestSupport.startProgram("Full Body", 101);
        // Home as the launcher opens it when the app is opened again: its dashboard's card of the program's workout.
        HomeTabActivity again = Robolectric.buildActivity(HomeTabActivity.class, new Intent(home, HomeTabActivity.class)).setup().get();
        waitFor("the current workout card", () -> {
            RecyclerView dashboard = again.findViewById(R.id.dashboardRecycler);
            if (dashboard != null) dashboard.scrollToPosition(DashboardRecyclerAdapter.DashboardItem.MAIN_WORKOUT.getIndex());
            View title = again.findViewById(R.id.mainWorkoutCardTitle);
            return title != null && "Full Body".equals(((TextView) title).getText().toString());
        });
    }

    @Test
    public void workoutCardShowsProgramAgainAfterError() throws Exception {
        PlayerTestSupport.startProgram("Full Body", 101);
        waitFor("the member's program in the app", () -> MemberCoachingProgram.getCurrent() != null);
        // The card of a graph row, back from its error mode to a workout to do: the program's name again.
        WorkoutCard card = (WorkoutCard) home.getLayoutInflater().inflate(R.layout.graph_item, null).findViewById(R.id.cardWorkout);
        card.setMode(WorkoutCard.Mode.ERROR);
        card.setMode(WorkoutCard.Mode.TODO);
        assertEquals("Full Body", card.welcomeBinding.textViewProgram.getText().toString());
    }

    @Test
    public void startRestartAndStopProgram() throws Exception {
        long memberProgramId = startFromItsPage(home, "Full Body", 101);

        // The planning's start skips the next workout (nothing in the app opens that screen: started from its intent).
        ProgramPlanningActivity planning = planning(memberProgramId);
        SemanticsNode[] skip = new SemanticsNode[1];
        // The start asks about the program the app holds as current, which it stores once it has read its programs again.
        waitFor("the planning's start", () -> (skip[0] = clickable(planning, "»")) != null && new ProgramWorkoutRepository().current() != null);
        click(skip[0]);
        waitFor("the skip dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the skipped workout", () -> serverProgram(101).getAsJsonArray("done").size() == 1);

        // Restart from the settings' program section.
        restartFromSettings();
        assertEquals(memberProgramId, ApiServer.members.get(memberId).get("current_member_coaching_program_id").getAsLong());

        // The page offers to stop a program once the member follows another one: Muscle Builder, Pro, after a purchase
        // (the test's own, in the store's stand-in) from the checkout its locked poster opens.
        PlayerTestSupport.buyPro(tapPoster(home, "Muscle Builder"));
        startFromItsPage(home, "Muscle Builder", 102);

        // Stop Full Body from its page, once the app holds both programs.
        waitFor("both programs started", () -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return CoachingProgram.countStartedPrograms(realm) > 1;
            }
        });
        ProgramPresentationActivity page = openPage(home, "Full Body");
        onPage(page, R.id.btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the stop", () -> "stopped".equals(serverProgram(101).get("status").getAsString()));
        waitFor("the page to close", page::isFinishing);
    }

    @Test
    public void seePlanningAndOpenWorkoutDetail() throws Exception {
        long memberProgramId = startFromItsPage(home, "Full Body", 101);
        JsonObject catalogPage = ApiServer.catalog.getAsJsonObject("Coaching_Program_Page").getAsJsonObject("101");
        JsonObject firstWorkout = catalogPage.getAsJsonArray("weeks").get(0).getAsJsonObject().getAsJsonArray("workouts").get(0).getAsJsonObject();

        // The page of the program followed lists its weeks; a day opens the workout's detail once the member's planning,
        // which the page gets after the catalogue's days (they open nothing), shows the first day's check: the planning
        // fills the page's list before it tells the page, so rows bound in between show it and the rows above don't yet.
        ProgramPresentationActivity page = openPage(home, "Full Body");
        String first = firstWorkout.get("title").getAsString();
        View day = null;
        for (int i = 0; i < 100 && (day == null || !first.contentEquals(((TextView) day.findViewById(R.id.itemProgramPageDayLabel)).getText())); i++)
            day = ((RecyclerView) page.findViewById(R.id.recycler)).findContainingItemView(onPage(page, R.id.itemProgramPageDayCheck));
        assertEquals(first, ((TextView) day.findViewById(R.id.itemProgramPageDayLabel)).getText().toString());
        day.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        WorkoutDetailActivity screen = Robolectric.buildActivity(WorkoutDetailActivity.class, detail).setup().get();
        TextView title = screen.findViewById(R.id.textWorkoutTitle);
        waitFor("the workout's title", () -> firstWorkout.get("title").getAsString().equals(title.getText().toString()));

        // The planning screen (nothing in the app opens it: started from its intent) holds the same weeks.
        ProgramPlanningActivity planning = planning(memberProgramId);
        waitFor("the weeks of the planning", () -> !planning.getPlanViewModel().getPlanItems().getValue().isEmpty());
        assertEquals(firstWorkout.get("id").getAsInt(), planning.getPlanViewModel().getPlanItems().getValue().get(0).getDayTrainings().get(0).getWorkoutId());
    }

    @Test
    public void finishedProgramOnProfileOpensItsReport() throws Exception {
        ActivityController<HomeTabActivity> again = profileWithFinishedProgram();
        finishedCard.performClick();
        ProgressReportActivity screen = Robolectric.buildActivity(ProgressReportActivity.class, PlayerTestSupport.started(again.get(), ProgressReportActivity.class)).setup().get();
        RecyclerView items = screen.findViewById(R.id.progressRecycler);
        waitFor("the report's rows", () -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
    }

    @Test
    public void homeAsksRatingOfFinishedProgram() throws Exception {
        ProgramRatingActivity rating = rateFromHomePrompt(profileWithFinishedProgram());
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        assertEquals(4, shadowOf(rating).getResultIntent().getIntExtra(ProgramRatingActivity.RESULT_RATING, 0));
        waitFor("the rating on the server", () -> serverProgram(101).has("rating"));
        assertEquals(4, serverProgram(101).get("rating").getAsInt());

        // Home opened again offers the program that he never started, no longer the rated one, and asks no rating.
        ActivityController<HomeTabActivity> later = Robolectric.buildActivity(HomeTabActivity.class).setup();
        waitFor("the program never started", () -> List.of("Muscle Builder").equals(dashboardProgramsRow(later.get())));
        assertEquals(List.of(), dashboardPrograms(later.get()));
        later.pause().resume();
        for (Intent next = shadowOf(later.get()).getNextStartedActivity(); next != null; next = shadowOf(later.get()).getNextStartedActivity())
            assertNotEquals(ProgramRatingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dashboardOffersProgramsInProgressCurrentFirst() throws Exception {
        // Full Body, then Muscle Builder (Pro, bought at the checkout its poster opens): the current one comes first.
        startFromItsPage(home, "Full Body", 101);
        PlayerTestSupport.buyPro(tapPoster(home, "Muscle Builder"));
        startFromItsPage(home, "Muscle Builder", 102);
        waitFor("the programs in progress", () -> List.of("Muscle Builder", "Full Body").equals(dashboardPrograms(home)));

        // Muscle Builder finished on his other phone and rated from home's prompt: the dashboard offers Full Body only.
        onOtherPhone("PUT /Member_Coaching_Program_Session", "block_id", "1111", "duration", "1800", "calories", "200");
        ActivityController<HomeTabActivity> again = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ((BottomNavigationView) again.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_social);
        waitFor("the finished program in the app", () -> MemberCoachingProgram.getCurrent() != null && MemberCoachingProgram.getCurrent().getStatus() == 5);
        rateFromHomePrompt(again);
        waitFor("the rating on the server", () -> serverProgram(102).has("rating"));
        HomeTabActivity dashboard = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        waitFor("the program in progress", () -> List.of("Full Body").equals(dashboardPrograms(dashboard)));
    }

    /** The member leaves the app and comes back to home, which asks him to rate his finished program: 4 stars, then Continue. */
    private static ProgramRatingActivity rateFromHomePrompt(ActivityController<HomeTabActivity> again) throws InterruptedException {
        again.pause().resume();
        ProgramRatingActivity rating = Robolectric.buildActivity(ProgramRatingActivity.class, PlayerTestSupport.started(again.get(), ProgramRatingActivity.class)).setup().get();
        LinearLayout stars = rating.findViewById(R.id.layoutStars);
        stars.getChildAt(3).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The member takes his time: the answers home's resume asked for (the finished program, fetched before the rating)
        // arrive before Continue, not after it, where they stored the rated program again.
        settle();
        rating.findViewById(R.id.buttonContinue).performClick();
        return rating;
    }

    /** The programs that the dashboard's main row offers, in order (none while it shows its placeholders). */
    private static List<String> dashboardPrograms(HomeTabActivity home) {
        List<String> names = new ArrayList<>();
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        dashboard.scrollToPosition(DashboardRecyclerAdapter.DashboardItem.MAIN_WORKOUT.getIndex());
        RecyclerView cards = dashboard.findViewById(R.id.workoutCards);
        if (cards != null && cards.getAdapter() instanceof WorkoutAdapter)
            for (CoachingProgram program : ((WorkoutAdapter) cards.getAdapter()).getItems()) names.add(program.getName());
        return names;
    }

    /** The programs that the dashboard's programs row offers (null before the server's answer). */
    private static List<String> dashboardProgramsRow(HomeTabActivity home) {
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        if (dashboard == null || dashboard.getAdapter() == null) return null;
        for (Object item : ((DashboardRecyclerAdapter) dashboard.getAdapter()).getItems())
            if (item instanceof DashboardRecyclerAdapter.ProgramsContent) {
                List<String> names = new ArrayList<>();
                for (WorkoutTabListItem program : ((DashboardRecyclerAdapter.ProgramsContent) item).getPrograms()) names.add(program.getBottomText());
                return names;
            }
        return null;
    }

    @Test
    public void restartProgramStartedOnAnotherPhone() throws Exception {
        // The member's other phone starts Full Body and saves its first workout.
        onOtherPhone("PUT /Member_Coaching_Program", "coaching_program_id", "101");
        onOtherPhone("PUT /Member_Coaching_Program_Session", "block_id", "1011", "duration", "900", "calories", "100");
        // This phone, opened again, refreshes its member as the member comes back to home: it lists his program.
        Robolectric.buildActivity(HomeTabActivity.class).setup().pause().resume();
        waitFor("the member's program in the app", () -> MemberCoachingProgram.getCurrent() != null);
        restartFromSettings();
    }

    private View finishedCard;

    /** The app opened again after the member finished Full Body (started here) on his other phone: its profile tab, once the program's card (finishedCard) shows it finished. */
    private ActivityController<HomeTabActivity> profileWithFinishedProgram() throws Exception {
        startFromItsPage(home, "Full Body", 101);
        for (String workout : new String[]{"1011", "1012", "1021"}) onOtherPhone("PUT /Member_Coaching_Program_Session", "block_id", workout, "duration", "900", "calories", "100");
        ActivityController<HomeTabActivity> again = Robolectric.buildActivity(HomeTabActivity.class).setup();
        ((BottomNavigationView) again.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_social);
        RecyclerView list = again.get().findViewById(R.id.profileRecycler);
        waitFor("the finished program's card", () -> (finishedCard = SocialTestSupport.profileRow(list, MemberCoachingProgram.class)) != null && finishedCard.hasOnClickListeners());
        return again;
    }

    /** A call of the member's other phone to the API server (its own token), as that phone's screens send it: key, value... */
    private void onOtherPhone(String route, String... params) throws ApiServer.ApiError {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1";
        r.token = ApiServer.newToken(memberId, "other phone");
        for (int i = 0; i < params.length; i += 2) r.params.addProperty(params[i], params[i + 1]);
        synchronized (ApiServer.class) {
            ApiServer.ROUTES.get(route).handle(r);
        }
    }

    /** Restarts the member's current program (Full Body) from the settings' program section, which names it. */
    private static void restartFromSettings() throws InterruptedException {
        FizzupPreferencesActivity settingsScreen = Robolectric.buildActivity(FizzupPreferencesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FizzupPreferencesFragment settings = (FizzupPreferencesFragment) settingsScreen.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        assertEquals("Full Body", settings.findPreference(settings.getString(R.string.current_program_key)).getSummary().toString());
        settings.findPreference(settings.getString(R.string.button_restart_program_key)).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the restart", () -> serverProgram(101).getAsJsonArray("done").size() == 0);
    }

    /** The program planning screen of that member program, as its own start opens it. */
    private ProgramPlanningActivity planning(long memberProgramId) {
        ProgramPlanningActivity.Companion.start(home, memberProgramId, "", "Full Body", false);
        Intent planningIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ProgramPlanningActivity.class.getName(), planningIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ProgramPlanningActivity.class, planningIntent).setup().get();
    }

    /** The clickable node of a Compose screen that shows that text, or null. */
    private static SemanticsNode clickable(Activity screen, String text) {
        List<SemanticsNode> clickable = new ArrayList<>();
        SocialTestSupport.walk(SocialTestSupport.composeRoot(screen.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>(), clickable);
        for (SemanticsNode n : clickable) if (SocialTestSupport.textsOf(n).contains(text)) return n;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void click(SemanticsNode node) {
        ((AccessibilityAction<Function0<Boolean>>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction().invoke();
        ShadowLooper.idleMainLooper();
    }
}
