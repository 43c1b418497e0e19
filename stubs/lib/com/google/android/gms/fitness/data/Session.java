/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A workout session: name, identifier, activity and time span. */
public final class Session {
    private final String name;
    private final String identifier;
    private final String activity;
    private final long startMillis;
    private final long endMillis;

    private Session(Builder b) {
        this.name = b.name;
        this.identifier = b.identifier;
        this.activity = b.activity;
        this.startMillis = b.startMillis;
        this.endMillis = b.endMillis;
    }

    public String getName() { return name; }

    public String getIdentifier() { return identifier; }

    public String getActivity() { return activity; }

    public long getStartTime(TimeUnit unit) { return unit.convert(startMillis, TimeUnit.MILLISECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endMillis, TimeUnit.MILLISECONDS); }

    public static final class Builder {
        private String name;
        private String identifier;
        private String activity;
        private long startMillis;
        private long endMillis;

        public Builder setName(String name) { this.name = name; return this; }

        public Builder setIdentifier(String identifier) { this.identifier = identifier; return this; }

        public Builder setActivity(String activity) { this.activity = activity; return this; }

        public Builder setStartTime(long time, TimeUnit unit) { this.startMillis = unit.toMillis(time); return this; }

        public Builder setEndTime(long time, TimeUnit unit) { this.endMillis = unit.toMillis(time); return this; }

        public Session build() {
            if (startMillis <= 0) throw new IllegalStateException("Start time should be set");
            return new Session(this);
        }
    }
}
