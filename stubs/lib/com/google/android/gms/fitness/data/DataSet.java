/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Data points of one data source. add() refuses invalid points, as Google Fit's validation does. */
public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> points;

    private DataSet(DataSource dataSource, List<DataPoint> points) {
        this.dataSource = dataSource;
        this.points = points;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() { return dataSource; }

    public List<DataPoint> getDataPoints() { return Collections.unmodifiableList(points); }

    public static final class Builder {
        private final DataSource dataSource;
        private final List<DataPoint> points = new ArrayList<>();

        private Builder(DataSource dataSource) { this.dataSource = dataSource; }

        public Builder add(DataPoint point) {
            if (point.getDataSource() != dataSource)
                throw new IllegalArgumentException("Data point does not belong to this data set's source");
            if (point.getEndTime(java.util.concurrent.TimeUnit.NANOSECONDS) < point.getStartTime(java.util.concurrent.TimeUnit.NANOSECONDS))
                throw new IllegalArgumentException("Data point ends before it starts");
            for (Field field : dataSource.getDataType().getFields()) {
                Float value = point.getFloat(field);
                if (value != null && (value.isNaN() || value < 0f))
                    throw new IllegalArgumentException("Invalid value for " + field.getName() + ": " + value);
            }
            points.add(point);
            return this;
        }

        public DataSet build() {
            return new DataSet(dataSource, points);
        }
    }
}
