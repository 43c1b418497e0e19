/*
 * Tests the coach conversation that a new guest member's home screen starts, against a local
 * ApiServer. The home screen is built, the GraphActivity intent it starts is caught, and the
 * conversation screen is built from that intent. Answers are tapped on the onboarding buttons, and
 * the test then waits for the server-driven bubbles, the stored skipped day, the screen finishing,
 * or the program list a link starts. Other tests cut the connection before the conversation loads,
 * or serve a graph whose choice names a node that is never sent. The public await runs the main
 * looper's clock forward and is reused by other tests.
 */
package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GraphActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.program.ProgramListActivity;
import com.torlano.fizzup.controller.adapter.GraphAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.programpage.activity.ProgramPresentationActivity;
import com.torlano.fizzup.programs.ProgramsTest;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.dashboard.GraphItem;
import com.torlano.fizzup.utils.dashboard.GraphMessage;
import com.torlano.fizzup.view.OnboardingButtonsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The coach conversation the home screen opens comes from the server; an answer moves it on. */
@RunWith(RobolectricTestRunner.class)
public class CoachConversationTest {
    private static Intent home;

    @Before
    public void loggedIn() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        // Statics outlive a test under Robolectric: the conversation manager of a fresh process
        Field singleton = ConversationManager.class.getDeclaredField("singleton");
        // The private static field is reached by reflection and set to null, so no
        // ConversationManager kept from an earlier test is reused.
        singleton.setAccessible(true);
        singleton.set(null, null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        home = AccountTest.signUpAsGuest();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Lets the clock run (bubbles and buttons are shown after delays) until the condition holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // idleFor moves the main looper's clock on by 100 ms each round and runs whatever became
        // due, so delayed bubbles and buttons appear; 300 rounds give 30 s of app time, and the
        // real 20 ms sleep lets server threads answer.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }

    static List<String> bubbles(GraphActivity screen) {
        // Only GraphMessage items are kept, so placeholders and other kinds of item are left out
        // of the texts.
        List<String> texts = new ArrayList<>();
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        for (GraphItem item : ((GraphAdapter) recycler.getAdapter()).getDisplayedList())
            if (item.getObject() instanceof GraphMessage) texts.add(((GraphMessage) item.getObject()).getMessage());
        return texts;
    }

    /** The home screen of a new member (who follows no program) opens the onboarding conversation; its first question. */
    private static GraphActivity onboardingConversation() throws Exception {
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class, conversationIntent()).setup().get();
        OnboardingButtonsLayout answers = screen.findViewById(R.id.layoutOnboardingButtons);
        // Two buttons mean the first question's two choices are shown; answer picks them by index,
        // 0 for the first and 1 for the second.
        await(() -> answers.getNbButtons() == 2);
        assertTrue(bubbles(screen).contains("Shall we find a program for you?"));
        return screen;
    }

