/*
 * Shows the signed-in member's profile (name, last action, level, follower and unlocked-challenge
 * counts, subscriber star and straight-days rhythm) and sends taps on it to the list, detail and
 * settings screens. Views are looked up once in onCreateView, then UpdateCounters,
 * UpdateRhythmAnimation and onStart refill them from the member held by ApplicationState. Changing
 * the avatar is a chain of activity results: a dialog starts the camera or gallery, either result
 * is sent to a crop activity, and the crop result is decoded and uploaded in an AsyncTask,
 * followed by a member refresh. A redirect code stored through setExtras is acted on by Redirect
 * one second after it is called and then cleared.
 */
package com.torlano.fizzup.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.ChallengeListActivity;
import com.torlano.fizzup.controller.activity.FollowersListActivity;
import com.torlano.fizzup.controller.activity.HomeTabActivity;
import com.torlano.fizzup.controller.activity.LevelListActivity;
import com.torlano.fizzup.controller.activity.RythmDetail;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIConstants;
import com.torlano.fizzup.model.apiweb.calls.APIMember;
import com.torlano.fizzup.model.apiweb.calls.APIQuest;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.utils.FizzupTypes;
import com.torlano.fizzup.model.core.quest.MemberQuest;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.core.user.User;
import com.torlano.fizzup.controller.settings.FizzupPreferencesActivity;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.view.RhythmCircleView;
import com.torlano.fizzup.utils.view.HUDUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hosted only by HomeTabActivity, as onAttach enforces; dialogs, intents, toasts and API calls all
 * go through the activity field set there.
 */
public class MyProfileFragment extends Fragment {

    /**
     * Key of the int extra read by setExtras; its value is one of the DISPLAY_ codes below, and 0
     * or a missing key means no redirect.
     */
    public static String GoTo = "com.torlano.fizzup.Goto";


    /**
     * Redirect codes compared in Redirect(); they are separate from the request codes further down
     * even where the numbers match, such as DISPLAY_AVATAR and SETTINGS both being 4.
     */
    public static int DISPLAY_LEVELS  = 1;
    public static int DISPLAY_FOLLOWERS = 2;
    public static int DISPLAY_CHALLENGES = 3;
    public static int DISPLAY_AVATAR = 4;

    private Activity activity;

    // Others
    private int boostValue;
    /**
     * Filled together with boostValue and straightDays by UpdateRhythmAnimation just before its
     * delayed animation, which reads these fields when it runs.
     */
    private FizzupTypes.FizzupBoostColor boostColor;
    private int straightDays;

    /**
     * Pending redirect code from setExtras; while it is nonzero checkChangeAvatar does not open
     * the avatar dialog, and Redirect() sets it back to 0 after acting on it.
     */
    int Redirect = 0;

    // GUI ITEMS
    ImageView Avatar;
    /**
     * Static, so it holds the view of the most recently created instance; Download_Quest writes to
     * it and therefore needs onCreateView to have run first.
     */
    static TextView ChallengeValue;
    TextView LevelValue;
    TextView FollowersValue;
    TextView ButtonChangeAvatar;
    ImageView StarPicture;
    TextView StraightDays;
    LinearLayout LayoutStraightDays;
    RhythmCircleView circularGreenView;
    ImageView ButtonSettings;
    TextView MemberName;
    TextView MemberLastAction;
    LinearLayout AllLayout;
    ScrollView scrollView;
    LinearLayout ButtonGotoLevel;
    LinearLayout ButtonGotoFollowers;
    LinearLayout ButtonGotoChallenge;


    float Xprec = 0;
    float offset = 0;
    View rootView;

    // Member
    private Member member;
    /**
     * Level last written to LevelValue, kept so onStart can tell whether the displayed level is
     * out of date.
     */
    private int memberLevel;
    // Where the camera writes its photo
    private Uri cameraImageUri;
    // Where the crop writes its picture
    private Uri croppedImageUri;

    // Constants
    static final int REQUEST_CAMERA = 1;
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery, crop and settings
     * results apart.
     */
    static final int REQUEST_GALLERY = 2;
    static final int PIC_CROP = 3;
    static final int SETTINGS = 4;




