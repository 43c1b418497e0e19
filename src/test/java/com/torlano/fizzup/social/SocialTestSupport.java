package com.torlano.fizzup.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import android.widget.EditText;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the social tests share: the API server with accounts on it, waiting on the main looper, and reading Compose screens. */
final class SocialTestSupport {
    static int port;

    private SocialTestSupport() {
    }

    /** Starts the API server, points the app at it, no member logged in. */
    static void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApplicationState.sharedInstance().setAppMember(null);
    }

    /** A member registered on the server (password "secret"); its id. */
    static int createAccount(String email, String name) throws Exception {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", name);
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
        return ApiServer.members.size();
    }

    /** From the app's start (the launcher GuideTour, its "already a member"), logs an account made with createAccount in on the sign-in screen; its id. */
    static int signIn(String email) {
        GuideTour tour = Robolectric.buildActivity(GuideTour.class).setup().get();
        tour.findViewById(R.id.tv_already_member).performClick();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, shadowOf(tour).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText("secret");
        screen.findViewById(R.id.button_signin).performClick();
        waitFor(() -> ApplicationState.sharedInstance().getAppMember() != null);
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Compose screens: the root of their views and their semantics (texts, clickable nodes).

    static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest root) return root;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) {
            ViewRootForTest found = composeRoot(g.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    static void walk(SemanticsNode node, List<String> texts, List<SemanticsNode> clickable) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) clickable.add(node);
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText()))
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) texts.add(s.getText());
        for (SemanticsNode child : node.getChildren()) walk(child, texts, clickable);
    }

    static List<String> textsOf(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        walk(node, texts, new ArrayList<>());
        return texts;
    }
}
