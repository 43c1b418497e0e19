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

import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;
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
