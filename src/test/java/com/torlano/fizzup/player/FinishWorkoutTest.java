/*
 * Plays workouts to their end against the local API server and follows the screens that come after
 * them: congratulations, badge, time picker, dashboard and share. Started screens are read from
 * Robolectric's recorded intents through PlayerTestSupport.started and built by hand. Results are
 * handed back with receiveResult, so each screen's result callback runs as after a real return.
 * The checks read the server's stored member data, the next_workout and the sessions, and the
 * dashboard adapter's items.
 */
package com.torlano.fizzup.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.badges.BadgeActivity;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.ShareActivity;
import com.torlano.fizzup.controller.activity.TimePickerActivity;
import com.torlano.fizzup.controller.activity.go.CongratzActivity;
import com.torlano.fizzup.controller.adapter.DashboardRecyclerAdapter;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.workoutkit.GoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;

import apiserver.ApiServer;

import static com.torlano.fizzup.player.PlayerTestSupport.started;
import static com.torlano.fizzup.player.PlayerTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job: finish a workout. After the first workout (and its badge) the congratulations screen asks when
 * the next one will be and schedules it on the server at the picked time (the dashboard then offers
 * extra workouts for the day); Send on the share screen
 * hands the result's picture to a share intent; its camera button takes the picture to share with the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishWorkoutTest {

    @After
    public void stopServer() {
        // Stops the server after each test, so the next test starts a server of its own.
        ApiServer.stop();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list by hand at 1080 px wide and up to 1920 px tall, so view
        // holders exist without a window. It does not scroll, so position must be one of the rows
        // that fit. Each call lays out again, which lets waitFor lambdas see a row that has been
        // bound anew.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void scheduleNextWorkout() throws Exception {
        // A member with an account (the app asks a guest to make one before his second workout).
        PlayerTestSupport.startServerWithMember("next@example.org");
        // Read now, while this member is signed in, to look up their stored data later.
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        CongratzActivity congratz = PlayerTestSupport.finishProgramWorkout();
        waitFor("the congratulations", () -> congratz.findViewById(R.id.nextButton) != null);
        congratz.findViewById(R.id.nextButton).performClick();
        // The first workout's badge comes first.
        shadowOf(congratz).receiveResult(started(congratz, BadgeActivity.class), Activity.RESULT_OK, null);
        // Built from the intent that congratz started once the badge result came back.
        TimePickerActivity picker = Robolectric.buildActivity(TimePickerActivity.class, started(congratz, TimePickerActivity.class)).setup().get();

        // Tomorrow, at 18:45.
        RecyclerView rows = picker.findViewById(R.id.pickerRecycler);
        // The first click on row 1 makes row 0 hold a TimePicker; the second click on the same
        // row, after the time is set, is what finishes the picker.
        row(rows, 1).performClick();
        waitFor("the time picker", () -> row(rows, 0).findViewById(R.id.timePicker) != null);
        TimePicker time = row(rows, 0).findViewById(R.id.timePicker);
        time.setHour(18);
        time.setMinute(45);
        row(rows, 1).performClick();
        waitFor("the scheduled workout", picker::isFinishing);
        JsonObject next = ApiServer.store(memberId).getAsJsonObject("next_workout");
        // Tomorrow by the test machine's clock, as an ISO yyyy-MM-dd string.
        assertEquals(LocalDate.now().plusDays(1).toString(), next.get("date").getAsString());
        // Stored as zero-padded HH:mm.
        assertEquals("18:45", next.get("time").getAsString());

        // With the next workout tomorrow, the dashboard offers extra workouts for today.
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Null until the dashboard adapter holds a RecommendationsContent item.
        waitFor("the recommendations", () -> recommendations(home) != null);
        assertEquals("Morning wake-up", recommendations(home).getRecommendations().get(0).getTitle());

        // Played through from its tile, it is saved with its calories (the catalogue's), which the congratulations show and share.
        RecyclerView tiles = row(home.findViewById(R.id.dashboardRecycler), DashboardRecyclerAdapter.DashboardItem.RECOMMENDATIONS.getIndex()).findViewById(R.id.recoRecycler);
        // Inside the dashboard row at the RECOMMENDATIONS index, the first tile of its own list
        // starts the player.
        row(tiles, 0).performClick();
        GoActivity player = PlayerTestSupport.play(home);
        // The chrono is read from GoFragment's static store; polling through waitFor lets the
        // player's timers run.
        waitFor("a second of exercise", () -> GoFragment.store.getState().getTaskChrono().getValueInMillis() <= 29_000);
        PlayerTestSupport.playToTheEnd(player);
        // Two sessions: the program workout and this extra one, which is at index 1.
        waitFor("the saved extra workout", () -> ApiServer.store(memberId).getAsJsonArray("sessions").size() == 2);
        assertEquals(80, ApiServer.store(memberId).getAsJsonArray("sessions").get(1).getAsJsonObject().get("calories").getAsInt());
        PlayerTestSupport.shareResult(PlayerTestSupport.saveToCongratulations(player), 80);
    }

    @Test
    public void shareAPhotoFromTheCamera() throws Exception {
        PlayerTestSupport.startServerWithMember();
        CongratzActivity congratz = PlayerTestSupport.finishProgramWorkout();
        waitFor("the congratulations", () -> congratz.findViewById(R.id.calTxt) != null);
        shadowOf(congratz).clickMenuItem(R.id.action_share);
        // visible() attaches the views to a window, so they are laid out and drawn.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(congratz, ShareActivity.class)).setup().visible().get();
        ImageView picture = share.findViewById(R.id.sharedImage);
        waitFor("the picture", () -> picture.getDrawable() != null);
        // The positive button of the dialog that the camera button shows.
        share.findViewById(R.id.takePicture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The camera is asked for a photo, written through the app's file provider.
        ShadowActivity.IntentForResult camera = startedForResult(share);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The URI where the camera must write its photo.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torlano.fizzup.fileprovider", photo.getAuthority());
        // The test writes a blank 900 px square JPEG at that URI, as the camera app would.
        try (OutputStream out = share.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With EXTRA_OUTPUT the camera answers with no data; the photo is already at the URI.
        shadowOf(share).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // The photo goes to the cropper (CanHub's CropImageActivity, which needs EGL, absent here): its answer, a square cut.
        ShadowActivity.IntentForResult crop = startedForResult(share);
        // The second request for a result, after the camera's, is the cropper.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        File cut = new File(share.getCacheDir(), "cropped.png");
        Bitmap cutPicture = Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888);
        cutPicture.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(cut)) {
            cutPicture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handed back as the cropper's answer: the original photo, the cut file's URI, and a 700
        // px square out of the 900 px photo.
        shadowOf(share).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(photo, Uri.fromFile(cut), null, new float[8], new Rect(0, 0, 700, 700), 0, new Rect(0, 0, 900, 900), 1)));
        // A red pixel can only come from the cut file, because the camera's photo was blank.
        waitFor("the photo on the share screen", () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(160, 160) == Color.RED);
        // The share screen stays open after taking the photo.
        assertFalse(share.isFinishing());
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity from) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        // Robolectric removes each request for a result as it is read, so successive calls return
        // the camera's request and then the cropper's. The one-element array lets the lambda store
        // what it finds.
        waitFor("a screen for its result", () -> (found[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return found[0];
    }

    private static DashboardRecyclerAdapter.RecommendationsContent recommendations(HomeTabActivity home) {
        RecyclerView dashboard = home.findViewById(R.id.dashboardRecycler);
        // Null until the dashboard and its adapter exist; the loop then returns the first
        // RecommendationsContent among the items, or null.
        if (dashboard == null || dashboard.getAdapter() == null) return null;
        for (Object item : ((DashboardRecyclerAdapter) dashboard.getAdapter()).getItems())
            if (item instanceof DashboardRecyclerAdapter.RecommendationsContent) return (DashboardRecyclerAdapter.RecommendationsContent) item;
        return null;
    }

    @Test
    public void shareTheResult() throws Exception {
        PlayerTestSupport.startServerWithMember();
        // The program's first workout: its 120 calories.
        PlayerTestSupport.shareResult(PlayerTestSupport.finishProgramWorkout(), 120);
    }
}
