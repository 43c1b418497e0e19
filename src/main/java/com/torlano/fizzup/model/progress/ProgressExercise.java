/*
 * Serializable value holder for one exercise's progress: its name, image, a progress figure and
 * the rep counts at start and end. All fields are set once by the constructor and there are no
 * setters, so an instance doesn't change after creation.
 */
package com.torlano.fizzup.model.progress;

import java.io.Serializable;

public class ProgressExercise implements Serializable {

    private String mName;
    private String mImage;
    private double mProgress;
    private int mInitialReps;
    private int mFinalReps;

    public ProgressExercise(String name, String image, double progress, int initialReps, int finalReps) {
        mName = name;
        mImage = image;
        mProgress = progress;
        mInitialReps = initialReps;
        mFinalReps = finalReps;
    }

    public String getName() {
        return mName;
    }
    public String getImage() {
        return mImage;
    }
    public double getProgress() {
        return mProgress;
    }
    public int getInitialReps() {
        return mInitialReps;
    }
    public int getFinalReps() {
        return mFinalReps;
    }
}
