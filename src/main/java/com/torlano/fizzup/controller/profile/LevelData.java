/*
 * Immutable snapshot of one program level: its number, workout count, progression percentage,
 * member program id, finished flag and objective id. Every value is fixed in the constructor and
 * only read back. The profile adapter renders these as rows and passes the ids on when a member
 * taps one.
 */
package com.torlano.fizzup.controller.profile;

import java.io.Serializable;

public class LevelData implements Serializable {

    private int level;
    private int workouts;
    private float progression;
    private long memberProgramID;
    private boolean isFinished;
    private long objectiveId;

    public LevelData(int level, int workouts, float progression, long memberProgramID, boolean isFinished, long objectiveId) {
        this.level = level;
        this.workouts = workouts;
        this.progression = progression;
        this.memberProgramID = memberProgramID;
        this.isFinished = isFinished;
        this.objectiveId = objectiveId;
    }

    public int getLevel() {
        return level;
    }

    public int getWorkouts() {
        return workouts;
    }

    public float getProgression() {
        return progression;
    }

    public long getMemberProgramID() {
        return memberProgramID;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public long getObjectiveId() {
        return objectiveId;
    }
}
