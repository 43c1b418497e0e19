/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

/** A Google Fit data type: its name, fields and the OAuth scopes to read or write it. */
public final class DataType {
    public static final DataType AGGREGATE_CALORIES_EXPENDED = new DataType("com.google.calories.expended",
            "https://www.googleapis.com/auth/fitness.activity.read", "https://www.googleapis.com/auth/fitness.activity.write",
            Field.FIELD_CALORIES);

    private final String name;
    private final String readScope;
    private final String writeScope;
    private final List<Field> fields;

    private DataType(String name, String readScope, String writeScope, Field... fields) {
        this.name = name;
        this.readScope = readScope;
        this.writeScope = writeScope;
        this.fields = Arrays.asList(fields);
    }

    public String getName() { return name; }

    public List<Field> getFields() { return fields; }

    public String getReadScope() { return readScope; }

    public String getWriteScope() { return writeScope; }
}
