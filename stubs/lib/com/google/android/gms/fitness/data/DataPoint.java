/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One reading of a data source over a time interval. */
public final class DataPoint {
    private final DataSource dataSource;
    private final long startNanos;
    private final long endNanos;
    private final Map<Field, Float> values;

    private DataPoint(DataSource dataSource, long startNanos, long endNanos, Map<Field, Float> values) {
        this.dataSource = dataSource;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
        this.values = values;
    }

    public static Builder builder(DataSource dataSource) {
        return new Builder(dataSource);
    }

    public DataSource getDataSource() { return dataSource; }

    public long getStartTime(TimeUnit unit) { return unit.convert(startNanos, TimeUnit.NANOSECONDS); }

    public long getEndTime(TimeUnit unit) { return unit.convert(endNanos, TimeUnit.NANOSECONDS); }

    public Float getFloat(Field field) { return values.get(field); }

    public static final class Builder {
        private final DataSource dataSource;
        private long startNanos;
        private long endNanos;
        private final Map<Field, Float> values = new HashMap<>();

        private Builder(DataSource dataSource) { this.dataSource = dataSource; }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            this.startNanos = unit.toNanos(start);
            this.endNanos = unit.toNanos(end);
            return this;
        }

        public Builder setField(Field field, float value) {
            if (!dataSource.getDataType().getFields().contains(field))
                throw new IllegalArgumentException("Field " + field.getName() + " not in data type " + dataSource.getDataType().getName());
            values.put(field, value);
            return this;
        }

        public DataPoint build() {
            return new DataPoint(dataSource, startNanos, endNanos, values);
        }
    }
}