    //**************************************************************************
    // Android lifecycle
    //**************************************************************************
	@Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Any host other than HomeTabActivity makes the cast fail, and the exception is rethrown,
        // so attaching fails instead of leaving activity null.
        try {
            activity = (HomeTabActivity) context;
        } catch (ClassCastException e) {
            throw e;
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Every view field is found here, so UpdateCounters and UpdateRhythmAnimation find null
        // views if they are called before this runs, which is why they check for null.
        scrollView =  (ScrollView) rootView.findViewById(R.id.scrollView);
        AllLayout = (LinearLayout) rootView.findViewById(R.id.AllLayout);
        ButtonSettings = (ImageView) rootView.findViewById(R.id.ButtonSettings);
        Avatar = (ImageView) rootView.findViewById(R.id.Avatar);
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);
        StarPicture= (ImageView) rootView.findViewById(R.id.imageStar);
        StraightDays  = (TextView) rootView.findViewById(R.id.TextStraightDays);
        circularGreenView = (RhythmCircleView) rootView.findViewById(R.id.circularProgressGreenView);
        circularGreenView.setAddBackground();
        LayoutStraightDays = (LinearLayout) rootView.findViewById(R.id.LayoutStraightDays);
        MemberName = (TextView) rootView.findViewById(R.id.TextName);
        MemberName.setTypeface(SystemUtils.getRobotoBoldFont(activity));
        MemberLastAction = (TextView) rootView.findViewById(R.id.textViewLastAction);
        ButtonChangeAvatar= (TextView) rootView.findViewById(R.id.buttonChangeAvatar);

        // LEVEL
        LevelValue = (TextView) rootView.findViewById(R.id.textViewLevelValue);
        FollowersValue = (TextView) rootView.findViewById(R.id.textViewFollowersValue);
        ChallengeValue = (TextView) rootView.findViewById(R.id.textViewChallengeValue);
        ButtonGotoLevel = (LinearLayout) rootView.findViewById(R.id.ButtonGoToLevel);
        ButtonGotoFollowers = (LinearLayout) rootView.findViewById(R.id.ButtonGoToFollowers);
        ButtonGotoChallenge = (LinearLayout) rootView.findViewById(R.id.ButtonGoToChallenge);

