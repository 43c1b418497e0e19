/*
 * Tests the meditation screens against a per-test ApiServer, with a guest member signed up through
 * the app by AudioTestSupport. The list screen loads in the background; each test waits until the
 * adapter holds exactly two items typed "meditation" before it touches a row. tap finds a row by
 * its centre text, scrolls to it and lays the RecyclerView out at a phone's size, so that its view
 * holder exists before the click. The play test registers a five-minute file with
 * ShadowMediaPlayer and checks that the listening time reaches the server. The other test makes
 * the file fail to open and expects the player to close with the generic error toast.
 */
package com.torlano.fizzup.audio;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.go.GoMeditationActivity;
import com.torlano.fizzup.controller.activity.meditation.MeditationDescriptionActivity;
import com.torlano.fizzup.controller.activity.meditation.MeditationListActivity;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItem;
import com.torlano.fizzup.controller.adapter.program.WorkoutTabListItemsAdapter;
import com.torlano.fizzup.controller.checkouts.CheckoutFizzupProActivity;
import com.torlano.fizzup.model.core.meditation.Meditation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: list the meditations (rows laid out, several on one screen, and tapped; a locked one leads a non-Pro member to the checkout)
 * and play one; the listening time reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeditationTest {

    @After
    public void stopServer() {
        // The member and data live in this server, so each test starts a fresh one through
        // AudioTestSupport.
        ApiServer.stop();
    }

    @Test
    public void listAndPlayMeditation() throws Exception {
        AudioTestSupport.startServerWithMember();
        MeditationListActivity list = Robolectric.buildActivity(MeditationListActivity.class).setup().get();
        AudioTestSupport.waitFor("the meditations", () -> rows(list).getContent().stream().filter(i -> "meditation".equals(i.getType())).count() == 2);
        RecyclerView shown = list.findViewById(R.id.recyclerView);
        layOut(shown);
        // At 1920 px, at least three children means the Pro row and both meditations are laid out
        // together.
        assertTrue("the Pro row and the meditations on one screen", shown.getChildCount() >= 3);

        // Body scan is locked for this guest member, so the tap opens the checkout instead of a
        // description.
        tap(list, "Body scan");
        assertEquals(CheckoutFizzupProActivity.class.getName(), AudioTestSupport.next(list).getComponent().getClassName());

        tap(list, "Breathe");
        MeditationDescriptionActivity description = Robolectric.buildActivity(MeditationDescriptionActivity.class, AudioTestSupport.next(list)).setup().get();
        description.findViewById(R.id.meditationStart).performClick();
        Intent play = AudioTestSupport.next(description);
        // The meditation travels as a Serializable extra; a non-empty file at its path shows that
        // the audio was fetched before playback.
        Meditation meditation = (Meditation) play.getSerializableExtra("Meditation");
        String path = meditation.getFilePath(RuntimeEnvironment.getApplication());
        assertTrue(new File(path).length() > 0);

        // ShadowMediaPlayer plays only data sources it knows. This one is 300 000 ms (5 minutes)
        // long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(300_000, 0));
        GoMeditationActivity player = Robolectric.buildActivity(GoMeditationActivity.class, play).setup().get();
        player.findViewById(R.id.btn_pause).performClick();
        // Pause, then restart: the paused screen's Play and Quit panel must be hidden again.
        player.findViewById(R.id.btn_restart).performClick();
        assertEquals("a restart from the paused screen plays: Play and Quit hidden", View.INVISIBLE, player.findViewById(R.id.linearLayoutPause).getVisibility());
        // Moves the clock 40 s, which is over the 30 s asserted below, so a few seconds lost in
        // counting still pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        player.findViewById(R.id.btnEnd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The server store is read afresh each round; the array only appears once the first listen
        // is posted.
        AudioTestSupport.waitFor("the listening time on the server", () -> ApiServer.store(AudioTestSupport.memberId()).has("meditation_listens")
                && ApiServer.store(AudioTestSupport.memberId()).getAsJsonArray("meditation_listens").size() > 0);
        JsonArray listens = ApiServer.store(AudioTestSupport.memberId()).getAsJsonArray("meditation_listens");
        assertEquals(401, listens.get(0).getAsJsonObject().get("id").getAsInt());
        assertTrue(listens.get(0).getAsJsonObject().get("duration").getAsInt() >= 30);
    }

    @Test
    public void unreadableMeditationFileClosesThePlayer() throws Exception {
        AudioTestSupport.startServerWithMember();
        MeditationListActivity list = Robolectric.buildActivity(MeditationListActivity.class).setup().get();
        AudioTestSupport.waitFor("the meditations", () -> rows(list).getContent().stream().filter(i -> "meditation".equals(i.getType())).count() == 2);
        tap(list, "Breathe");
        MeditationDescriptionActivity description = Robolectric.buildActivity(MeditationDescriptionActivity.class, AudioTestSupport.next(list)).setup().get();
        description.findViewById(R.id.meditationStart).performClick();
        Intent play = AudioTestSupport.next(description);
        String path = ((Meditation) play.getSerializableExtra("Meditation")).getFilePath(RuntimeEnvironment.getApplication());

        // Makes opening this path throw, so the player fails during setup().
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        GoMeditationActivity player = Robolectric.buildActivity(GoMeditationActivity.class, play).setup().get();
        // The player has already finished by the end of setup(), with the generic error message
        // shown as a toast.
        assertTrue("the player closes", player.isFinishing());
        assertEquals(player.getString(R.string.FizzupErrorGenericMessage), ShadowToast.getTextOfLatestToast());
    }

    private static WorkoutTabListItemsAdapter rows(MeditationListActivity list) {
        return (WorkoutTabListItemsAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Lays the list out at the row of that title and taps the row. */
    private static void tap(MeditationListActivity list, String title) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        List<WorkoutTabListItem> items = rows(list).getContent();
        // The loop does not stop at a match, so every row with that title is tapped.
        for (int i = 0; i < items.size(); i++)
            if (title.equals(items.get(i).getCenterText())) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // the scroll and layout must come first.
                rows.scrollToPosition(i);
                layOut(rows);
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
    }

    /** Lays the list out on a phone's screen. */
    private static void layOut(RecyclerView rows) {
        // Exact 1080 by 1920 measure specs stand in for a phone screen, so the number of rows laid
        // out is fixed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
    }
}
