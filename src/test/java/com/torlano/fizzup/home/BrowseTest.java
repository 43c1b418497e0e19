/*
 * Drives the single-workout screens against a local ApiServer, with a guest member signed up
 * before each test. One test bookmarks a cardio workout and reads it back from the favourites view
 * model, one waits for the dashboard's recommended workouts, and one counts server requests for
 * the abs list to show that a destroyed list screen stops reloading on an end-of-workout event.
 * The static helpers await, favourite and recommended poll or read state that arrives
 * asynchronously. await runs the main looper because the API answers come on other threads and are
 * delivered there.
 */
package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.SingleWorkoutsActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.explore.ActivityType;
import com.torlano.fizzup.favorite.FavoriteWorkoutsActivity;
import com.torlano.fizzup.favorite.FavoriteWorkoutsViewModel;
import com.torlano.fizzup.favorite.WorkoutItem;
import com.torlano.fizzup.model.analytics.EventLogger;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.model.workouts.UniqueWorkout;
import com.torlano.fizzup.playsingles.PlaySingleWorkoutsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import io.realm.Realm;

/** Single workouts of a category from the server, a bookmark, and the favourites screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The intent the guest sign-up returns, used to open the home screen in
     * dashboardShowsRecommendedWorkouts.
     */
    private Intent home;

    @Before
    public void loggedIn() throws Exception {
        // Clears any member a previous test left in the singleton before signing up again.
        ApplicationState.sharedInstance().setAppMember(null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        home = AccountTest.signUpAsGuest();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Runs the main looper until the condition holds (the API calls answer on other threads). */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; the final assertTrue turns a timeout
        // into a failure instead of letting the test go on with the condition false.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean favourite(long identifier) {
        // Each call opens its own Realm instance and closes it in finally, so polling through
        // await does not leave instances open; a missing workout counts as not favourite.
        Realm realm = Realm.getDefaultInstance();
        try {
            UniqueWorkout w = realm.where(UniqueWorkout.class).equalTo("identifier", identifier).findFirst();
            return w != null && w.getFavorite();
        } finally {
            realm.close();
        }
    }

    @Test
    public void browseCategoryBookmarkAndSeeItInFavourites() throws Exception {
        // The dashboard's category buttons open the deep link fizzup://unique/<slug>: this screen
        Intent intent = new Intent().putExtra(SingleWorkoutsActivity.EXTRA_CATEGORY_SLUG, "cardio");
        SingleWorkoutsActivity list = Robolectric.buildActivity(SingleWorkoutsActivity.class, intent).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // The RecyclerView creates rows only once it is measured and laid out, so each round lays
        // it out at a phone size before looking for a favourite icon.
        await(() -> {
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 1920);
            return recycler.findViewById(R.id.imageFavorite) != null;
        });

        // findViewById returns the first favourite icon in the view tree; the test expects its row
        // to be workout 201.
        View bookmark = recycler.findViewById(R.id.imageFavorite);
        bookmark.performClick();
        await(() -> favourite(201));

        FavoriteWorkoutsActivity favourites = Robolectric.buildActivity(FavoriteWorkoutsActivity.class).setup().get();
        // Lets the favourites screen deliver its loaded shelves before the view model's value is
        // read.
        ShadowLooper.idleMainLooper();
        // Reads the first shelf's items from the activity's view model; a ViewModelProvider with
        // the same owner returns the instance the screen already uses.
        java.util.List<WorkoutItem> items = new ViewModelProvider(favourites).get(FavoriteWorkoutsViewModel.class).getShelves().getValue().get(0).getItems();
        assertEquals(1, items.size());
        assertEquals("Morning wake-up", items.get(0).getWorkout().getName());
    }

    static DashboardRecyclerAdapter.SingleWorkoutsContent recommended(HomeTabActivity home) {
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        // Returns null until the dashboard's list and its adapter exist, so await keeps polling.
        if (dashboard == null || dashboard.getAdapter() == null) return null;
        // Picks the first SingleWorkoutsContent item whose programs list is not empty; an item
        // whose programs are still empty does not count, so await waits for the filled one.
        for (Object item : ((DashboardRecyclerAdapter) dashboard.getAdapter()).getItems())
            if (item instanceof DashboardRecyclerAdapter.SingleWorkoutsContent && !((DashboardRecyclerAdapter.SingleWorkoutsContent) item).getPrograms().isEmpty())
                return (DashboardRecyclerAdapter.SingleWorkoutsContent) item;
        return null;
    }

    @Test
    public void dashboardShowsRecommendedWorkouts() throws Exception {
        HomeTabActivity dashboard = Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
        await(() -> recommended(dashboard) != null);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (com.torlano.fizzup.controller.adapter.program.BaseWorkoutListItem item : recommended(dashboard).getPrograms())
            titles.add(((UniqueWorkout) item.getWorkout()).getTitle());
        // Order matters: the titles must match in the order the dashboard item lists them.
        assertEquals(java.util.Arrays.asList("Morning wake-up", "Arms burner"), titles);
    }

    @Test
    public void closedSingleWorkoutsListNoLongerReloads() throws Exception {
        // Each load of the list asks the server for the category's workouts (abs: no other screen asks for it).
        AtomicInteger asked = new AtomicInteger();
        // The default handler is kept so the wrapped route answers as before and only adds the
        // counting.
        ApiServer.Handler workouts = ApiServer.ROUTES.get("GET /Training_Unique_Session/GetForMember");
        ApiServer.route("GET /Training_Unique_Session/GetForMember", r -> {
            // Only abs requests are counted, so loads by other screens do not change the number.
            if ("abs".equals(r.str("category"))) asked.incrementAndGet();
            return workouts.handle(r);
        });
        ActivityController<PlaySingleWorkoutsListActivity> list = Robolectric.buildActivity(PlaySingleWorkoutsListActivity.class,
                new Intent().putExtra(ActivityType.Companion.toString(), ActivityType.ABS.name())).setup();
        // The first load of the list is the one request expected while the screen is open.
        await(() -> asked.get() == 1);
        // Closed, the screen no longer hears of a workout's end: its list is not loaded again.
        list.pause().stop().destroy();
        EventLogger.post("EndOfWorkout");
        // There is no condition to wait for here: the looper runs for about a second so that a
        // reload, if one were triggered, would have time to reach the server.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(1, asked.get());
    }
}