        // Each counter can be reached twice, through its value text and through its surrounding
        // layout, and both listeners call the same Goto method.
        ButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartSettingsActivity();
            }
        });

        LayoutStraightDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start the rhythm details activity
                Intent intent;
                intent = new Intent(activity, RythmDetail.class);
                startActivity(intent);
            }
        });

        ButtonChangeAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAvatarButtonClicked();
            }
        });

        LevelValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoLevelListActivity();
            }
        });

        ButtonGotoLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoLevelListActivity();
            }
        });


        FollowersValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoFollowersActivity();
            }
        });

        ButtonGotoFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoFollowersActivity();
            }
        });


        ChallengeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoChallengeActivity();
            }
        });

        ButtonGotoChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoChallengeActivity();
            }
        });


        // The member comes from the shared ApplicationState; when it is null the star and avatar
        // keep the state the layout gives them.
        member = ApplicationState.sharedInstance().getAppMember();

        if (member != null) {

            // IMAGE STAR
            if(member.isFizzupSubscriber()){
                StarPicture.setVisibility(View.VISIBLE);
            } else {
                StarPicture.setVisibility(View.INVISIBLE);
            }

            // AVATAR
            ImageUtils.setImageAvatar(activity, Avatar, member, progress,scrollView);
        }

        scrollView.post(new Runnable() {
                    @Override
                    public void run() {

                        ViewTreeObserver observer = scrollView.getViewTreeObserver();
                        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                            @Override
                            public void onScrollChanged() {
                                scrollView.getScrollX();
                                scrollView.getScrollY();

                            }});}});


        // Then update
        UpdateCounters();

        // -----------------------------------------------------
        // DOWNLOAD QUEST
        Download_Quest(activity,member);
        // -----------------------------------------------------

        return rootView;
    }


    /**
     * Only stores the code; nothing happens until Redirect() is called. A null intent leaves the
     * previous code in place.
     */
    public void setExtras(Intent extras) {
        if (extras != null) {
            this.Redirect = extras.getIntExtra(GoTo, 0);
        }
    }



    /**
     * Shows "-" at once, then loads the unlocked quests off the main thread and replaces the dash
     * with MemberQuest's unlock count for the member. onPostExecute writes the count without
     * reading the returned error.
     */
    public static void Download_Quest(final Activity activity,final Member member) {

        // -----------------------------------------------------
        // DOWNLOAD QUEST
        ChallengeValue.setText("-");
        new AsyncTask<Void, Void, FizzupError>() {
            @Override
            protected FizzupError doInBackground(Void... voids) {
                com.torlano.utils.errorManagement.Error error = APIQuest.getUnlockedQuests(activity, member);
                // Converts the utils-level error into a FizzupError by its type code; a null error
                // stays null.
                return error == null ? null : new FizzupError(FizzupError.Type.valueOf(error.getType().code));
            }

            @Override
            protected void onPostExecute(FizzupError err) {
                ChallengeValue.setText(Integer.toString(MemberQuest.getCountUnlock(member)));
            }
        }.execute();
        // -----------------------------------------------------

    }

    /**
     * Does nothing while no activity is attached; the Goto methods and StartSettingsActivity all
     * make this same check.
     */
    public void GotoLevelListActivity() {


        // Details activity
        if(activity != null) {
            Intent intent;
            intent = new Intent(activity, LevelListActivity.class);
            // The whole member object travels in the intent under "Memberkey", together with a
            // flag telling the level list it was opened from the profile.
            intent.putExtra( "Memberkey", this.member);
            intent.putExtra( LevelListActivity.BOOLLEVELPROFILE, true);
            startActivity(intent);
        }
    }

    /**
     * Opens the list only when the follower count is above 0 and below User.LimitShowInCounter.
     * Counts outside that range, or a missing member, do nothing when clicked.
     */
    public void GotoFollowersActivity() {

        // Verify that the user have followers
        if (activity != null && member != null &&
                member.getCountFollowers() > 0 &&
                member.getCountFollowers() < User.LimitShowInCounter) {

            Intent intent;
            intent = new Intent(activity, FollowersListActivity.class);
            intent.putExtra(FollowersListActivity.BOOLFOLLOWERSPROFILE, true);
            startActivity(intent);

        }
    }



    public void GotoChallengeActivity() {

        if(activity != null) {
            Intent intent;
            intent = new Intent(activity, ChallengeListActivity.class);
            startActivity(intent);
        }
    }



    public void StartSettingsActivity() {


        if(activity != null) {


            // - Presents the view controller
            Intent intent;
            intent = new Intent(activity, FizzupPreferencesActivity.class);
            // Started for a result so that onActivityResult can react when settings returns
            // GoToCheckoutFromSettings with the SETTINGS request code.
            startActivityForResult(intent,SETTINGS);

        }
    }



    /**
     * Opens the avatar dialog by itself only when the member has neither a local avatar file nor
     * an avatar URL, the fragment is attached, and no redirect is pending.
     */
    public void checkChangeAvatar() {

        // Update the avatar if necessary
        if (this.member != null &&
                this.member.getFileAvatar() == null &&
                this.member.getAvatarUrl() == null) {

            if(this.isAdded() && Redirect == 0) {
                changeAvatarButtonClicked();
            }
        }
    }


    public void changeAvatarButtonClicked() {

        if(isAdded()) {
            // A server overload recorded as the last API error blocks the avatar change and shows
            // an alert instead of the choice dialog.
            if (FizzupAPIConstants.FizzupErrorLast == FizzupError.Type.FizzupErrorServer) {
                SystemUtils.customedAlertView(activity, getString(R.string.oops), getString(R.string.serverOverload), getString(R.string.ok));
            } else {
                final CharSequence[] items = {getString(R.string.choose_avatar_camera), getString(R.string.choose_avatar_library), getString(R.string.cancel)};

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(getString(R.string.choose_avatar_title));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // The tapped entry is identified by comparing its text with the same
                        // string resources used to build items, so reordering items does not need
                        // changes to these branches.
                        if (items[item].equals(getString(R.string.choose_avatar_camera))) {

                            // -----------------------------------------------------------------------------------
                            // INTENT
                            // -----------------------------------------------------------------------------------
                            // CREATE the camera class
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Only start it if a camera app can handle it
                            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                                // The camera's result brings back no address, only a thumbnail: it writes its photo to this one
                                cameraImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                                // The same address stays in cameraImageUri, which the
                                // REQUEST_CAMERA branch of onActivityResult reads back.
                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                startActivityForResult(takePictureIntent, REQUEST_CAMERA);
                            }
                            // -----------------------------------------------------------------------------------

                        } else if (items[item].equals(getString(R.string.choose_avatar_library))) {
                            // INTENT
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Wrapped in a chooser so the user can pick any app that returns an
                            // image; the picked address comes back in the result intent's data.
                            intent.setType("image/*");

                            startActivityForResult(
                                    Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                        } else if (items[item].equals(getString(R.string.cancel))) {
                            dialog.dismiss();
                        }



                    }
                });
                builder.show();
            }
        }
    }


    /**
     * Camera and gallery results both go through performCrop, and only the crop result, PIC_CROP,
     * uploads. The camera's photo is read from the address its intent gave it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        final Activity activity = this.activity;

        Uri imageUri;
        // Any result other than RESULT_OK or the settings checkout code, such as a cancelled
        // camera or crop, is ignored and leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            /**************************/
            /* TAKE IMAGE FROM CAMERA */
            /**************************/
            if (requestCode == REQUEST_CAMERA)
            {

                // The camera result intent carries no address, so the one stored before launching
                // the camera is used; if it is null nothing is cropped.
                imageUri = cameraImageUri;

                if(imageUri != null) {

                    performCrop(imageUri);

                }

            }
            else if (requestCode == REQUEST_GALLERY)
            {
                // For the gallery the address is in the result intent itself; a null address skips
                // the crop.
                imageUri = data.getData();
                if(imageUri != null) {

                    performCrop(imageUri);



                }


            }
            else if(requestCode==PIC_CROP) {

                //get the cropped bitmap, from the address the crop wrote it to
                Bitmap thePic = null;
                // try-with-resources closes the stream; a read failure only prints its trace and
                // leaves thePic null, as does content BitmapFactory cannot decode, and in both
                // cases no upload starts.
                try (InputStream in = activity.getContentResolver().openInputStream(croppedImageUri)) {
                    thePic = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if(thePic != null) {

                    uploadAvatar(thePic);


                }



            }

        }
        else if(resultCode == FizzupPreferencesActivity.GoToCheckoutFromSettings) {
            // SEND NOTIFICATION
            switch (requestCode) {
                // Returning from settings with the checkout code broadcasts a local
                // "PostWorkoutIncentiveGoToCheckout" intent with an empty scroll value and no
                // discount.
                case SETTINGS:

                    Intent intent = new Intent("PostWorkoutIncentiveGoToCheckout");
                    intent.putExtra(NativeCheckoutFragment.SCROLL, "");
                    intent.putExtra(NativeCheckoutFragment.DISCOUNT, false);
                    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);



                    break;
            }
        }

    }


    // upload avatar on the server and update the rounded picture
    private void uploadAvatar(final Bitmap avatar) {



        // displays a popup to the user
        HUDUtils.showHUD(this.activity, getActivity().getString(R.string.HUDMessageLoading), FizzupConstants.HUD_MyProfileViewController_2);

        // fetches the data from the web
        new AsyncTask<Void, Void, FizzupError>() {
            @Override
            protected FizzupError doInBackground(Void... voids) {
                // Runs off the main thread and uploads for the member in ApplicationState at that
                // moment, not this fragment's member field.
                return APIMember.uploadAvatar(activity,ApplicationState.sharedInstance().getAppMember(), avatar);
            }

            @Override
            protected void onPostExecute(FizzupError err) {

                // Only on success is the local bitmap shown as the avatar at once, without
                // reloading it from the server.
                if (err == null) {
                    // dismisses the HUD with a success animation
                    HUDUtils.dismissHUDWithSuccessDisplay(activity);
                    Drawable d = new BitmapDrawable(activity.getResources(), avatar);
                    Avatar.setImageDrawable(d);

                    // Then update the member information
                    new AsyncTask<Void, Void, FizzupError>() {
                        @Override
                        protected FizzupError doInBackground(Void... voids) {
                            // The member info is refreshed after the upload; its empty
                            // onPostExecute ignores the returned error.
                            return APIMember.refreshMemberInfo(activity,ApplicationState.sharedInstance().getAppMember());
                        }

                        @Override
                        protected void onPostExecute(FizzupError err) {

                        }
                    }.execute();



                } else {
                    // On failure the HUD closes without the success display and the avatar view
                    // keeps its previous image.
                    HUDUtils.dismissHUD();
                }
            }
        }.execute();
    }

    /**
     * Requests a square crop with aspect 1:1, output at 1000 x 1000, written to croppedImageUri,
     * which the PIC_CROP branch reads. Devices with no crop handler get a toast and no upload.
     */
    private void performCrop(Uri picUri){
        try {
            //call the standard crop action intent
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 1000);
            cropIntent.putExtra("outputY", 1000);
            //write the picture to an address: a 1000 x 1000 bitmap is too big to come back in the result
            croppedImageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, croppedImageUri);
            // With return-data false the crop activity is asked to write only to EXTRA_OUTPUT, not
            // to put the bitmap in the result intent.
            cropIntent.putExtra("return-data", false);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
        }
        catch(ActivityNotFoundException anfe){
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            // Reached when startActivityForResult finds no activity for the crop action, so no
            // PIC_CROP result ever arrives for this picture.
            Toast toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }



    @Override
    public void onStart() {
        super.onStart();

        // Refresh the displayed level if it has changed
        if (rootView != null && member != null && member.getLevel() != memberLevel) {
            // The check uses the fragment's member, but the new value is read from
            // ApplicationState's member. Example: UpdateCounters wrote 3, the member is now at
            // level 4, so the text becomes "4", memberLevel becomes 4, and the next onStart
            // changes nothing until the level moves again.
            memberLevel = ApplicationState.sharedInstance().getAppMember().getLevel();
            LevelValue.setText(Integer.toString(memberLevel));
        }
    }




    // UPDATE




    public void UpdateRhythmAnimation() {
        // Re-reads the shared member on every call; the StraightDays check below is what ensures
        // the views exist, since it stays null until onCreateView.
        this.member = ApplicationState.sharedInstance().getAppMember();

        if(this.StraightDays != null) {
            // MEMBER STRAIGHT DAYS
            straightDays = member.getStraightDays();
            // Values are captured now, so the animation 250 ms later uses them even if the member
            // changes in between.
            boostValue = member.getFizzupBoost();
            boostColor = member.getFizzupBoostColor();

            final Handler handler = new Handler();

            // Counts the days text up from 0 to straightDays, for example 0 to 12 for twelve
            // straight days, and animates the circle with the boost value and color.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {



                    // NUMBER OF DAYS
                    User.countDown(StraightDays, 0, straightDays);

                    // COLOR BOOST
                    User.animateCircle(boostValue, boostColor, circularGreenView);

                }
            }, 250);


        }


    }


    public void UpdateCounters() {

        // isAdded keeps a detached fragment from touching its views; the four null checks below
        // cover calls made before onCreateView.
        if(this.isAdded()) {
            this.member = ApplicationState.sharedInstance().getAppMember();


            if (this.member != null) {

                if (MemberName != null && MemberLastAction != null &&
                        LevelValue != null && FollowersValue != null) {
                    // Update name, last active
                    MemberName.setText(member.getName());
                    MemberLastAction.setText(member.getLastAction());

                    // MEMBER LEVEL


                    memberLevel = member.getLevel();
                    // memberLevel is updated together with the text, so onStart compares against
                    // the level that is shown.
                    LevelValue.setText(Integer.toString(memberLevel));


                    // MEMBER FOLLOWERS COUNT
                    FollowersValue.setText(member.getValue(member.getCountFollowers()));


                }
            }
        }
    }

    public void Redirect() {
        // Handler() binds to the looper of the calling thread, so Redirect must be called from a
        // thread that has one, normally the main thread.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // The codes differ, so at most one branch runs, and an unknown code does nothing.
                // Example: GoTo set to 2 opens the followers list a second later, subject to its
                // follower count check, and the code is then cleared.
                if (Redirect == DISPLAY_AVATAR) { changeAvatarButtonClicked();}
                if (Redirect == DISPLAY_LEVELS) { GotoLevelListActivity();}
                if (Redirect == DISPLAY_FOLLOWERS) { GotoFollowersActivity();}
                if (Redirect == DISPLAY_CHALLENGES) { GotoChallengeActivity();}
                Redirect = 0;

            }
        }, 1000);
    }

}
