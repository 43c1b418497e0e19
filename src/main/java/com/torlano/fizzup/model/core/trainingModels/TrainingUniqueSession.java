/*
 * Holds one workout of a unique-workout category as Gson reads it, together with values that
 * parsing code supplies through setters. The four annotated fields come from JSON keys; the
 * category id, the type as an enum ordinal, duration, covers, difficulty, next session date and
 * the flags are set through the setters below.
 */
package com.torlano.fizzup.model.core.trainingModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential;

import java.io.Serializable;

/**
 * A single workout of a unique-workout category (table TrainingUniqueSession). Gson fills the
 * exposed fields; APIParsingTraining sets the others from the "session" object.
 */
public class TrainingUniqueSession implements Serializable {

    public static final String TableName = "TrainingUniqueSession";

    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("sort")
    private Integer sort;

    private long trainingUniqueId;
    private Integer trainingUniqueType;
    private Integer duration;
    private Integer sex;
    private String coverPortrait;
    private String coverLandscape;
    private String difficulty;
    private String nextSessionDate;
    private boolean free;
    private boolean isNew;

    public void setTrainingUniqueId(long trainingUniqueId) {
        this.trainingUniqueId = trainingUniqueId;
    }

    /**
     * Stored as the type's ordinal, like MemberSessionSequential.session_type.
     */
    public void setTrainingUniqueType(MemberSessionSequential.SessionType type) {
        // Saves type.ordinal(), so the stored number follows SessionType's declaration order;
        // reordering that enum changes what the existing stored values mean. A null type throws
        // NullPointerException.
        this.trainingUniqueType = type.ordinal();
    }

    /**
     * Takes an int and boxes it into the nullable field, so once set it cannot be null; the same
     * holds for setSex.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setCoverPortrait(String coverPortrait) {
        this.coverPortrait = coverPortrait;
    }

    public void setCoverLandscape(String coverLandscape) {
        this.coverLandscape = coverLandscape;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Kept as the string given, without parsing it into a date.
     */
    public void setNextSessionDateAsString(String nextSessionDate) {
        this.nextSessionDate = nextSessionDate;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
