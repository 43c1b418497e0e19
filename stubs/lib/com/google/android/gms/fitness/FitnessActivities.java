/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness;

/** Activity names Google Fit accepts for a session. */
public final class FitnessActivities {
    public static final String CIRCUIT_TRAINING = "circuit_training";
    public static final String INTERVAL_TRAINING = "interval_training";
    public static final String INTERVAL_TRAINING_HIGH_INTENSITY = "interval_training.high_intensity";
    public static final String STRENGTH_TRAINING = "strength_training";

    private FitnessActivities() {}
}
