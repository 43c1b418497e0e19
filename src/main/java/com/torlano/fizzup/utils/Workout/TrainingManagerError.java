package com.torlano.fizzup.utils.Workout;

/**
 * Error kind plus message; the no-argument constructor gives NONE with an empty message.
 */
public class TrainingManagerError {
    Error error;
    String errorMessage;

    TrainingManagerError() {
        this.error = Error.NONE;
        this.errorMessage = "";
    }

    /**
     * Both values are stored as passed; the message may be empty, as the callers in this package
     * pass "".
     */
    public TrainingManagerError(Error aType, String aMessage) {
        this.error = aType;
        this.errorMessage = aMessage;
    }

    public Error getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public enum Error {
        NONE,                                               // No error
        FIZTrainingManagerErrorSaveWorkoutsFailedWithoutAvailableSession,   // Saving the workouts failed and no session is available
        FIZTrainingManagerErrorSaveWorkoutsFailedWithAvailableSession,      // Saving the workouts failed but sessions are available
        FIZTrainingManagerErrorStartLevelFailedWithoutAvailableSession,     // Starting the level failed and no session is available
        FIZTrainingManagerErrorNoSessionAvailable                           // No session is available
    }
}