    /** What the home screen of a new member starts: the onboarding conversation. */
    private static Intent conversationIntent() throws Exception {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, CoachConversationTest.home).setup().get();
        // A one-element array, so the lambda can store the intent it finds.
        Intent[] graph = new Intent[1];
        await(() -> {
            // Drains started intents in order and skips other screens until the GraphActivity one
            // is found; consumed intents are not seen again, so later rounds look only at new
            // starts.
            for (Intent next = shadowOf(home).getNextStartedActivity(); next != null && graph[0] == null; next = shadowOf(home).getNextStartedActivity())
                if (next.getComponent() != null && GraphActivity.class.getName().equals(next.getComponent().getClassName())) graph[0] = next;
            return graph[0] != null;
        });
        return graph[0];
    }

    private static void answer(GraphActivity screen, int choice) {
        OnboardingButtonsLayout answers = screen.findViewById(R.id.layoutOnboardingButtons);
        // The click goes to the inner button view of the chosen child, not to the child itself.
        answers.getChildAt(choice).findViewById(R.id.button_dashboard_button).performClick();
    }

    @Test
    public void answerMovesTheConversationOn() throws Exception {
        GraphActivity screen = onboardingConversation();

        // "Not today": the callback goes to the server, whose answer continues the conversation, then its
        // "dashboard" link closes it.
        answer(screen, 1);
        // The reply goes right under the coach's question, and a single placeholder still ends the list.
        await(() -> bubbles(screen).contains("Not today"));
        // Rows mix message texts with the type names of other items, so the placeholder's position
        // can be checked as well.
        List<String> rows = new ArrayList<>();
        for (GraphItem item : ((GraphAdapter) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter()).getDisplayedList())
            rows.add(item.getObject() instanceof GraphMessage ? ((GraphMessage) item.getObject()).getMessage() : item.getType().name());
        // For example, if the question sits at index 2, the reply must sit at index 3.
        assertEquals(rows.indexOf("Shall we find a program for you?") + 1, rows.indexOf("Not today"));
        assertEquals("PLACEHOLDER", rows.get(rows.size() - 1));
        // The failure message is the whole row list, so a failure shows what was displayed.
        assertEquals(rows.toString(), 1, Collections.frequency(rows, "PLACEHOLDER"));
        await(() -> bubbles(screen).contains("No problem, rest today. Days skipped: 1."));
        assertTrue(bubbles(screen).contains("Not today"));
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        // The member's store on the server records one skipped day, so the answer reached the
        // server.
        assertEquals(1, ApiServer.store(memberId).getAsJsonArray("skipped_days").size());
        // The conversation's dashboard link ends with the screen finishing.
        await(screen::isFinishing);
    }

    @Test
    public void linkShowsProgramsByCategory() throws Exception {
        GraphActivity screen = onboardingConversation();

        // "Yes, let's go": a bubble, then the conversation's "programs" link opens the programs by category.
        answer(screen, 0);
        Intent[] list = new Intent[1];
        // The assignment inside the condition takes the first started activity once; after that,
        // later rounds stop at list[0] != null.
        await(() -> list[0] != null || (list[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(bubbles(screen).contains("Have a look at the programs."));
        ProgramListActivity programs = Robolectric.buildActivity(ProgramListActivity.class, list[0]).setup().get();
        TabLayout tabs = programs.findViewById(R.id.tablayout);
        // Waits for the two category tabs to be built from the server's answer.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Lose weight", tabs.getTabAt(0).getText().toString());
        assertEquals("Build muscle", tabs.getTabAt(1).getText().toString());

        // A program's poster opens its page.
        Intent page = ProgramsTest.tapPoster(programs, "Full Body");
        // tapPoster returns the started intent; its extra carries the program id, 101 for the
        // poster named Full Body.
        assertEquals(ProgramPresentationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(101, page.getIntExtra("ProgramPresentationActivity.EXTRA_PROGRAM_ID", 0));
    }

    @Test
    public void noConnectionShowsTheOfflineMessage() throws Exception {
        // The home screen runs while the server is still reachable, so only the conversation
        // screen's own request meets the dead address.
        Intent conversation = conversationIntent();

        // The connection is lost before the conversation is asked for: the coach says so.
        AppSettings.configUrlApi("http://127.0.0.1:9/");
        // Built after the URL change, the screen asks for its conversation at a port that is not
        // the test server's.
        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class, conversation).setup().get();
        await(() -> bubbles(screen).contains("I couldn't connect to the server. Check your connection and try again later."));
    }

    @Test
    public void answerWithAnUnsentNextNodeMovesTheConversationOn() throws Exception {
        // The server's graph names a node after "Not today" that it does not send.
        ApiServer.route("GET /Conversation_Graph", r -> JsonParser.parseString("["
                + "{\"id\": \"root\", \"type\": \"root\", \"next\": [\"t1\"]},"
                + "{\"id\": \"t1\", \"type\": \"text\", \"label\": \"Shall we find a program for you?\", \"next\": [\"c1\", \"c2\"]},"
                + "{\"id\": \"c1\", \"type\": \"choice\", \"label\": \"Yes, let's go\", \"next\": [\"t2\"]},"
                + "{\"id\": \"c2\", \"type\": \"choice\", \"label\": \"Not today\", \"next\": [\"t2\", \"gone\"]},"
                + "{\"id\": \"t2\", \"type\": \"text\", \"label\": \"See you tomorrow.\"}]"));
        // The route is replaced before the conversation loads, so this graph is used; c2 points to
        // t2 and to the id gone, which no node has.
        GraphActivity screen = onboardingConversation();

        answer(screen, 1);
        // Passes once the node t2 that was sent is shown, even though gone is missing.
        await(() -> bubbles(screen).contains("See you tomorrow."));
    }
}
