/*
 * Lets the signed-in member edit profile text fields and replace the avatar or cover image.
 * onCreate takes the member from shared application state as currentMember and a baseline
 * initialMember from the intent extra, or the same object if there is none. A callback from
 * ProfileModifyRecyclerAdapter either saves the text fields or opens the picture chooser. Picked
 * images come back through onActivityResult, are cropped to a ratio chosen by isCoverImage, then
 * decoded and uploaded on a background task once a token promise resolves. Back and up navigation
 * compare adapter values with initialMember and offer to save before Close sets the activity
 * result.
 */
package com.torlano.fizzup.controller.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.databinding.FragmentProfileModifyBinding;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.ProfileUtils;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

import uk.co.jasonfry.android.tools.util.BitmapUtil;

/**
 * Activity handling the profile modification
 * Activity extends {@link FizzupActivity}
 *
 * <p>
 * Activity enabling user := {@link Member} to modify is profile (first name / avatar / cover /instagram/ twitter etc ...)
 * Internally make use of the class {@link ProfileModifyRecyclerAdapter} in order to:
 * - display all rows for profile modification and handle their respective user modification
 * - Display member information
 *
 */
public class ProfileModifyActivity extends FizzupActivity {

    // Constants
    public static final String ARG_MEMBER = "Member";
    /**
     * Data-binding handle for the layout; gives access to the recycler view and the separate
     * action button.
     */
    private FragmentProfileModifyBinding binding;
    /**
     * Member object from application state; save and successful uploads change it in place, and
     * the adapter is handed this same object.
     */
    Member currentMember;
    /**
     * Baseline used by checkModifications, and the member put back into application state when the
     * user declines to save.
     */
    private Member initialMember;
    // Adapter for RecyclerView
    ProfileModifyRecyclerAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Encoded path of the cropped image URI, stored before decoding so it is set even if the
     * decode fails; success handlers store it on the member as the local file image.
     */
    String mCurrentPhotoPath;
    /**
     * Filled in later by the chooser promise, not by onActivityResult; the request-code 7 branch
     * reads it and shows an error toast when it is still null.
     */
    Uri imgUri = null;
    /**
     * Reset to false on every adapter click and set true only for the Cover tag; it picks both the
     * crop ratio and which upload method runs, so it must not change between picking and
     * uploading.
     */
    private Boolean isCoverImage = false;

