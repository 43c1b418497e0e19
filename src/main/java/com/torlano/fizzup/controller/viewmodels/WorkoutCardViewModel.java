/*
 * Holds the observable fields that a data-bound workout card displays. Setters for mode, selection
 * and finished state recompute the derived flags displayCheck and displayFilter. setMemberSession
 * fills the session, date and duration labels from a MemberSessionSequential. The setters share
 * the flags and the stored session, so results depend on call order: finished or locked must be
 * set before setMemberSession for the card to show the session's own duration label, and
 * setFinished must run before setLocked for a finished session to be shown unlocked.
 */
package com.torlano.fizzup.controller.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;
import com.torlano.fizzup.utils.TrainingProgramUtils;
import com.torlano.fizzup.view.WorkoutCard;
import com.torlano.utils.DateUtils;

public class WorkoutCardViewModel extends AndroidViewModel {
    public ObservableField<WorkoutCard.Mode> mMode = new ObservableField<>(WorkoutCard.Mode.TODO_BIG);
    public ObservableField<Boolean> lockedObserver = new ObservableField<>(false);
    public ObservableField<String> durationText = new ObservableField<>("");
    public ObservableField<Boolean> finishedObserver = new ObservableField<>(false);
    public ObservableField<String> programLabel = new ObservableField<>("");
    public ObservableField<String> durationFirstLabel = new ObservableField<>("");
    public ObservableField<String> durationSecondLabel = new ObservableField<>("");
    public ObservableField<String> sessionLabel = new ObservableField<>("");
    public ObservableField<Boolean> displayCheck = new ObservableField<>(false);
    public ObservableField<Boolean> displayFilter = new ObservableField<>(false);
    public ObservableField<Boolean> displayHeaderCycleName = new ObservableField<>(false);
    /**
     * Held as a plain field and not observed, so changing it does not notify bound views.
     */
    private String backgroundImagePath;
    public ObservableField<String> titleLabel = new ObservableField<>("");
    private int duration;
    private boolean selected;
    private MemberSessionSequential mSession;

    public WorkoutCardViewModel(Application application) {
        super(application);
    }

    public WorkoutCard.Mode getMode() {
        return mMode.get();
    }

    public void setMode(WorkoutCard.Mode mode) {
        this.mMode.set(mode);
        // Reapplies the stored session's title after a mode change; without a session only the
        // filter flag is updated.
        if (mSession != null) {
            setSessionLabel(mSession.getTitle());
        }
        displayFilter.set(shouldDisplayFilter());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean select) {
        this.selected = select;
        displayCheck.set(shouldDisplayCheck());
        displayFilter.set(shouldDisplayFilter());
    }

    public boolean isLocked() {
        return lockedObserver.get();
    }

    public void setLocked(boolean locked) {
        // a locked session should not be displayed locked anymore if it has been done
        lockedObserver.set(!isFinished() && locked);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        durationText.set(getApplication().getString(R.string.date_min, duration));
    }

    public void setFinished(boolean finished) {
        this.finishedObserver.set(finished);
        // A finished card shows the done text instead of the duration; setting false leaves the
        // previous text unchanged.
        if (finished) {
            durationText.set(getApplication().getString(R.string.common_workout_done));
        }
        displayCheck.set(shouldDisplayCheck());
        displayFilter.set(shouldDisplayFilter());
    }

    public void setSingleDurationLabel(String singleDurationLabel) {
        this.durationFirstLabel.set(singleDurationLabel);
    }

    public boolean isFinished() {
        return finishedObserver.get();
    }

    public String getBackgroundImagePath() {
        return backgroundImagePath;
    }

    public void setBackgroundImagePath(String backgroundImagePath) {
        this.backgroundImagePath = backgroundImagePath;
    }

    public boolean shouldDisplayProgramName() {
        return mMode.get() == WorkoutCard.Mode.TODO_BIG || mMode.get() == WorkoutCard.Mode.TODO;
    }

    public void setMemberSession(MemberSessionSequential session) {
        // A null session is ignored, so the previous session and labels stay in place.
        if (session == null) {
            return;
        }
        mSession = session;
        setSessionLabel(session.getTitle());
        titleLabel.set(TrainingProgramUtils.getNextWorkoutDate(getApplication(), session.getDateAsDate()));

        // Finished or locked cards show the session's own duration label; other cards get the
        // computed full and express durations.
        if (isFinished() || isLocked()) {
            durationText.set(session.getDurationLabel());
            setSingleDurationLabel(session.getDurationLabel());
        } else {
            setDurationLabels(session);
        }
    }

    public void setProgram(String title) {
        programLabel.set(title);
    }

    public boolean shouldDisplayFilter() {
        return selected || mMode.get() == WorkoutCard.Mode.TODO_BIG && isFinished();
    }

    public void setTitleLabel(String lastTrainingDate) {
        this.titleLabel.set(lastTrainingDate);
    }

    public void setSessionLabel(String sessionLabel) {
        // An empty or null title is ignored, so the previous session label is kept.
        if (!TextUtils.isEmpty(sessionLabel)) {
            this.sessionLabel.set(sessionLabel);
        }
    }

    public boolean shouldDisplayCheck() {
        return (mMode.get() == WorkoutCard.Mode.TODO && isFinished()) ||
                (mMode.get() == WorkoutCard.Mode.TODO_BIG && isFinished());
    }

    public void setDurationLabels(MemberSessionSequential session) {
        // in minutes rounded
        int realMinutes = DateUtils.getRoundedMinutesFromSeconds(session.getFullEstimatedTime());
        int expressMinutes = DateUtils.getRoundedMinutesFromSeconds(session.getEstimatedTime());
        String fullTime = getApplication().getString(R.string.date_min, realMinutes);
        String expressTime = " (" + getApplication().getString(R.string.date_min, expressMinutes) + " " + getApplication().getString(R.string.common_express) + ")";

        // The express part is added only when the two rounded values differ. For example, 30 and
        // 15 minutes give the full time followed by " (15 … express)", while 20 and 20 give only
        // the full time.
        if (realMinutes != expressMinutes) {
            this.durationFirstLabel.set(fullTime + expressTime);
        } else {
            this.durationFirstLabel.set(fullTime);
        }
    }

    /**
     * Clears only the duration, title and program labels; the flags, mode and session label keep
     * their values.
     */
    public void clean() {
        durationText.set("");
        titleLabel.set("");
        programLabel.set("");
    }
}
