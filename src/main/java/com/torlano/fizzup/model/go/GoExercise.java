/*
 * Runs one exercise step of a workout on a GoActivity screen. The chrono type depends on the
 * exercise type, and one GIF animation is driven, or two when the exercise is done once per side.
 * The step speaks its announcement, fills the screen labels and works out the rest time that
 * follows it. The usual order is loadAnimation, which also attaches the photos through
 * launchDownloadImages. Then startExercice builds the chrono with loadChrono, starts it and calls
 * displayExercise, which announces the exercise if that has not been done yet. The chrono then
 * calls back displayChrono, displayCountDownInRest and timeOver, and timeOver hands control to the
 * activity's goNextExercise. Part of the state survives as a Parcelable, and afterSerialization
 * rebinds the activity, the chrono and the animations.
 */
package com.torlano.fizzup.model.go;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.GoActivity;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.trainingInstances.MemberData;
import com.torlano.fizzup.model.core.trainingInstances.MemberSection;
import com.torlano.fizzup.model.core.trainingInstances.MemberTask;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.speech.FizzupSpeechSynthesizer;
import com.torlano.fizzup.utils.ImageUtils;
import com.torlano.fizzup.utils.SoundUtils;
import com.torlano.fizzup.utils.imageStorage.DrawableContainer;
import com.torlano.fizzup.utils.imageStorage.ImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the chrono's delegate, so ChronoUpAndDown drives it through the overridden callbacks
 * further down.
 */
public class GoExercise extends GoTask implements ChronoDelegate, Parcelable {
    /**
     * Mapped one to one from the task's asymmetric type 0, 1 or 2 in getTypeAsym. AT1 adds a
     * right-side animation and side labels. AT2 adds the alternate wording and doubles the
     * over-time threshold in displayChrono.
     */
    public enum eAsymExo {
        AT0,
        AT1,
        AT2
    }

    /**
     * loadChrono gives only TRAININGONTIME an end time. announceExercise has no COUNTDOWN branch,
     * so COUNTDOWN is not spoken, and displayExercise shows it through its repetition branch.
     */
    public enum eTypeExercise {
        TRAININGONTIME,
        TRAININGREPS,
        TRAININGMAXREPS,
        COUNTDOWN
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<GoExercise> CREATOR = new Creator<GoExercise>() {
        @Override
        public GoExercise createFromParcel(Parcel in) {
            return new GoExercise(in);
        }

        @Override
        public GoExercise[] newArray(int size) {
            return new GoExercise[size];
        }
    };

    /**
     * When this is 1 or more, getRestTime returns restTimeRepetition instead of the other rest
     * values.
     */
    private int series = 0;
    private int restTime = 0;
    private int restTimeRepetition = 0;
    private int currentRepetition = 0;

    /**
     * Decides whether announceExercise speaks at all, and whether getIcon and continueExercise use
     * the right-side animation.
     */
    private boolean isLeftDone = false;
    /**
     * Set after speaking and cleared in timeOver, so displayExercise announces at most once per
     * run of the exercise.
     */
    private boolean hasBeenAnnounced = false;

    eTypeExercise Type;

    private eAsymExo asym = eAsymExo.AT0;

    /**
     * getRestTime reads this only when it is non-null and its repetition count is 1 or less.
     */
    private SuperLink loopExo = null;
    public MemberSection currentSection = null;
    private GoExercise nextExercise = null;

    private ChronoUpAndDown chronoExo = null;

    /**
     * gif is the main animation. gifRight is only created in loadAnimation for AT1 exercises and
     * gets the right-side photos.
     */
    private GifAnimation gif = null;
    private GifAnimation gifRight = null;

    /**
     * startExercice reads this field to pick an animation. The isRight() method does not read it;
     * it checks the task's side instead.
     */
    boolean isRight;

    String side;

    MemberTask memberTask;

    void setType(eTypeExercise Type) {
        this.Type = Type;
    }

