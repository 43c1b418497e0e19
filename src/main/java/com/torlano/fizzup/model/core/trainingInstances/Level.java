/*
 * Holds one finished level received as JSON. Gson fills the exposed fields from the keys named by
 * the column constants, getDate parses the end date when asked, and findNumber resolves the level
 * number from the local training program table. Call findNumber before getNumber, because number
 * stays 0 until then.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.trainingModels.TrainingProgram;
import com.torlano.fizzup.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Level implements Serializable {

    public static final String FinalProgressionColumnName = "progression";
    public static final String AverageBoostColumnName = "avg_boost";
    public static final String EndDateColumnName = "end_date";
    public static final String TrainingProgramIDColumnName = "training_program_id";
    public static final String BoostColorColumnName = "progress_color";

    @SerializedName(FinalProgressionColumnName)
    @Expose
    private float finalProgression;
    @SerializedName(AverageBoostColumnName)
    @Expose
    private float averageBoost;
    @SerializedName(EndDateColumnName)
    @Expose
    private String endDate;
    @SerializedName(TrainingProgramIDColumnName)
    @Expose
    private long trainingProgramID;
    @SerializedName(BoostColorColumnName)
    @Expose
    private String boostColor;

    private int number;

    /**
     * Reads the program stored under trainingProgramID and copies its level. When no program is
     * stored under that ID, the number falls back to 0.
     */
    public void findNumber(SQLiteDatabase database) {
        TrainingProgram trainingProgram = TrainingProgram.get(database, trainingProgramID);
        if (trainingProgram != null) {
            number = trainingProgram.getLevel();
        } else {
            number = 0;
        }
    }

    /**
     * Parses endDate as a date without a time part. Any exception, including one caused by a null
     * endDate, is swallowed and the method returns null.
     */
    public Date getDate() {
        Date date = null;
        try {
            date = DateUtils.dateFormatterForJSONSerializationWithoutHours().parse(endDate);
        } catch (Exception ignored) {
        }
        return date;
    }

    public float getFinalProgression() {
        return finalProgression;
    }

    public float getAverageBoost() {
        return averageBoost;
    }

    public String getBoostColor() {
        return boostColor;
    }

    public int getNumber() {
        return number;
    }
}
