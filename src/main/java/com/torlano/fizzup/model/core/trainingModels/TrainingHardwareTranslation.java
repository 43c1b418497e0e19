/*
 * Maps a translated label and description for a training hardware item between Gson fields and the
 * TrainingHardwareTranslation SQLite table. It also creates that table and seeds four rows:
 * hardware 10 and 13, each in languages 1 and 2. Writes go through toContentValues. Reads go
 * through fromCursor, which relies on the fixed ALL_COLUMNS order. get looks up one row by
 * hardware slug and language.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class TrainingHardwareTranslation
        implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingHardwareTranslation";
    public static final String IdentifierColumnName = "_id";

    public static final String TrainingHardwareIDColumnName = "training_hardware_id";
    public static final String LanguageIDColumnName = "localization_language_id";
    public static final String LabelColumnName = "label";
    public static final String DescriptionColumnName = "description";

    @SerializedName("id")
    @Expose
    private long identifier;
    @SerializedName("description")
    @Expose
    private String hardwareDescription;
    @SerializedName("label")
    @Expose
    private String label;
    /**
     * Read with getInt in fromCursor and written as an int by toContentValues.
     */
    @SerializedName("localization_language_id")
    @Expose
    private int languageId;
    /**
     * Kept as a String. get binds the hardware slug against this column, and fromCursor reads it
     * back with getString.
     */
    @SerializedName("training_hardware_id")
    @Expose
    private String trainingHardwareId;

    /**
     * Package-private, so other classes in trainingModels can create instances directly, as well
     * as fromCursor.
     */
    TrainingHardwareTranslation() {
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getHardwareDescription() {
        return hardwareDescription;
    }

    public void setHardwareDescription(String hardwareDescription) {
        this.hardwareDescription = hardwareDescription;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getTrainingHardwareId() {
        return trainingHardwareId;
    }

    public void setTrainingHardwareId(String trainingHardwareId) {
        this.trainingHardwareId = trainingHardwareId;
    }

    //region FizzupSynchronizedObject

    public static void createTable(SQLiteDatabase database) {
        String statement;

        // IF NOT EXISTS lets a repeated call skip creation without error; the seed inserts below
        // still run every time.
        statement = "CREATE TABLE IF NOT EXISTS `" + TableName + "` (";
        // _id is INTEGER PRIMARY KEY, so it serves as the rowid, and the fixed-id seed inserts
        // replace any earlier row with the same id.
        statement += "`" + IdentifierColumnName + "` INTEGER PRIMARY KEY NOT NULL, ";
        statement += "`" + TrainingHardwareIDColumnName + "` INTEGER NOT NULL, ";
        statement += "`" + LanguageIDColumnName + "` INTEGER NOT NULL, ";
        // The label is NOT NULL, so inserting an instance with a null label fails; the description
        // may be null.
        statement += "`" + LabelColumnName + "` TEXT NOT NULL, ";
        statement += "`" + DescriptionColumnName + "` TEXT" + ");";
        database.execSQL(statement);

        // One ContentValues is reused for all four seed rows. Each block overwrites all five keys
        // before inserting, so no value carries over from the previous row. With fixed ids and
        // CONFLICT_REPLACE, running createTable again restores these rows to the values written
        // here.
        ContentValues contentValues = new ContentValues();
        contentValues.put(IdentifierColumnName, 10);
        contentValues.put(TrainingHardwareIDColumnName, 10);
        contentValues.put(LanguageIDColumnName, 1);
        contentValues.put(LabelColumnName, "Kettlebell");
        contentValues.put(DescriptionColumnName, "L'arme absolue pour d??velopper votre physique !");
        database.insertWithOnConflict(TableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        contentValues.put(IdentifierColumnName, 13);
        contentValues.put(TrainingHardwareIDColumnName, 13);
        contentValues.put(LanguageIDColumnName, 1);
        contentValues.put(LabelColumnName, "Barre de traction");
        contentValues.put(DescriptionColumnName, "Indispensable pour vos bras et votre dos !");
        database.insertWithOnConflict(TableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        // Row 41 is hardware 10 in language 2, pairing with row 10 in language 1; rows 13 and 44
        // do the same for hardware 13.
        contentValues.put(IdentifierColumnName, 41);
        contentValues.put(TrainingHardwareIDColumnName, 10);
        contentValues.put(LanguageIDColumnName, 2);
        contentValues.put(LabelColumnName, "Kettlebell");
        contentValues.put(DescriptionColumnName, "Indispensable pour vos bras et votre dos !");
        database.insertWithOnConflict(TableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        contentValues.put(IdentifierColumnName, 44);
        contentValues.put(TrainingHardwareIDColumnName, 13);
        contentValues.put(LanguageIDColumnName, 2);
        contentValues.put(LabelColumnName, "Pull up bar");
        contentValues.put(DescriptionColumnName, "Indispensable pour vos bras et votre dos !");
        database.insertWithOnConflict(TableName, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE makes this an upsert keyed by _id; insertWithOnConflict returns -1 on
        // failure, which yields false.
        return (database.insertWithOnConflict(TableName,
                null,
                toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0);
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // Updates by _id alone and reports true only when a row was changed.
        return (database.updateWithOnConflict(TableName,
                toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE) > 0);
    }

    /**
     * Writes the hardware id as a String and the language id as an int. Under SQLite column
     * affinity, text that looks like an integer is stored as INTEGER in an INTEGER column; other
     * text stays text.
     */
    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(TrainingHardwareIDColumnName, getTrainingHardwareId());
        result.put(LanguageIDColumnName, getLanguageId());
        result.put(LabelColumnName, getLabel());
        result.put(DescriptionColumnName, getHardwareDescription());
        return result;
    }

    //endregion

    //region mapping
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            TrainingHardwareIDColumnName,
            LanguageIDColumnName,
            LabelColumnName,
            DescriptionColumnName,
    };
    /**
     * fromCursor resolves indices through this list, so a position in ALL_COLUMNS equals the
     * cursor column index; for example, LanguageIDColumnName is index 2.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * Valid only for a cursor whose projection is ALL_COLUMNS in order, as built by get.
     */
    private static TrainingHardwareTranslation fromCursor(Cursor c) {
        TrainingHardwareTranslation item = new TrainingHardwareTranslation();
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setTrainingHardwareId(c.getString(ALL_COLUMNS_AS_LIST.indexOf(TrainingHardwareIDColumnName)));
        item.setLanguageId(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
        item.setLabel(c.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
        item.setHardwareDescription(c.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
        return item;
    }
    //endregion

    //region DAO
    /**
     * Retrieves the TrainingHardwareTranslation from the database, for the specified hardware and language.
     */
    public static TrainingHardwareTranslation get(SQLiteDatabase database,
                                                  TrainingHardware trainingHardware,
                                                  Language language) {
        TrainingHardwareTranslation result = null;
        // Binds the slug and then the language identifier to the two placeholders, in that order.
        // Only the first matching row is read.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                TrainingHardwareIDColumnName + " = ? AND " + LanguageIDColumnName + " = ?",
                new String[]{trainingHardware.getSlug(), // hardware is identified by its slug now
                        Long.toString(language.getIdentifier())},
                null,
                null,
                null);
        // An empty result leaves result null, and the cursor is closed either way.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
        }
        cursor.close();
        return result;
    }
    //endregion
}