    public eTypeExercise getType() {
        return Type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either order
     * shifts every later value. Type, asym, loopExo, currentSection and activity are not in the
     * parcel, so asym restarts at AT0 and afterSerialization has to supply the activity.
     */
    protected GoExercise(Parcel in) {
        super();
        series = in.readInt();
        restTime = in.readInt();
        restTimeRepetition = in.readInt();
        currentRepetition = in.readInt();
        isLeftDone = in.readByte() != 0;
        hasBeenAnnounced = in.readByte() != 0;
        nextExercise = in.readParcelable(GoExercise.class.getClassLoader());
        chronoExo = in.readParcelable(ChronoUpAndDown.class.getClassLoader());
        gif = in.readParcelable(GifAnimation.class.getClassLoader());
        gifRight = in.readParcelable(GifAnimation.class.getClassLoader());
        isRight = in.readByte() != 0;
        side = in.readString();
        memberTask = (MemberTask)in.readSerializable();
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(series);
        dest.writeInt(restTime);
        dest.writeInt(restTimeRepetition);
        dest.writeInt(currentRepetition);
        dest.writeByte((byte) (isLeftDone ? 1 : 0));
        dest.writeByte((byte) (hasBeenAnnounced ? 1 : 0));
        dest.writeParcelable(nextExercise, flags);
        dest.writeParcelable(chronoExo, flags);
        dest.writeParcelable(gif, flags);
        dest.writeParcelable(gifRight, flags);
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeString(side);
        dest.writeSerializable(this.memberTask);
        dest.writeInt(1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the type, the task and the activity, then derives asym and side from the task. A null
     * task or activity is logged but does not stop construction.
     */
    GoExercise(eTypeExercise Type, MemberTask memberTask, GoActivity activity) {
        super(memberTask);

        this.Type = Type;
        this.memberTask = memberTask;
        this.gif = null;
        this.gifRight = null;

        this.activity = activity;

        asym = getTypeAsym(memberTask);

        side = memberTask.getSide();

        if (memberTask == null) {
            Log.e("ERROR", "Warning: MemberExercise sent to GoExercise is nil.");
        }
        if (activity == null) {
            Log.e("ERROR", "Warning: GoViewController sent to GoExercise is nil.");
        }
    }

    /**
     * For example, asymmetric type 2 gives AT2. A null task or any value other than 0, 1 or 2
     * falls through to AT0.
     */
    private static eAsymExo getTypeAsym(MemberTask memberTask) {
        if (memberTask != null) {
            if (memberTask.getAsymetricType() == 0) {
                return eAsymExo.AT0;
            } else if (memberTask.getAsymetricType() == 1) {
                return eAsymExo.AT1;
            } else if (memberTask.getAsymetricType() == 2) {
                return eAsymExo.AT2;
            }
        }
        return eAsymExo.AT0;
    }

    /**
     * True only when the task exists and its side is exactly "right". Any other side string gives
     * false.
     */
    public boolean isRight() {
        boolean returnValue = false;
        if (memberTask != null && memberTask.getSide().equals("right")) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Speaks nothing once isLeftDone is set. Otherwise the sentence is the "next" phrase, the
     * speakable name, an optional side phrase, ": ", the count with its unit, and an optional
     * alternate suffix.
     */
    public void announceExercise() {
        if (!isLeftDone) {
            String asymmetricPreReps = "";
            boolean onlyTellAsymmetricPreReps = false;
            // For AT1 the side word comes from isLeftDone and is joined with a ": " separator.
            if (asym == eAsymExo.AT1) {
                onlyTellAsymmetricPreReps = isLeftDone;
                asymmetricPreReps = (onlyTellAsymmetricPreReps ? "" : ": ") + (isLeftDone ? activity.getString(R.string.SpeechLeftSide) : activity.getString(R.string.SpeechRightSide));
            }

            String asymmetricPostReps = "";
            // The alternate suffix is added only to rep-based announcements of AT2 exercises,
            // never to timed ones.
            if (asym == eAsymExo.AT2 && getType() != eTypeExercise.TRAININGONTIME) {
                asymmetricPostReps = ": " + activity.getString(R.string.SpeechAlternate);
            }

            String string;

            if (getType() == eTypeExercise.TRAININGONTIME) {

                // The unit agrees with the number: a duration of 1 takes the singular seconds
                // string, while 30 takes the plural.
                int time = memberTask.getDuration();
                String sec;
                if (time == 1) {
                    sec = activity.getString(R.string.SpeechSecondSingular);
                } else {
                    sec = activity.getString(R.string.SpeechSecondPlural);
                }
                if (onlyTellAsymmetricPreReps) {
                    string = asymmetricPreReps + ": " + time + " " + sec;
                } else {
                    string = activity.getString(R.string.SpeechNext) + getSpeakableNameExercise() + asymmetricPreReps + ": " + time + " " + sec + asymmetricPostReps;
                }
                // Marking the exercise as announced stops displayExercise from speaking it again.
                FizzupSpeechSynthesizer.speak(string);
                hasBeenAnnounced = true;
            } else if (getType() == eTypeExercise.TRAININGREPS) {

                int nbReps = memberTask.getNbRepetition();
                String reps;
                if (nbReps == 1) {
                    reps = activity.getString(R.string.SpeechRepsSingular);
                } else {
                    reps = activity.getString(R.string.SpeechRepsPlural);
                }
                if (onlyTellAsymmetricPreReps) {
                    string = asymmetricPreReps + ": " + nbReps + " " + reps;
                } else {
                    string = activity.getString(R.string.SpeechNext) + getSpeakableNameExercise() + asymmetricPreReps + ": " + nbReps + " " + reps + asymmetricPostReps;
                }
                FizzupSpeechSynthesizer.speak(string);
                hasBeenAnnounced = true;
            } else if (getType() == eTypeExercise.TRAININGMAXREPS) {

                // Max-reps exercises have no target number, so the fixed max-reps phrase takes the
                // place of count and unit.
                if (onlyTellAsymmetricPreReps) {
                    string = asymmetricPreReps + ": " + activity.getString(R.string.SpeechMaxReps);
                } else {
                    string = activity.getString(R.string.SpeechNext) + getSpeakableNameExercise() + asymmetricPreReps + ": " + activity.getString(R.string.SpeechMaxReps) + asymmetricPostReps;
                }
                FizzupSpeechSynthesizer.speak(string);
                hasBeenAnnounced = true;
            }

        }
    }

    String getSpeakableNameExercise() {
        return memberTask.getSpeakableName();
    }

    public String getNameExercise() {
        // Falls back to an empty string when the task or its training exercise is missing, so the
        // navbar title is then blank.
        if (memberTask != null && memberTask.trainingExercise != null) {
            return memberTask.trainingExercise.getTranslation().getName();
        }
        return "";
    }

    /**
     * Only TRAININGMAXREPS records anything: one MemberData with the session exercise id and the
     * adjusted value is appended to the task's memberData. Other types drop the value.
     */
    public void recordAdjustment(int adjust) {
        if (getType() == eTypeExercise.TRAININGMAXREPS) {
            List<MemberData> memberData = new ArrayList<>();
            MemberData data = new MemberData();
            data.setMemberExerciseID(memberTask.getIdTrainingSessionExercises());
            data.setValue(adjust);
            memberData.add(data);
            memberTask.memberData.addAll(memberData);
        }
    }

    /**
     * Does nothing once gif exists, so repeated calls do not rebuild or reload. AT1 also gets a
     * right-side animation starting from the same icon. launchDownloadImages(null) then attaches
     * the photos to the animations.
     */
    @Override
    public void loadAnimation() {
        if (gif == null && memberTask != null && memberTask.trainingExercise != null) {
            gif = new GifAnimation(activity, activity.getMainImageView());
            gif.loadIcon(memberTask.trainingExercise, false);
            if (asym == eAsymExo.AT1 && gifRight == null) {
                gifRight = new GifAnimation(activity, activity.getMainImageView());
                gifRight.loadIcon(memberTask.trainingExercise, false);
            }
            launchDownloadImages(null);
        }
    }

    /**
     * Stops and drops only gif and keeps gifRight. That way afterSerialization's following
     * loadAnimation passes its null check and rebuilds.
     */
    @Override
    public void resetAnimation() {
        if (gif != null) {
            gif.stopAnimation();
        }
        gif = null;
    }

    /**
     * A timed exercise shows the chrono's remaining milliseconds divided by 1000, so 45000 shows
     * 45. Rep exercises show the task's initial value, and the max-reps "to beat" label is blanked
     * when that value is 0.
     */
    public void displayExercise() {

        activity.getLabelNavbarTitleTasks().setText(getNameExercise());
        //On time
        if (getType() == eTypeExercise.TRAININGONTIME) {
            activity.displayEffortMode();
            activity.affTime(chronoExo.getTimeBeforeEnd()/1000,activity.getLabelTimer());
        }
        else {      //Repetitions
            //Update value
            int beat = memberTask.getInitialExercise();
            activity.getLabelInActionRepsCount().setText(Long.toString(beat));
            activity.displayRepsMode((Type == eTypeExercise.TRAININGMAXREPS));
            String repetitions = activity.getString((beat == 1) ? R.string.repetition : R.string.repetitions);
            activity.getLabelDescriptionAndRepeat().setText(repetitions);
            if (Type == eTypeExercise.TRAININGMAXREPS) {
                if (beat == 0) {
                    activity.getLabelFirstCalibrationValue().setText("");
                } else {
                    activity.getLabelFirstCalibrationValue().setText(activity.getString(R.string.tobeat, beat, repetitions));
                }
            }
        }

        // Hidden by default. Only AT2 exercises that are not timed show the alternate label.
        activity.setHiddenLabelAlternateRepetition(true);
        if (asym != eAsymExo.AT0) {
            activity.setHiddenLabelInActionDescription(false);
        }

        if (asym == eAsymExo.AT1) {
            // Only the exact side "right" gets the right label.
            if (side.equals("right")) {
                activity.getLabelInActionDescription().setText(activity.getString(R.string.RightSide));
            } else {      // Any other side is shown as left
                activity.getLabelInActionDescription().setText(activity.getString(R.string.LeftSide));
            }
        } else if (asym == eAsymExo.AT2) {    //AYSMETRIC_ONE_TWO
            if (Type == eTypeExercise.TRAININGONTIME) {
                activity.setHiddenLabelInActionDescription(true);
            } else {
                activity.setHiddenLabelAlternateRepetition(false);
            }
        }

        // The footer is refreshed before the announcement, which speaks only if timeOver or
        // construction left hasBeenAnnounced false.
        activity.UpdateFooterNextTask();

        if (!hasBeenAnnounced) {
            announceExercise();
        }
    }

    /**
     * Pauses the chrono and stops the animations without freeing their images, unlike
     * forceExerciseEnd.
     */
    public void finishExercise() {
        chronoExo.pause();
        freeAnimations();
    }

    /**
     * Builds the chrono first, because every later chronoExo call needs it. The return value is
     * true only for TRAININGONTIME, whether or not the start succeeded. The animation is chosen
     * from the isRight field, not from isRight().
     */
    public boolean startExercice() {
        loadChrono();
        setWidgetBulletPoint();
        if (chronoExo == null || memberTask == null) {    // Bad initialization, the exercice needs to get out
            Log.e("ERROR", "The exercice couldn't start, bad initialization.");
        } else {
            if (gif != null && !isRight) {
                gif.beginAnimationWithTransition();
            } else if (gifRight != null && getAsym() == eAsymExo.AT1 && isRight) {    // We always start with gif right if isRight
                gifRight.beginAnimationWithTransition();
            }
            activity.getLabelNavbarTitleTasks().setText("Exercise");
            chronoExo.start();
            displayExercise();
        }

        if (getType() == eTypeExercise.TRAININGONTIME) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stops both animations because either one may be playing.
     */
    public void pauseExercise() {
        chronoExo.pause();
        if (gif != null) {
            gif.stopAnimation();
        }
        if (gifRight != null) {
            gifRight.stopAnimation();
        }
    }

    /**
     * Restarts the chrono. gif takes priority. gifRight is resumed only when gif is null, the
     * exercise is AT1 and the left side is done.
     */
    public void continueExercise() {
        chronoExo.start();
        if (gif != null) {
            gif.beginAnimation();
        } else if (gifRight != null) {
            if ((asym == eAsymExo.AT1) && isLeftDone) {    // if we asym and right side
                gifRight.beginAnimation();
            }
        }
    }

    /**
     * gif is always stopped. For AT1, gifRight is stopped only once the left side is done.
     */
    private void freeAnimations() {
        if (gif != null) {
            gif.stopAnimation();
        }
        if (gifRight != null) {
            if ((asym != eAsymExo.AT1) || (isLeftDone)) {
                gifRight.stopAnimation();
            }
        }
    }

    /**
     * Frees and drops both animations before timeOver moves the activity on. gif is already null
     * at that point, so timeOver's own gif cleanup is skipped.
     */
    public void forceExerciseEnd() {
        chronoExo.pause();
        if (gif != null) {
            gif.stopAnimation();
            gif.freeImages();
        }
        if (gifRight != null) {
            gifRight.stopAnimation();
            gifRight.freeImages();
        }
        gif = null;
        gifRight = null;
        timeOver();
    }

    /**
     * For each photo it looks first in stored images under an identifier-based file name, then in
     * bundled resources under a name built from the thumbnail URL. If neither has it, the
     * download's GoImage becomes the image and is filled once the download finishes. With a
     * non-null vc, images are fetched but not attached to any animation.
     */
    public void launchDownloadImages(GoActivity vc) {
        int timerImage;

        List<TrainingExercisePhoto> arrayImage = memberTask.trainingExercise.getArrayPhotos();

        for (TrainingExercisePhoto photo : arrayImage) {

            GoImage imageDL = null;
            GoImage newImage;
            boolean quality = false;

            timerImage = photo.getDelay();

            // Checking if the image has already been downloaded
            String fileName = GoImage.imgSubDirUtils(photo.getIdentifier());
            Drawable tmpImage = ImageCache.loadImageFromStorage(activity, fileName);

            // This download starts whenever the photo asks for it, even when a stored copy was
            // just found.
            if (photo.isShouldDownload()) {
                // Download image
                new GoImage().initDownload(activity, photo.getFileThumbnailURL(), GoImage.imgSubDirUtils(photo.getIdentifier()), timerImage);
            }

            // If it is already downloaded
            if (tmpImage != null) {
                // Image is found, we don't have to wait for the DL
                newImage = new GoImage().init(new DrawableContainer(tmpImage, fileName, 10), timerImage);
            } else {
                fileName = GoImage.imageWorkoutUtils(photo.getFileThumbnailURL());
                tmpImage = ImageUtils.getDrawableFromResources(activity, fileName);
                if (tmpImage == null) {
                    // Image is not found
                    imageDL = new GoImage().initDownload(activity, photo.getFileThumbnailURL(), GoImage.imgSubDirUtils(photo.getIdentifier()), timerImage);
                }
                // A null tmpImage here means the earlier download branch ran, so imageDL holds the
                // placeholder GoImage.
                if (tmpImage == null) {
                    // The image will be load after the DL
                    newImage = imageDL;
                } else {
                    newImage = new GoImage().init(new DrawableContainer(tmpImage, fileName, 11), timerImage, quality);
                }
                newImage.setIdImage(photo.getIdentifier());
            }

            // Images are only attached to the animations when vc is null. gifRight is null for
            // non-AT1 exercises, so every photo there goes to gif.
            if (vc == null) {		// Right-side photos go to gifRight when it exists, all others to gif
                if (gifRight == null || photo.getSide() != FizzupTypes.FizzupSide.FizzupSideRight) {
                    gif.loadImage(newImage, photo.isCover());
                } else {
                    gifRight.loadImage(newImage, photo.isCover());
                }
            }
        }
    }

    //PIC ICON
    public Drawable getIcon() {		//We give left_pic or right_pic
        // Before the left side is done, returns gif's icon. After that, returns gifRight's icon.
        // Returns null whenever the chosen animation or its icon is missing.
        Drawable drawable = null;
        if (isLeftDone || gif == null) {
            if (gifRight != null && isLeftDone) {
                if (gifRight.getIcon()!= null){
                    drawable = gifRight.getIcon().getDrawable();
                }
            }
        } else if (gif.getIcon() != null) {
            drawable = gif.getIcon().getDrawable();
        }
        return drawable;
    }

    private void setWidgetBulletPoint() {
        // Passes the task's getNbSerie and getNoSerie to the bullet-point counter widget.
        activity.getWidgetBulletPoint().setupCounter(memberTask.getNbSerie(), memberTask.getNoSerie());
    }

    public eAsymExo getAsym() {
        return asym;
    }

    public void setAsym(eAsymExo asym) {
        this.asym = asym;
    }

    /**
     * Checked in priority order. An AT1 exercise whose left side is not done rests between sides:
     * 10 for max reps, 5 otherwise. Next comes restTimeRepetition when series is 1 or more, then
     * the loop group's rest when the loop repeats 1 time or less, and finally restTime.
     */
    public int getRestTime() {
        if ((!isLeftDone) && (asym == eAsymExo.AT1)) {
            return getType() == eTypeExercise.TRAININGMAXREPS ? 10 : 5;
        } else if (series >= 1) {    //same group of exercices
            return restTimeRepetition;
        } else if ((loopExo != null) && (loopExo.getNbReps() <= 1)) {
            return loopExo.getRestTimeGroup();
        } else {
            return restTime;
        }
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public MemberSection getCurrentSection() {
        return currentSection;
    }

    public void setCurrentSection(MemberSection currentSessionContent) {
        currentSection = currentSessionContent;
    }

    /**
     * Rebinds both animations as well, because each holds its own activity reference.
     */
    public void refreshGoActivity(GoActivity activity) {
        this.activity = activity;
        if (gif != null) {
            gif.refreshGoActivity(activity);
        }
        if (gifRight != null) {
            gifRight.refreshGoActivity(activity);
        }
    }

    /**
     * Starts the footer blinking once elapsed time passes 150% of the duration in seconds times
     * 1000. A 20 s exercise blinks at 30000, or at 60000 for AT2.
     */
    @Override
    public void displayChrono(long timeElapsed) {
        // Over time
        final int estimatedTime = memberTask.getDuration();

        if ((timeElapsed >= estimatedTime * 1.5F * 2000.0F && asym == eAsymExo.AT2)
                || (timeElapsed >= estimatedTime * 1.5F * 1000.0F && asym != eAsymExo.AT2)) {
            activity.beginBlinking(1000, 0.6f, "footer");
        }
    }

    /**
     * Refreshes the rest timer on each tick. When 5 is left, the next task is announced ahead of
     * time if it is an exercise, which sets its hasBeenAnnounced.
     */
    @Override
    public void displayCountDownInRest(long timeBeforeEnd) {
        activity.getTimeFromTimeElapsedCD(chronoExo, activity.getLabelTimer());
        if (timeBeforeEnd == 5) {
            GoTask goTask = activity.getNextTask();
            if (goTask instanceof GoExercise) {
                ((GoExercise) goTask).announceExercise();
            }
        }
    }

    /**
     * Clears the announced flag so a later display speaks again. Frees only gif's images, then
     * asks the activity to go to the next exercise.
     */
    @Override
    public void timeOver() {
        hasBeenAnnounced = false;
        if (gif != null) {
            gif.stopAnimation();
            gif.freeImages();
        }
        activity.goNextExercise();
    }

    /**
     * Rings the end bell when a rest follows, meaning getRestTime is not 0, and the start bell
     * otherwise.
     */
    @Override
    public void playSound() {
        if (getRestTime() != 0) {
            SoundUtils.playSoundInMainBundle(activity, R.raw.cloche_ring_end_ok);
        } else {
            SoundUtils.playSoundInMainBundle(activity, R.raw.cloche_ring_start_ok);
        }
    }

    /**
     * The activity must be set first, because the chrono delegate binding and the rebuilt
     * animations both use it. resetAnimation clears gif so that loadAnimation recreates it on the
     * new activity.
     */
    @Override
    public void afterSerialization(GoActivity activity) {
        this.activity = activity;
        if (chronoExo != null) {
            chronoExo.afterSerialization(this);
        }

        // Reload the animations
        resetAnimation();
        loadAnimation();
    }

    /**
     * Ticks every 1000. A timed exercise gets its duration times 1000 as the end, so 30 becomes
     * 30000. Other types get a chrono without an end value.
     */
    public void loadChrono() {
        this.chronoExo = null;
        if (Type == eTypeExercise.TRAININGONTIME) {
            this.chronoExo = new ChronoUpAndDown().init(1000, this, memberTask.getDuration() * 1000);
        } else {
            this.chronoExo = new ChronoUpAndDown().init(1000, this);
        }
    }
}
