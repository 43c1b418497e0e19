/*
 * Represents a training objective row, made of an identifier, a slug and a status stored as an
 * int, and links it to its translation in the favourite language. get reads the row by identifier.
 * addLinkedData then fetches the matching TrainingObjectiveTranslation through
 * Language.getFavorite and attaches it. getObjectiveName passes the slug, the sex and that
 * translation's label to SystemUtils. Insert and update write only the three table columns; the
 * attached translation is not stored by this class.
 */
package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.utils.SystemUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingObjective
        implements FizzupSynchronizedObject, Serializable  {

    public static final String TableName = "TrainingObjective";
    public static final String IdentifierColumnName = "_id";
    public static final String SlugColumnName = "slug";
    public static final String StatusColumnName = "status";


    @SerializedName("id")
    @Expose
    private long identifier;

    @SerializedName("slug")
    @Expose
    private String slug;

    /**
     * Kept in the raw int form used by the status column; the public accessors convert through
     * FizzupTypes.intToStatus and statusToInt.
     */
    @SerializedName("status")
    @Expose
    private int status;

    private TrainingObjectiveTranslation translation;

    private TrainingObjective() {
    }

    //region FizzupSynchronizedObject

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // An upsert keyed by _id; a -1 row id from a failed insert gives false.
        return (database.insertWithOnConflict(TableName,
                null,
                toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0);
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // Changes only the row whose _id matches; false means none matched.
        return (database.updateWithOnConflict(TableName,
                toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE) > 0);
    }

    //endregion

    //region mapping
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            SlugColumnName,
            StatusColumnName
    };
    /**
     * Column positions in ALL_COLUMNS are the cursor indices fromCursor reads: _id 0, slug 1,
     * status 2.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();

        result.put(IdentifierColumnName, getIdentifier());
        result.put(SlugColumnName, getSlug());
        // Stores the raw int rather than the enum, so the column holds the same value that
        // fromCursor reads back with getInt.
        result.put(StatusColumnName, getStatusAsInt());
        return result;
    }

    private static TrainingObjective fromCursor(Cursor c) {
        TrainingObjective item = new TrainingObjective();
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setSlug(c.getString(ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName)));
        item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        return item;
    }

    /**
     * Reads from the first row until isAfterLast, so an empty cursor gives an empty list, then
     * closes the cursor.
     */
    private static List<TrainingObjective> performQueryToFetchList(Cursor cursor) {
        List<TrainingObjective> list = new ArrayList<>();
        TrainingObjective item;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    private void addLinkedData(SQLiteDatabase database) {
        // Uses the favourite language at the moment this runs; when no translation row exists for
        // it, translation is set to null.
        Language language = Language.getFavorite();
        addTranslation(database, language);
    }

    private void addTranslation(SQLiteDatabase database, Language language) {
        setTranslation(TrainingObjectiveTranslation.get(database, this, language));
    }
    //endregion

    //region accessors

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public FizzupTypes.FizzupStatus getStatus() {
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        setStatus(FizzupTypes.statusToInt(status));
    }

    private int getStatusAsInt () {
        return status;
    }

    /**
     * Private int overload used by fromCursor, and by the public enum setter after conversion.
     */
    private void setStatus(int status) {
        this.status = status;
    }

    public TrainingObjectiveTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(TrainingObjectiveTranslation translation) {
        this.translation = translation;
    }

    //endregion

    //region DAO
    public static TrainingObjective get(SQLiteDatabase database, long identifier) {
        TrainingObjective result = null;
        // Selects the single row whose _id equals the given identifier, with all three columns in
        // ALL_COLUMNS order.
        Cursor cursor = database.query(TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] {Long.toString(identifier)},
                null, null, null);
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);
            // Linked data is loaded only when a row was found, with a second query on the same
            // database.
            result.addLinkedData(database);
        }
        cursor.close();
        return result;
    }
    //endregion

    public String getObjectiveName(Context androidContext, FizzupTypes.Sex sex) {
        // Requires a non-null translation, as attached by get or setTranslation, because the label
        // is taken from it.
        return getObjectiveName(androidContext, sex, getSlug(), getTranslation().getLabel());
    }

    private static String getObjectiveName(Context androidContext, FizzupTypes.Sex sex, String objectiveSlug, String objectiveLabel) {
        String result = SystemUtils.getObjectiveName(androidContext, objectiveSlug, sex, objectiveLabel);
        return result;
    }
}
