package com.torlano.fizzup.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ProfileActivity;
import com.torlano.fizzup.controller.activity.settings.FriendSettingsActivity;
import com.torlano.fizzup.controller.adapter.ProfileProgramAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.social.friends.FriendSearchActivity;
import com.torlano.fizzup.social.profile.ProfileScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** What the social tests share: the API server with accounts on it, the member signed up, the friend search and profile, waiting on the main looper, and reading Compose screens. */
public final class SocialTestSupport {
    static int port;

    private SocialTestSupport() {
    }

    /** Starts the API server, points the app at it, no member logged in. */
    static void startServer() throws Exception {
        port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        ApplicationState.sharedInstance().setAppMember(null);
    }

    /** The member of this phone: signed up by e-mail through the app's screens (name "Alex"); the home screen's intent. */
    public static Intent signUp(String email) throws Exception {
        return AccountTest.signUpByEmail(email);
    }

    /** The id of the member of this phone. */
    public static int me() {
        return ApplicationState.sharedInstance().getAppMember().getIdentifier();
    }

    /** Another member, registered on the server from another phone (password "secret"); its id. */
    static int createAccount(String email, String name) throws Exception {
        ApiServer.Req r = new ApiServer.Req();
        r.host = "127.0.0.1:" + port;
        r.params.addProperty("email", email);
        r.params.addProperty("password", "secret");
        r.params.addProperty("first_name", name);
        ApiServer.ROUTES.get("PUT /Member/Subscribe").handle(r);
        return ApiServer.members.size();
    }

    /** The friend search with that query typed, once it has found one member. */
    public static FriendSearchActivity search(String query) {
        FriendSearchActivity search = Robolectric.buildActivity(FriendSearchActivity.class).setup().get();
        idle();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(query, true);
        RecyclerView results = search.findViewById(R.id.searchResultsRecyclerView);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        return search;
    }

    /** The member found by the search: his row (name, then the follow button). */
    public static ViewGroup found(FriendSearchActivity search) {
        return (ViewGroup) ((RecyclerView) search.findViewById(R.id.searchResultsRecyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The member that query finds, followed with the search's follow button. */
    public static void follow(String query, int friend) {
        found(search(query)).getChildAt(1).performClick();
        int me = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        waitFor(() -> ApiServer.store(me).has("following") && ApiServer.store(me).getAsJsonArray("following").contains(new JsonPrimitive(friend)));
    }

    /** The profile of the member that query finds, opened from his name in the search. */
    public static ProfileActivity profile(String query) {
        FriendSearchActivity search = search(query);
        found(search).getChildAt(0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileScreenActivity.class.getName(), opened.getComponent().getClassName());
        ProfileScreenActivity screen = Robolectric.buildActivity(ProfileScreenActivity.class, opened).setup().get();
        waitFor(screen::isFinishing);
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
    }

    /** The settings of the friend whose profile this is, from the profile's menu. */
    public static FriendSettingsActivity friendSettings(ProfileActivity profile) {
        idle();
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.activity_profile_menu_right));
        Intent[] settings = new Intent[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
            if (next != null && FriendSettingsActivity.class.getName().equals(next.intent.getComponent().getClassName())) settings[0] = next.intent;
            return settings[0] != null;
        });
        return Robolectric.buildActivity(FriendSettingsActivity.class, settings[0]).setup().get();
    }

    /** The profile tab's row of that kind (the month calendar, a program card...), laid out on screen, or null before it is there. */
    public static View profileRow(RecyclerView list, Class<?> kind) {
        if (!(list.getAdapter() instanceof ProfileProgramAdapter)) return null;
        List<Object> items = ((ProfileProgramAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++)
            if (kind.isInstance(items.get(i))) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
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

    public static ViewRootForTest composeRoot(View v) {
        if (v instanceof ViewRootForTest root) return root;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) {
            ViewRootForTest found = composeRoot(g.getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    public static void walk(SemanticsNode node, List<String> texts, List<SemanticsNode> clickable) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) clickable.add(node);
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText()))
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) texts.add(s.getText());
        for (SemanticsNode child : node.getChildren()) walk(child, texts, clickable);
    }

    public static List<String> textsOf(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        walk(node, texts, new ArrayList<>());
        return texts;
    }
}
