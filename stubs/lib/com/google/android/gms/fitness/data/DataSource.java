/*
 * Stand-in for Google Play services Fitness (com.google.android.gms:play-services-fitness), which no Maven
 * registry here serves. Only the members that utils.fit.FitnessTracker / FitnessTrackerSession call; the
 * Google Fit service itself cannot be reached, so SessionsClient keeps the sessions it is sent in its place.
 */
package com.google.android.gms.fitness.data;

/** Where data points come from: an app's raw stream of one data type. */
public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final String streamName;
    private final int type;

    private DataSource(Builder b) {
        this.appPackageName = b.appPackageName;
        this.dataType = b.dataType;
        this.streamName = b.streamName;
        this.type = b.type;
    }

    public DataType getDataType() { return dataType; }

    public String getStreamName() { return streamName; }

    public String getAppPackageName() { return appPackageName; }

    public int getType() { return type; }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private String streamName = "";
        private int type = -1;

        public Builder setAppPackageName(String packageName) { this.appPackageName = packageName; return this; }

        public Builder setDataType(DataType dataType) { this.dataType = dataType; return this; }

        public Builder setStreamName(String streamName) { this.streamName = streamName; return this; }

        public Builder setType(int type) { this.type = type; return this; }

        public DataSource build() {
            if (dataType == null) throw new IllegalStateException("Must set data type");
            if (type < 0) throw new IllegalStateException("Must set data source type");
            return new DataSource(this);
        }
    }
}
