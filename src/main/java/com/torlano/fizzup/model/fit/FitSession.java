/*
 * Describes one finished training session and turns it into a Google Fit SessionInsertRequest.
 * Tags passed to setExtras set bits in a one-byte flag field, and getActivity combines those bits
 * with the method string to choose the Fit activity type. getInsertRequest assigns the session id
 * from the start time, names the session through buildName, and attaches a calories DataSet when
 * Fit accepts the value. A rejected calorie value is reported through FizzupLogger at Debug
 * severity, and the session is sent without calories.
 */
package com.torlano.fizzup.model.fit;

import android.util.Log;

import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupLogger;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.trainingInstances.MemberSessionSequential.SessionType;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("SpellCheckingInspection")
public class FitSession {

    private long startTime;
    private long stopTime;
    /**
     * Stays null until getInsertRequest runs, so getId returns null before that.
     */
    private String id;
    private String program;
    private String title;
    private SessionType sessionType;
    private String method;
    private double calories;
    /**
     * Bit set built from the constants below. Bits are only ever added, never cleared.
     */
    private byte extras = 0;

    /**
     * Distinct powers of two, so the flags combine without overlap in one byte. For example,
     * calburner plus relax gives 5.
     */
    private final static byte calburnerByte = 1;
    private final static byte sixpackByte = 2;
    private final static byte relaxByte = 4;

    private static final String TAG = FitSession.class.getSimpleName();

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FitSession(long startTime, long stopTime, String method, String program, String title,
                      SessionType type, double calories) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.method = method;
        this.program = program;
        this.title = title;
        this.sessionType = type;
        this.calories = calories;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void setCalburner() {
        extras |= calburnerByte;
    }

    public void setSixpack() {
        extras |= sixpackByte;
    }

    public void setRelax() {
        extras |= relaxByte;
    }

    public void setExtras(List<String> extras) {
        // Any tag other than "calburner" or "sixpack" sets the relax bit. For example, ["sixpack",
        // "yoga"] leaves extras at 2 | 4 = 6.
        for (String extra : extras) {
            if (extra.equals("calburner")) {
                setCalburner();
            } else if (extra.equals("sixpack")) {
                setSixpack();
            } else {
                setRelax();
            }
        }
    }

    public String getId() {
        return id;
    }

    public String buildName() {
        // A WORKOUT is named "program - title", for example "Abs - Day 3". Every other type uses
        // its enum constant name.
        if (sessionType == SessionType.WORKOUT) {
            return program + " - " + title;
        } else {
            return sessionType.name();
        }
    }

    /**
     * Parse the Active Training type
     * Calburner? -> Interval Training
     * @return Activity
     */
    private String getActivity() {
        // Only the calburner bit affects the activity, and sixpack and relax are ignored. With
        // calburner set, "circuit" gives HIGH_INTENSITY_INTERVAL_TRAINING and "simple" gives
        // INTERVAL_TRAINING. Without it, "circuit" gives CIRCUIT_TRAINING and any other method
        // gives STRENGTH_TRAINING.
        if (method.equals("circuit")) {
            if ((extras & calburnerByte) == calburnerByte) {
                return FitnessActivities.HIGH_INTENSITY_INTERVAL_TRAINING;
            } else {
                return FitnessActivities.CIRCUIT_TRAINING;
            }
        } else {
            if (method.equals("simple") && (extras & calburnerByte) == calburnerByte) {
                return FitnessActivities.INTERVAL_TRAINING;
            } else {
                return FitnessActivities.STRENGTH_TRAINING;
            }
        }
    }

    protected SessionInsertRequest getInsertRequest() {

        // The id is derived from the start time, so startTime 1000 gives "FizzUp1000", and two
        // sessions starting in the same millisecond share an identifier. This also sets the field
        // that getId returns.
        id = "FizzUp" + startTime;

        // startTime and stopTime are read as epoch milliseconds.
        Session build = new Session.Builder()
                .setName(buildName())
                .setIdentifier(id)
                .setActivity(getActivity())
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(stopTime, TimeUnit.MILLISECONDS)
                .build();

        DataSet calories = getCalories();

        SessionInsertRequest.Builder builder = new SessionInsertRequest.Builder()
                .setSession(build);
        // getCalories returns null when the value was rejected; the session is then inserted
        // without any data set.
        if (calories != null) {
            builder.addDataSet(calories);
        }

        return builder.build();
    }

    private DataSet getCalories() {
        // A raw data source tagged with the app's package name, holding one aggregate-calories
        // point for the whole session.
        DataSet mCaloriesDataSet = DataSet.create(new DataSource.Builder()
                .setAppPackageName(FizzupApplication.getInstance().getPackageName())
                .setDataType(DataType.AGGREGATE_CALORIES_EXPENDED)
                .setName("Total Calories Burned")
                .setType(DataSource.TYPE_RAW)
                .build());

        DataPoint point = mCaloriesDataSet.createDataPoint()
                .setTimeInterval(startTime, stopTime, TimeUnit.MILLISECONDS);

        // The double total is narrowed to float, the type of the calories field.
        point.getValue(Field.FIELD_CALORIES).setFloat((float) calories);
        try {
            // add validates the point and throws IllegalArgumentException for a value it rejects.
            // That path is reported as a Debug-level generic in-app error and logged instead of
            // being propagated.
            mCaloriesDataSet.add(point);
            return mCaloriesDataSet;
        } catch (IllegalArgumentException e) {
            FizzupError error = new FizzupError(FizzupError.Type.FizzupGenericInAppError, FizzupError.Severity.Debug);
            error.getExtras().put("Calories", calories);
            FizzupLogger.INSTANCE.reportError(error, "Google Fit: Invalid calorie count");
            Log.w(TAG, "Invalid calorie count: " + calories);
        }
        return null;
    }

    @Override
    public String toString() {
        HashMap<String, String>  map = new HashMap<>();
        // String.valueOf prints a not-yet-assigned id as "null". sessionType is not included in
        // the output.
        map.put("id", String.valueOf(id));
        map.put("startTime", String.valueOf(startTime));
        map.put("stopTime", String.valueOf(stopTime));
        map.put("method", method);
        map.put("extras", String.valueOf(extras));
        map.put("title", title);
        map.put("calories", String.valueOf(calories));
        map.put("program", program);
        return map.toString();
    }
}
