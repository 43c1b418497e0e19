/*
 * Robolectric tests drive the app's profile tab, friend search, friend settings, badge and
 * statistics screens against an in-process API server that is started before each test and stopped
 * after it. Each test first signs up a member through the app. It then either seeds that member's
 * record on the server through ApiServer.store or later asserts on that record. Activities are
 * built directly from recorded intents, because Robolectric only records started activities.
 * Results are polled with waitFor, which idles the main looper every 20 ms and fails after 20
 * seconds. The private helpers at the end find the profile tab and read its rows after forcing a
 * 1080×1920 layout so that view holders exist.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torlano.fizzup.R;
import com.torlano.fizzup.badges.BadgeActivity;
import com.torlano.fizzup.badges.list.BadgeListActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.settings.FriendSettingsActivity;
import com.torlano.fizzup.controller.adapter.ProfileProgramAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.controller.fragment.SocialFragment;
import com.torlano.fizzup.controller.profile.ProfileMetric;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.social.friends.FriendSearchActivity;
import com.torlano.fizzup.player.PlayerTestSupport;
import com.torlano.fizzup.statistics.StatisticActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;
import kotlin.jvm.functions.Function0;

/** My profile tab (metrics, badges); find a member, follow and unfollow him; the badge list and one badge; my statistics. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * startServer binds ApiServer to port 0, which asks for any free port, and points AppSettings
     * at that port. It also clears the app member, so no login carries over from an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Runs after each test, whether it passed or failed, so the server started in setUp does not
     * stay up.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void seeMyProfileMetricsAndBadges() throws Exception {
        // signUp returns the intent of the home screen that the sign-up flow opens; profileTab
        // needs it to build HomeTabActivity for this member.
        Intent homeIntent = signUp("me@example.org");
        // The flag goes on the server's record after sign-up and before the tab is opened, so the
        // tab's fetch is expected to report one earned badge.
        ApiServer.store(me()).addProperty("badge_first_workout", true);   // one badge earned on the server

        RecyclerView list = profileTab(homeIntent).requireView().findViewById(R.id.profileRecycler);
        // badges() gives null until the adapter is a ProfileProgramAdapter and the badges card has
        // a bound holder, so waitFor keeps polling through loading instead of failing on it.
        waitFor(() -> "1".equals(badges(list)));
    }

    @Test
    public void monthCalendarShowsMyWorkouts() throws Exception {
        Intent homeIntent = signUp("month@example.org");
        int me = me();
        // ISO yyyy-MM-dd form, the same form the stored sessions use for their date.
        String today = LocalDate.now().toString();   // two workouts the server stores for today
        // The sessions last 1200 s and 600 s, 1800 s in all, which the second month metric is
        // checked to show as "30", that is 1800 / 60.
        ApiServer.store(me).add("sessions", JsonParser.parseString("[{'identifier': 1, 'kind': 'program', 'date': '" + today
                + "', 'duration': 1200, 'calories': 150}, {'identifier': 2, 'kind': 'custom', 'date': '" + today + "', 'duration': 600, 'calories': 80}]"));

        // The calendar pages from the date the server's configuration gives (fetched at the app's start)
        waitFor(() -> ApiServer.catalog.getAsJsonObject("configuration").getAsJsonObject("profile").get("calendar_start").getAsString()
                .equals(AppSettings.getConfigProfileCalendarStart()));
        // The tab is opened only after the app holds the server's calendar start, so the calendar
        // is not built from a setting that has not arrived yet.
        RecyclerView list = profileTab(homeIntent).requireView().findViewById(R.id.profileRecycler);
        // The calendar row: the month's totals under it, today marked
        View[] calendar = new View[1];
        // The one-element array lets the lambda hand the row out, since captured locals must be
        // effectively final. The wait needs all three metric children, because the row alone could
        // be found before its totals are added.
        waitFor(() -> (calendar[0] = profileRow(list, SocialFragment.FizzupCalendar.class)) != null && ((ViewGroup) calendar[0].findViewById(R.id.monthMetrics)).getChildCount() == 3);
        ViewGroup metrics = calendar[0].findViewById(R.id.monthMetrics);
        // The first metric is the month's session count: the two sessions seeded above.
        assertEquals("2", ((TextView) metrics.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertEquals("30", ((TextView) metrics.getChildAt(1).findViewById(R.id.value)).getText().toString());
        // markedDays collects the labels of day cells whose icon has a drawable; with both
        // sessions dated today, only today's day number, such as "7" on the 7th, may be marked.
        assertEquals(Set.of(String.valueOf(LocalDate.now().getDayOfMonth())), markedDays(calendar[0].findViewById(R.id.calendar), new HashSet<>()));
    }

    @Test
    public void findMemberFollowAndUnfollow() throws Exception {
        // Bob is registered straight through the server's subscribe route, not through the app, so
        // the app's logged-in member is still the one signUp creates next.
        int bob = createAccount("bob@example.org", "Bobby");
        signUp("me2@example.org");

        // The search finds him by part of his name; its button follows him.
        follow("Bobb", bob);

        // His profile's settings unfollow him.
        FriendSettingsActivity settings = friendSettings(profile("Bobb"));
        // The unfollow row of the friend settings screen sends the unfollow request for the member
        // whose profile was opened.
        settings.findViewById(R.id.layoutUnfollow).performClick();
        // Bob was the only member followed, so an empty "following" array on the server shows the
        // unfollow was stored.
        waitFor(() -> ApiServer.store(me()).getAsJsonArray("following").size() == 0);
    }

    @Test
    public void searchAnswerForOlderTextIsNotShown() throws Exception {
        createAccount("bobby@example.org", "Bobby");
        signUp("me5@example.org");
        AtomicInteger answered = new AtomicInteger();
        // Keeps the server's real search handler so the wrapper below can still answer with it.
        ApiServer.Handler members = ApiServer.ROUTES.get("GET /Member/Search");
        // The wrapper counts the answered requests, so the wait below knows the "Bobb" answer has
        // come back before the screen is checked.
        ApiServer.route("GET /Member/Search", r -> { Object found = members.handle(r); answered.incrementAndGet(); return found; });
        // Built directly rather than through search(), which would wait for one result that this
        // test must not get.
        FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        idle();

        // "Bobb" is typed, then shortened to "Bo" before its answer comes: the screen asks for more letters and keeps doing so.
        SearchView field = search.findViewById(R.id.searchView);
        // With submit false only the text-change path runs; no idle happens between the two calls,
        // so the "Bobb" answer arrives after the text has become "Bo".
        field.setQuery("Bobb", false);
        field.setQuery("Bo", false);
        // A count of one means "Bo" sent no request of its own, and the hidden progress bar means
        // the late answer has been handled.
        waitFor(() -> answered.get() == 1 && search.findViewById(R.id.loadingProgress).getVisibility() == View.GONE);
        // The empty state stays up and the results list stays hidden, so the answer found for
        // "Bobb" was not shown for "Bo".
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyStateLayout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.searchResultsRecyclerView).getVisibility());
    }

    @Test
    public void seeBadgeList() throws Exception {
        signUp("badges@example.org");
        ApiServer.store(me()).addProperty("badge_first_workout", true);

        BadgeListActivity badges = Robolectric.buildActivity(BadgeListActivity.class).setup().get();
        RecyclerView list = badges.findViewById(R.id.recyclerView);
        // The adapter counts one item for the single earned badge: a group row holding a title and
        // the badge.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric does no layout by itself; measuring and laying out at a fixed size makes the
        // RecyclerView create holders, without which findViewHolderForAdapterPosition gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Child 0 of the row is the group's title; child 1 is the badge cell, whose second child
        // holds the badge's name.
        ViewGroup group = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Workouts", ((TextView) group.getChildAt(0)).getText().toString());
        assertEquals("First workout", ((TextView) ((ViewGroup) group.getChildAt(1)).getChildAt(1)).getText().toString());

        // One badge: a tap on its row opens it
        while (shadowOf(badges).getNextStartedActivity() != null) { } // drop the unseen badge the list opened itself
        // The loop above emptied the shadow's queue of started intents, so the next one read is
        // the intent this tap started.
        group.getChildAt(1).performClick();
        Intent one = shadowOf(badges).getNextStartedActivity();
        assertEquals(BadgeActivity.class.getName(), one.getComponent().getClassName());
        // The started activity is never launched by Robolectric; the test builds BadgeActivity
        // itself from the captured intent.
        BadgeActivity badge = Robolectric.buildActivity(BadgeActivity.class, one).setup().get();
        waitFor(() -> "First workout".equals(((TextView) badge.findViewById(R.id.titleText)).getText().toString()));
    }

    @Test
    public void badgeListOpensTheNewBadge() throws Exception {
        signUp("newbadge@example.org");
        PlayerTestSupport.finishProgramWorkout();   // the first workout earns a badge, not seen yet

        // Its first fetch done, the list opens that badge itself
        BadgeListActivity badges = Robolectric.buildActivity(BadgeListActivity.class).setup().get();
        RecyclerView list = badges.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // getNextStartedActivity takes the oldest recorded intent; nothing else was started, so it
        // can only be the badge the list opened on its own.
        Intent opened = shadowOf(badges).getNextStartedActivity();
        assertNotNull("the new badge opened", opened);
        assertEquals(BadgeActivity.class.getName(), opened.getComponent().getClassName());
        BadgeActivity badge = Robolectric.buildActivity(BadgeActivity.class, opened).setup().get();
        waitFor(() -> "First workout".equals(((TextView) badge.findViewById(R.id.titleText)).getText().toString()));
    }

    @Test
    public void seeLockedStatisticsAndOpenProCheckout() throws Exception {
        signUp("stats@example.org");
        // A bare Activity serves only as the context that StatisticActivity.Companion.start is
        // given; the intent it starts is then read back from its shadow.
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        StatisticActivity.Companion.start(profile);
        StatisticActivity stats = Robolectric.buildActivity(StatisticActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();

        // A member who is not Pro: once the statistics are loaded, the Pro button stands under them
        String cta = stats.getString(R.string.stats_premium_cta);
        // A one-element array so the polling lambda can hand out the node it finds.
        SemanticsNode[] button = new SemanticsNode[1];
        waitFor(() -> {
            List<SemanticsNode> clickable = new ArrayList<>();
            // composeRoot finds the Compose host view in the window; walk collects every semantics
            // node that has an OnClick action.
            walk(composeRoot(stats.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>(), clickable);
            // textsOf reads texts from the node and all of its descendants, since a clickable
            // node's label may sit on a child; the last match found is kept.
            for (SemanticsNode n : clickable) if (textsOf(n).contains(cta)) button[0] = n;
            return button[0] != null;
        });
        @SuppressWarnings("unchecked")
        AccessibilityAction<Function0<Boolean>> click = (AccessibilityAction<Function0<Boolean>>) button[0].getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        // Invoking the action runs the button's click handler as a tap would, with no touch
        // events.
        click.getAction().invoke();
        assertEquals(CheckoutFizzupProActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** The home screen's profile tab, home opened by the sign-up. */
    private static SocialFragment profileTab(Intent homeIntent) {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, homeIntent).setup().get();
        // Lets the activity's posted start-up work run before the tab is switched.
        idle();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_social);
        // Commits the fragment change that selecting the social item causes, so the fragment
        // manager lists the fragment.
        idle();
        SocialFragment profile = null;
        // The last SocialFragment in the manager's list is kept; the assert fails the test when
        // there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof SocialFragment) profile = (SocialFragment) f;
        assertNotNull(profile);
        return profile;
    }

    /** The days the calendar marks (a day cell: its label, and its icon when it has an event). */
    private static Set<String> markedDays(View v, Set<String> days) {
        // findViewById also matches descendants, so a day cell finds its own icon; the value is
        // used only in the day-cell branch, where the cell is known.
        ImageView icon = v.findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
        // A group whose first child has the day-label id is a day cell and is not searched
        // further; other groups are walked child by child, and plain views add nothing.
        if (v instanceof ViewGroup g && g.getChildCount() > 0 && g.getChildAt(0).getId() == com.applandeo.materialcalendarview.R.id.dayLabel) {
            if (icon.getDrawable() != null) days.add(((TextView) g.getChildAt(0)).getText().toString());
        } else if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) markedDays(g.getChildAt(i), days);
        return days;
    }

    /** The number the badges card shows, or null before it is on screen. */
    private static String badges(RecyclerView list) {
        // Gives null while the adapter is missing or of another type, so the caller's waitFor
        // keeps polling.
        if (!(list.getAdapter() instanceof ProfileProgramAdapter)) return null;
        List<Object> items = ((ProfileProgramAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof ProfileMetric m && m.getMemberField().equals("lifetimeEarnedBadges")) {
                // Scrolling to the card and laying out at a fixed size makes the list bind a
                // holder for that position.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // The holder can still be null if that position was not bound; null makes the
                // caller poll again.
                return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.metricNumber)).getText().toString();
            }
        // No badges card in the list yet.
        return null;
    }
}
