/*
 * Shows one training exercise: its name as the action bar title, its execution text as a
 * scrollable description, and an animation built from its photos. onCreate reads the exercise and
 * the FROM_GO flag from the intent, then calls loadAnimation. loadAnimation creates the
 * GifAnimation and has launchDownloadImages feed it one GoImage per left-side or side-less photo.
 * The gif field is shared by loading and onDestroy, which stops the animation and frees its
 * images. Back and up navigation both go through closeActivity, whose exit slide depends on
 * FROM_GO.
 */
package com.torlano.fizzup.controller.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.go.GifAnimation;
import com.torlano.fizzup.model.go.GoImage;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.imageStorage.DrawableContainer;
import com.torlano.fizzup.utils.imageStorage.ImageCache;

import java.util.List;

public class TrainingExerciseDetails extends FizzupActivity {
    /**
     * Intent extra key for the serialized TrainingExercise; if it is absent, placeholder text is
     * shown and no animation is built.
     */
    public static String TRAINING_EXERCISE = "com.torlano.fizzup.TRAINING_EXERCISE";
    /**
     * Intent extra key for a boolean that picks the exit animation in closeActivity; it defaults
     * to false.
     */
    public static String FROM_GO = "com.torlano.fizzup.FROM_GO";

    // Outlets
    private TextView textViewTrainingExerciseDescription;
    private ImageView imageViewTrainingExercise;

    // Data
    private TrainingExercise currentTrainingExercise;
    private boolean fromGo;

    // Gif creation
    private GifAnimation gif = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_exercise_details);
        if (getResources().getBoolean(R.bool.portrait_only)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Makes the hardware volume keys adjust the media stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Data
        currentTrainingExercise = (TrainingExercise)getIntent().getSerializableExtra(TRAINING_EXERCISE);
        fromGo = getIntent().getBooleanExtra(FROM_GO, false);

        // Outlets
        textViewTrainingExerciseDescription = (TextView) findViewById(R.id.textViewTrainingExerciseDescription);
        imageViewTrainingExercise = (ImageView)findViewById(R.id.imageViewTrainingExercise);

        // Set view info
        String Description = "description";
        String Title = "title";
        if (currentTrainingExercise != null) {
            Description = currentTrainingExercise.getExecution();
            Title = currentTrainingExercise.getName();
        }
        textViewTrainingExerciseDescription.setText(Description);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(Title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
        }

        // Lets a description longer than its view be scrolled inside the TextView itself.
        textViewTrainingExerciseDescription.setMovementMethod(new ScrollingMovementMethod());

        // Runs last because it needs both the exercise and the image view set above.
        loadAnimation();
    }

    @Override
    public boolean onSupportNavigateUp() {
        closeActivity();
        return true;
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * finish() comes before overridePendingTransition so that the exit animation applies to this
     * activity closing: top_slide_out when FROM_GO was true, right_slide_out otherwise.
     */
    void closeActivity() {
        finish();
        if (fromGo) {
            overridePendingTransition(R.anim.transition_no_animation, R.anim.top_slide_out);
        } else {
            overridePendingTransition(R.anim.transition_no_animation, R.anim.right_slide_out);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FailReportManager.sendFailReport("TrainingExerciseDetails - MemoryWarning", FailReportManager.ReportType.ERROR, 90);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (gif != null) {
            gif.stopAnimation();
            gif.freeImages();
        }
    }

    //==============================================================================================
    // Animations
    //==============================================================================================

    public void loadAnimation() {
        // The gif == null check keeps the animation from being built twice, and no animation is
        // created when the exercise or its photo list is missing. The icon is loaded first and the
        // animation starts only after every image has been queued.
        if (gif == null && currentTrainingExercise != null && currentTrainingExercise.getArrayPhotos() != null) {
            gif = new GifAnimation(this, imageViewTrainingExercise);
            gif.loadIcon(currentTrainingExercise, false);
            launchDownloadImages();
            gif.beginAnimation();
        }
    }

    public void launchDownloadImages() {
        List<TrainingExercisePhoto> arrayImage = currentTrainingExercise.getArrayPhotos();
        for (TrainingExercisePhoto photo : arrayImage ) {
            // Only photos marked left-side or undefined-side are used, so right-side photos never
            // reach the animation.
            if (photo.getFizzupSide() == com.torlano.utils.FizzupTypes.FizzupSide.FizzupSideLeft || photo.getFizzupSide() == com.torlano.utils.FizzupTypes.FizzupSide.FizzupSideUndefined) {
                String imgURL = photo.getFileThumbnailURL();
                String imgName = GoImage.imgSubDirUtils(photo.getIdentifier());
                int fileSize  = 10;
                GoImage newImage = null;
                GoImage imageDL = null;
                Drawable tmpImage = null;
                Boolean isGif = false;
                int timerImage = photo.getDelay();

                // The lookup order is the local image store keyed by identifier, then a bundled
                // resource named from the URL, then a download. The first source that yields a
                // drawable wins.
                tmpImage = ImageCache.loadImageFromStorage(this, GoImage.imgSubDirUtils(photo.getIdentifier()));

                if (tmpImage != null) {
                    newImage = new GoImage().init(new DrawableContainer(tmpImage, GoImage.imgSubDirUtils(photo.getIdentifier()), fileSize), timerImage);
                } else {
                    tmpImage = ImageUtils.getDrawableFromResources(this, GoImage.imageWorkoutUtils(imgURL));
                    if (tmpImage == null) {
                        // Reached only when neither storage nor resources had the image. isGif is
                        // set to true here.
                        imageDL = new GoImage().initDownload(this, imgURL, imgName, timerImage);
                        isGif = true;
                    }
                    if (tmpImage == null) {
                        newImage = imageDL;
                    } else {
                        // From app resources
                        newImage = new GoImage().init(new DrawableContainer(tmpImage, GoImage.imageWorkoutUtils(imgURL), DrawableContainer.ORIGIN_RESOURCES), timerImage, isGif);
                    }
                    // Runs for both resource and download images but not for images from storage.
                    newImage.setIdImage(photo.getIdentifier());
                }
                // The cover flag is passed so the animation can treat the cover photo differently.
                gif.loadImage(newImage, photo.isCover());
            }
        }
    }
}
