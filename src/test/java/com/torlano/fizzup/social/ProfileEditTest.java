/*
 * Edits the signed-up member's profile through ProfileModifyActivity and checks the member's
 * record on the API server afterwards. The first test covers the name availability check, saving
 * the name and description, and the avatar path from gallery pick through crop result to upload.
 * The second signs in as an ambassador to save social links, once with the save button and once by
 * answering the Back prompt. open builds a fresh screen each time and lays its list out 4000
 * pixels tall so the rows the tests index, up to position 8, have view holders. picture writes
 * blank square PNGs into the cache directory for the gallery and crop results.
 */
package com.torlano.fizzup.social;

import static com.torlano.fizzup.social.SocialTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImage;
import com.google.gson.JsonObject;
import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.SignInActivity;
import com.torlano.fizzup.controller.profile.ProfileModifyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

/** Edit my profile (name, checked against the taken ones, description, then a cropped avatar), saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void editNameDescriptionAndAvatar() throws Exception {
        createAccount("taken@example.org", "Taken");
        signUp("edit@example.org");
        // The record is fetched once and read after each save, so the assertions rely on the
        // server updating this same object.
        JsonObject server = ApiServer.members.get(me());

        // Texts: typed in the name and description rows, then saved
        ProfileModifyActivity edit = open();
        RecyclerView rows = edit.findViewById(R.id.profileRecyclerView);
        // Rows 1 and 2 use the same field id for the name and the description, so the row position
        // alone selects which field is edited.
        EditText name = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etUsernameDescription);
        TextView suggestion = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvUsernameSuggestion);
        // The name is checked a second after typing: a taken one gets the server's suggestion, an emptied one none
        name.setText("Taken");
        // Advancing the main looper by one second fires the delayed name check; without it the
        // request would not start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> suggestion.getVisibility() == View.VISIBLE);
        assertTrue(suggestion.getText().toString().contains("Taken2"));
        // Emptying the name must hide the suggestion again, the GONE state waited for below.
        name.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> suggestion.getVisibility() == View.GONE);
        name.setText("Samantha");
        ((EditText) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.etUsernameDescription)).setText("Runs every morning");
        // After the save the screen finishes with RESULT_OK, and both new texts must then be on
        // the server record.
        edit.findViewById(R.id.buttonAction).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Samantha", server.get("first_name").getAsString());
        assertEquals("Runs every morning", server.get("description").getAsString());

        // Avatar: a picture from the gallery, cropped, then uploaded
        edit = open();
        rows = edit.findViewById(R.id.profileRecyclerView);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.Avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picked = picture(edit, "picked.png", 900);
        // The gallery answer is delivered as the result of that same intent, with the picked
        // file's URI as its data.
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The stand-in starts CanHub's CropImageActivity (it needs EGL, absent here): its answer, a square cut
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop answer wraps an 800-pixel square file taken from the 900-pixel picked picture,
        // delivered under the cropper library's result extra.
        Intent cropped = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(picked, picture(edit, "cropped.png", 800), null, new float[8], new Rect(0, 0, 800, 800), 0, new Rect(0, 0, 900, 900), 1));
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        // The upload counts as done once avatar_url on the record holds a "/Member/Image/" path.
        waitFor(() -> server.has("avatar_url") && server.get("avatar_url").getAsString().contains("/Member/Image/"));
    }

    @Test
    public void editSocialLinks() throws Exception {
        // A coach's account (ambassadors edit their links), logged in on this phone
        JsonObject server = ApiServer.members.get(createAccount("coach@example.org", "Coach"));
        // The role is set on the server record before sign-in, so the app can receive it when it
        // logs in.
        server.addProperty("role", "ambassador");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.editTextEmail)).setText("coach@example.org");
        ((EditText) signIn.findViewById(R.id.editTextPassword)).setText("secret");
        signIn.findViewById(R.id.button_signin).performClick();
        // Sign-in counts as done once it starts its next activity.
        waitFor(() -> shadowOf(signIn).getNextStartedActivity() != null);

        // Description and Instagram typed, then saved
        ProfileModifyActivity edit = open();
        RecyclerView rows = edit.findViewById(R.id.profileRecyclerView);
        ((EditText) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.etUsernameDescription)).setText("Coach of the club");
        ((EditText) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.etNetworkLink)).setText("instagram.com/coach");
        // In this test the save button is taken from row 8 of the list.
        rows.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.buttonAction).performClick();
        waitFor(edit::isFinishing);
        assertEquals("instagram.com/coach", server.get("link_instagram").getAsString());

        // Only YouTube typed, then Back's "save the changes?" answered OK: the other fields stay
        edit = open();
        rows = edit.findViewById(R.id.profileRecyclerView);
        ((EditText) rows.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.etNetworkLink)).setText("youtube.com/coach");
        // Back with unsaved changes raises a confirmation dialog, and its positive button saves.
        edit.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        assertEquals("youtube.com/coach", server.get("link_youtube").getAsString());
        // Only the YouTube link was typed this time, so the earlier Instagram link and description
        // must survive the save unchanged.
        assertEquals("instagram.com/coach", server.get("link_instagram").getAsString());
        assertEquals("Coach of the club", server.get("description").getAsString());
    }

    /**
     * Builds the screen from an explicit intent, then measures and lays out its list at 1080 by
     * 4000 pixels so the lower rows get view holders.
     */
    private static ProfileModifyActivity open() {
        ProfileModifyActivity edit = Robolectric.buildActivity(ProfileModifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileModifyActivity.class)).setup().get();
        RecyclerView rows = edit.findViewById(R.id.profileRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return edit;
    }

    /**
     * Writes a blank size-by-size ARGB PNG named name into the activity's cache directory,
     * replacing any file of that name, and returns its file URI.
     */
    private static Uri picture(Activity activity, String name, int size) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

}