    /**
     * Set after any successful upload; it makes Close report RESULT_OK even when a text save later
     * fails.
     */
    Boolean hasChangedImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_profile_modify);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.social_edit_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getSupportActionBar().show();
        }
        binding.profileRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        binding.profileRecyclerView.setLayoutManager(mLayoutManager);

        // When no extra is passed, initialMember and currentMember are one object, so setters
        // called on currentMember also change what initialMember returns; an extra gives a
        // separately deserialized member.
        currentMember = ApplicationState.sharedInstance().getAppMember();
        if (getIntent().hasExtra(ARG_MEMBER)) {
            initialMember = (Member) getIntent().getSerializableExtra(ARG_MEMBER);
        } else {
            initialMember = currentMember;
        }

        // Returns before the adapter is built; Close with a null error finishes with RESULT_OK.
        if (currentMember == null) {
            Close(null);
            return;
        }
        // Add the "Modifier" button if user is not a coach
        if (currentMember.getFizzupRole() != FizzupTypes.FizzupRole.RoleAmbassador
                && currentMember.getFizzupRole() != FizzupTypes.FizzupRole.RoleAdmin
                && currentMember.getFizzupRole() != FizzupTypes.FizzupRole.RoleSuperAdmin)

        {
            // The button is made visible only for roles other than RoleAmbassador, RoleAdmin and
            // RoleSuperAdmin; for those three the layout's own visibility is left as is.
            binding.buttonAction.setVisibility(View.VISIBLE);
        }

        // Tags are compared by reference with ==. A Save tag saves; every other tag opens the
        // chooser, with the cover flag set only for Cover. For example, a Cover tap sets
        // isCoverImage to true and then calls changeAvatarButtonClicked.
        mAdapter = new ProfileModifyRecyclerAdapter(this, currentMember, view -> {
            // Function handling touch on "Save" or "Change image"
            isCoverImage = false;
            if (view.getTag() == ProfileModifyRecyclerAdapter.ViewActionType.Save) {
                updateMemberInfosValues();
            } else {
                if (view.getTag() == ProfileModifyRecyclerAdapter.ViewActionType.Cover) {
                    isCoverImage = true;
                }
                changeAvatarButtonClicked();
            }

        });

        // Does the same save as the adapter's Save row.
        binding.buttonAction.setOnClickListener(view -> updateMemberInfosValues());
        binding.profileRecyclerView.setAdapter(mAdapter);

        // Add divider line to list element
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.profileRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        binding.profileRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    //================================================================================
    // CHANGE AVATAR
    //================================================================================

    /**
     * Function handling the touch on change image button
     * Application workflow to allows user uploading a new avatar
     *
     * Build on top of {@link BitmapUtil.INSTANCE#displayChoosePicture(Activity, String)}
     */
    public void changeAvatarButtonClicked() {

        // Create an alert
        BitmapUtil.INSTANCE.displayChoosePicture(this, getString(R.string.profile_picture_alert_message))
                .done(imgUri -> this.imgUri = imgUri);
    }

    /**
     * The first block handles request codes 7, 8 and 22 only when resultCode is RESULT_OK. The
     * crop result further down is checked whatever the result code, so a cancelled crop also
     * reaches it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Uses the URI saved from the chooser promise, not the returned intent data.
            if (requestCode == 7) {
                if (imgUri == null) {
                    Toast.makeText(this, R.string.ErrorMessage, Toast.LENGTH_LONG).show();
                } else {
                    if (isCoverImage) {
                        // Cover crops are locked to 16:9 with a minimum window of 800x450, which
                        // is exactly 16:9 (800 / 16 * 9 = 450). Avatars are locked to 1:1 with a
                        // minimum of 800x800.
                        CropImage.activity(imgUri).setMinCropWindowSize(800,450)
                                .setAspectRatio(16, 9)
                                .start(this);
                    } else {
                        CropImage.activity(imgUri).setMinCropWindowSize(800,800)
                                .setAspectRatio(1, 1)
                                .start(this);
                    }
                }
            } else if (requestCode == 8) {
                // Here the image URI comes from the returned intent. A null intent or a null URI
                // ends the branch without any message.
                if (data == null) {
                    return;
                }
                Uri photoUri = data.getData();
                if (photoUri != null) {
                    if (isCoverImage) {
                        CropImage.activity(photoUri).setMinCropWindowSize(800,450)
                                .setAspectRatio(16, 9)
                                .start(this);
                    } else {
                        CropImage.activity(photoUri).setMinCropWindowSize(800,800)
                                .setAspectRatio(1, 1)
                                .start(this);
                    }
                }
            } else if (requestCode == 22) {
                // This branch skips cropping and uploads the bitmap found under the "data" extra
                // directly.
                Bundle extras = data.getExtras();

                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    uploadAvatarOrCover(photo);
                }
            }
        }

        // CropImage reports back with its own request code; the URI is read from its
        // ActivityResult.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            Uri resultUri = result.getUri();

            // A null result URI leaves mCurrentPhotoPath unchanged and uploads nothing.
            if (resultUri != null) {
                // path to file
                mCurrentPhotoPath = resultUri.getEncodedPath();
                Bitmap bitmap = null;
                try {
                    // On a decode or IO failure the bitmap stays null, and uploadAvatarOrCover
                    // then returns with no HUD. An IO failure shows an error message.
                    bitmap = getBitmapFromUri(this, resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.ErrorMessage, Toast.LENGTH_LONG).show();
                }
                uploadAvatarOrCover(bitmap);
            }
        }
    }

    /**
     * Try-with-resources closes the stream even when decoding fails. decodeStream returns null for
     * data it cannot decode, and openInputStream throws FileNotFoundException, an IOException,
     * when the URI cannot be opened.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    private void uploadAvatarOrCover(Bitmap bitmap) {
        // Returning before the HUD is shown means a failed decode leaves no progress indicator
        // open; otherwise the HUD stays up until the upload's onPostExecute dismisses it.
        if (bitmap == null) {
            return;
        }
        // Show HUD
        HUDUtils.showHUD(this, getString(R.string.HUDMessageSavingOnServer), 1051);

        // The flag is read at upload time, so it still holds the value set by the adapter tap that
        // started this pick.
        if (isCoverImage) {
            uploadCover(bitmap);
        } else {
            uploadAvatar(bitmap);
        }
    }

    /**
     * The upload only starts when the token promise resolves; a null promise means nothing is
     * uploaded.
     */
    private void uploadAvatar(Bitmap bitmap) {
        Promise<AuthentificationToken, Void, ?> mTokenPromise = FizzupAPIBase.getToken();
        if (mTokenPromise != null) {
            mTokenPromise.done(authToken -> {

                // Upload Image
                CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error> uploadUserThread = new CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {
                    // Called in Background thread
                    @Override
                    public com.torlano.utils.errorManagement.Error doInBackground(Void... voids) {
                        // The background step reads the member again from application state
                        // instead of using the activity's field.
                        Member currentMember = ApplicationState.sharedInstance().getAppMember();

                        // uploadCover calls the same API method; only the ImageType argument
                        // differs.
                        return APIMember.uploadAvatar(currentMember, bitmap, ProfileUtils.ImageType.avatar, authToken);
                    }

                    // Called in UI thread
                    @Override
                    public void onPostExecute(com.torlano.utils.errorManagement.Error error) {
                        // Check for errors
                        if (error == null) {
                            // Hide HUD
                            HUDUtils.dismissHUDWithSuccessDisplay(ProfileModifyActivity.this);
                            // On success the member switches to the local file and its remote
                            // avatar URL is cleared, so the adapter shows the new image without
                            // another download.
                            if (imgUri != null) {
                                currentMember.setFileAvatar(mCurrentPhotoPath);
                                currentMember.setAvatarUrl(null);
                                mAdapter.setMember(currentMember);
                            }
                            // Recorded so that Close still returns RESULT_OK after an image
                            // upload, even if the text save fails.
                            hasChangedImage = true;
                            // Rebinds every row, so the image and the text rows refresh together.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Show error
                            FizzupErrorManager.handleFizzupError(ProfileModifyActivity.this, error);
                            // The error is passed to the error manager before the HUD is
                            // dismissed, so the progress indicator does not stay on screen.
                            HUDUtils.dismissHUD();
                        }
                    }
                };
                uploadUserThread.execute();
            });
        }
    }

    /**
     * Works like uploadAvatar but sends ImageType.cover. Its success branch is guarded by
     * mCurrentPhotoPath and updates the cover fields instead.
     */
    private void uploadCover(Bitmap bitmap) {
        Promise<AuthentificationToken, Void, ?> mTokenPromise = FizzupAPIBase.getToken();
        if (mTokenPromise != null) {
            mTokenPromise.done(authToken -> {

                // Upload Image
                CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error> uploadUserThread = new CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {
                    // Called in Background thread
                    @Override
                    public com.torlano.utils.errorManagement.Error doInBackground(Void... voids) {
                        Member currentMember = ApplicationState.sharedInstance().getAppMember();

                        return APIMember.uploadAvatar(currentMember, bitmap, ProfileUtils.ImageType.cover, authToken);
                    }

                    // Called in UI thread
                    @Override
                    public void onPostExecute(com.torlano.utils.errorManagement.Error error) {
                        // Check for errors
                        if (error == null) {
                            // Hide HUD
                            HUDUtils.dismissHUDWithSuccessDisplay(ProfileModifyActivity.this);
                            if (mCurrentPhotoPath != null) {
                                // The local cover file takes over and the cover URL is cleared, in
                                // the same way as the avatar case.
                                currentMember.setFileCover(mCurrentPhotoPath);
                                currentMember.setUserCoverUrl(null);
                                mAdapter.setMember(currentMember);
                            }
                            hasChangedImage = true;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Show error
                            FizzupErrorManager.handleFizzupError(ProfileModifyActivity.this, error);
                            HUDUtils.dismissHUD();
                        }
                    }
                };
                uploadUserThread.execute();
            });
        }
    }

    //================================================================================
    // UPDATE MEMBER'S VALUES
    //================================================================================

    @Override
    public void onBackPressed() {
        // Unsaved edits open the save prompt; with none, the activity closes with RESULT_OK.
        if (checkModifications()) {
            askIfUserWantToSave();
        } else {
            Close(null);
        }
    }

    /**
     * Function handling the user saving request
     * Workflow allows user to update his profile information (first name / description / instagram / twitter / etc ...)
     * <p>
     * Enclosing action is performed on a background thread by using {@link CoroutinesAsyncTask}
     *
     * @see APIMember#updateMemberInfo(android.content.Context, HashMap, AuthentificationToken)
     */
    private void updateMemberInfosValues() {

        // Guard for a missing member, checked before the HUD so that no indicator is shown for
        // nothing.
        if (currentMember == null) {
            return;
        }

        // Show HUD
        HUDUtils.showHUD(this, getString(R.string.HUDMessageSavingOnServer), 1021);

        // Fill in the details
        if (!TextUtils.isEmpty(mAdapter.getNewName())) {
            // An empty or null new name keeps the current name; the other fields below are copied
            // even when the adapter returns null.
            currentMember.setName(mAdapter.getNewName());
        }
        currentMember.setUserDescription(mAdapter.getDescription());
        currentMember.setUserLinkInstagram(mAdapter.getInstaLink());
        currentMember.setUserLinkTwitter(mAdapter.getTwitterLink());
        currentMember.setUserLinkYoutube(mAdapter.getYtLink());
        currentMember.setUserLinkWebsite(mAdapter.getPersonalLink());
        currentMember.setUserLinkFacebook(mAdapter.getFbLink());

        // The member object has already been changed at this point, whether or not the token
        // resolves.
        Promise<AuthentificationToken, Void, ?> mTokenPromise = FizzupAPIBase.getToken();
        if (mTokenPromise != null) {
            mTokenPromise.done(authToken -> {
                // Update User's Info
                CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error> uploadUserThread = new
                        CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {

                            // Called in Background thread
                            @Override
                            public com.torlano.utils.errorManagement.Error doInBackground(Void... voids) {
                                System.out.println("Updating settings");
                                // The map is built inside doInBackground, so it holds the adapter
                                // values as they are when the task runs.
                                HashMap<String, Object> args = new HashMap<String, Object>();
                                // The name, then each field that was edited: a null adapter value is a
                                // field left untouched, not sent, so the server keeps its value.
                                args.put("first_name", currentMember.getName());
                                if (mAdapter.getDescription() != null) args.put("description", mAdapter.getDescription());
                                if (mAdapter.getInstaLink() != null) args.put("link_instagram", mAdapter.getInstaLink());
                                if (mAdapter.getTwitterLink() != null) args.put("link_twitter", mAdapter.getTwitterLink());
                                if (mAdapter.getYtLink() != null) args.put("link_youtube", mAdapter.getYtLink());
                                if (mAdapter.getFbLink() != null) args.put("link_facebook", mAdapter.getFbLink());
                                if (mAdapter.getPersonalLink() != null) args.put("link_website", mAdapter.getPersonalLink());

                                // The map and token are sent together; the returned error, or
                                // null, goes to onPostExecute.
                                return APIMember.updateMemberInfo(ProfileModifyActivity.this, args, authToken);
                            }

                            // Called in UI thread
                            @Override
                            public void onPostExecute(com.torlano.utils.errorManagement.Error error) {
                                System.out.println("Going home view");
                                // Only a FizzupUserError shows the name-format alert and keeps the
                                // screen open for correction; a null error or any other type
                                // closes the activity.
                                if (error != null && error.getType() == com.torlano.utils.errorManagement.Error.Type
                                        .FizzupUserError) {
                                    // Create an alert
                                    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ProfileModifyActivity.this);
                                    dlgAlert.setTitle("");
                                    dlgAlert.setMessage(getString(R.string.user_firstname_wrongFormat));
                                    dlgAlert.setNegativeButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // Builds the dialog with an empty title and a single dismiss
                                    // button, then hands it to the shared resolver for display.
                                    ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dlgAlert);
                                } else {
                                    // A non-null error here gives RESULT_CANCELED unless an image
                                    // was uploaded earlier.
                                    Close(error);
                                }
                            }
                        };

                uploadUserThread.execute();
            });
        }
    }

    /**
     * Function handling the closing of current view with optionally some error in case of problem
     *
     * @param error : Optional : error generated while performing user modification
     * @see APIMember#updateMemberInfo(android.content.Context, HashMap, AuthentificationToken)
     */
    final void Close(com.torlano.utils.errorManagement.Error error) {

        // The intent carries no extras; callers learn the outcome only from the result code.
        Intent resultIntent = new Intent();

        // Outcomes: null error gives RESULT_OK; an error with no image change gives
        // RESULT_CANCELED; an error after a successful image upload still gives RESULT_OK.
        if (error != null && !hasChangedImage) {
            setResult(Activity.RESULT_CANCELED, resultIntent);
        } else {
            setResult(Activity.RESULT_OK, resultIntent);
        }

        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation uses the same unsaved-changes logic as onBackPressed.
        if (checkModifications()) {
            askIfUserWantToSave();
        } else {
            Close(null);
        }
        return false;
    }

    //================================================================================
    // UTILITY METHODS
    //================================================================================

    private boolean checkModifications() {

        // Checks fields one by one and returns on the first difference. A null adapter value means
        // the field was not touched and never counts as a change.
        if (checkIfNullAndIfModif(mAdapter.getDescription(), initialMember.getUserDescription())) {
            return true;
        }
        // A changed name counts only while currentMember's name is not empty. For example, adapter
        // "Ann" against initial "Bob" returns true when the current name is non-empty.
        if (checkIfNullAndIfModif(mAdapter.getNewName(), initialMember.getName()) && !currentMember.getName().isEmpty()) {
            return true;
        }
        if (checkIfNullAndIfModif(mAdapter.getFbLink(), initialMember.getUserLinkFacebook())) {
            return true;
        }
        if (checkIfNullAndIfModif(mAdapter.getInstaLink(), initialMember.getUserLinkInstagram())) {
            return true;
        }
        if (checkIfNullAndIfModif(mAdapter.getTwitterLink(), initialMember.getUserLinkTwitter())) {
            return true;
        }
        if (checkIfNullAndIfModif(mAdapter.getYtLink(), initialMember.getUserLinkYoutube())) {
            return true;
        }
        if (checkIfNullAndIfModif(mAdapter.getPersonalLink(), initialMember.getUserLinkWebsite())) {
            return true;
        }
        return false;
    }

    /**
     * A null edit gives false; otherwise any inequality counts as a change. For example, ("",
     * null) gives true because "".equals(null) is false, and ("x", "x") gives false.
     */
    private boolean checkIfNullAndIfModif(String dataToExamine, String initialValue) {
        return dataToExamine == null ? false : !dataToExamine.equals(initialValue);
    }

    /**
     * OK runs the normal save, which closes the activity on success. No discards the edits and
     * closes.
     */
    private void askIfUserWantToSave() {

        // Create an alert
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(ProfileModifyActivity.this);
        dlgAlert.setMessage(getString(R.string.profile_modify_unsaved_changes));
        dlgAlert.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                updateMemberInfosValues();
            }
        });
        dlgAlert.setNegativeButton(getString(R.string.common_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Puts the baseline member back into application state before closing. When no
                // extra was given, this is the same object that has already been edited.
                ApplicationState.sharedInstance().setAppMember(initialMember);
                Close(null);
            }
        });
        ResourcesResolver.sharedInstance().colorizeAndDisplayDialog(dlgAlert);
    }
}
