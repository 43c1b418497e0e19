package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GraphActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.adapter.GraphAdapter;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.dashboard.GraphItem;
import com.torlano.fizzup.utils.dashboard.GraphMessage;
import com.torlano.fizzup.view.OnboardingButtonsLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Part 5: the coach conversation the home screen opens comes from the server; an answer moves it on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = CoachConversationTest.ShadowGifInfoHandle.class)
public class CoachConversationTest {

    /** The bubbles' loading GIF is decoded by a native library that can't load on the JVM: a 1x1 blank GIF. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class ShadowGifInfoHandle {
        @Implementation
        protected static void __staticInitializer__() { }

        @Implementation
        protected void __constructor__(AssetFileDescriptor descriptor) { }

        @Implementation
        protected int getWidth() { return 1; }

        @Implementation
        protected int getHeight() { return 1; }
    }

    @Before
    public void loggedIn() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        assertNull(APIMember.subscribeGuest(new JSONObject(), APIToken.getCurrentToken().getData()));
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Lets the clock run (bubbles and buttons are shown after delays) until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> bubbles(GraphActivity screen) {
        List<String> texts = new ArrayList<>();
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        for (GraphItem item : ((GraphAdapter) recycler.getAdapter()).getDisplayedList())
            if (item.getObject() instanceof GraphMessage) texts.add(((GraphMessage) item.getObject()).getMessage());
        return texts;
    }

    @Test
    public void answerMovesTheConversationOn() throws Exception {
        // A new member follows no program: the home screen opens the onboarding conversation.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        Intent[] graph = new Intent[1];
        await(() -> {
            for (Intent next = shadowOf(home).getNextStartedActivity(); next != null && graph[0] == null; next = shadowOf(home).getNextStartedActivity())
                if (next.getComponent() != null && GraphActivity.class.getName().equals(next.getComponent().getClassName())) graph[0] = next;
            return graph[0] != null;
        });

        GraphActivity screen = Robolectric.buildActivity(GraphActivity.class, graph[0]).setup().get();
        OnboardingButtonsLayout answers = screen.findViewById(R.id.layoutOnboardingButtons);
        await(() -> answers.getNbButtons() == 2);
        assertTrue(bubbles(screen).contains("Shall we find a program for you?"));

        // "Not today": the callback goes to the server, whose answer continues the conversation.
        View notToday = answers.getChildAt(1).findViewById(R.id.button_dashboard_button);
        notToday.performClick();
        await(() -> bubbles(screen).contains("No problem, rest today. Days skipped: 1."));
        assertTrue(bubbles(screen).contains("Not today"));
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        assertEquals(1, ApiServer.store(memberId).getAsJsonArray("skipped_days").size());
    }
}
