/*
 * Maps one exercise video between an object, ContentValues and the TrainingExerciseVideo table
 * through Room's SupportSQLiteDatabase, and requests caching of its video file. toContentValues
 * feeds both insertInDatabase and updateInDatabase. getWithVideoSetId reads rows back through
 * fromCursor, which depends on the query selecting ALL_COLUMNS in their declared order. The static
 * helpers work on whole video sets: fetching one sorted by position, deleting several, and
 * building the key a set is stored under in MemberSessionSequential.
 */
package com.torlano.fizzup.model.core.trainingModels;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.utils.CursorUtils;
import com.torlano.utils.FizzupTypes;
import com.torlano.utils.download.AssetManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One video of an exercise's video set (table TrainingExerciseVideo). The videos of a set share the
 * set's cover; a task or a review finds them by its videoset id.
 */
public class TrainingExerciseVideo implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingExerciseVideo";
    /**
     * Primary key column; updateInDatabase also matches rows on it.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String VideoSetIdColumnName = "videoset_id";
    public static final String PositionColumnName = "position";
    public static final String SideColumnName = "side";
    public static final String CoverColumnName = "cover";
    public static final String VideoColumnName = "video";
    public static final String TintColorColumnName = "tint_color";
    public static final String TextPrimaryColorColumnName = "text_primary_color";
    public static final String TextSecondaryColorColumnName = "text_secondary_color";
    /** Column a task or review matches with its exercise's video set. */
    public static final String TRAINING_EXERCISE_IDENTIFIER = VideoSetIdColumnName;

    /**
     * Order matters: getWithVideoSetId selects exactly these columns, and fromCursor reads each
     * one at its index in this array, so inserting a name in the middle shifts every later index.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, VideoSetIdColumnName, PositionColumnName, SideColumnName,
            CoverColumnName, VideoColumnName, TintColorColumnName, TextPrimaryColorColumnName, TextSecondaryColorColumnName};
    /**
     * Fixed-size list view of ALL_COLUMNS, returned by getAllColumns and searched with indexOf in
     * fromCursor.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    private int identifier;
    private int videoSetId;
    /**
     * Boxed, so a missing position is written and read as SQL NULL.
     */
    private Integer position;
    private String side;
    private String cover;
    private String video;
    /**
     * Colours are plain ints, written as given and read back with getInt.
     */
    private int tintColor;
    private int textPrimaryColor;
    private int textSecondaryColor;

    public TrainingExerciseVideo() {
    }

    /**
     * Returns the constant instead of the interface default (the class simple name), so the table
     * name does not follow the class name.
     */
    @Override
    public String getTable() {
        return TableName;
    }

    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    /**
     * CONFLICT_REPLACE removes any row that clashes on a key before writing, so inserting a video
     * with an existing _id overwrites it. SupportSQLiteDatabase.insert returns the new row id or
     * -1, so any positive row id counts as success.
     */
    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        return database.insert(TableName, CONFLICT_REPLACE, toContentValues()) > 0;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Matches the row on identifier alone; returns true when at least one row changed and
        // false when no row has this _id.
        return database.update(TableName, CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(identifier)}) > 0;
    }

    /**
     * Writes all nine columns including _id, so the stored row keeps the caller's identifier
     * instead of one chosen by SQLite; a null position or string is stored as NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, identifier);
        values.put(VideoSetIdColumnName, videoSetId);
        values.put(PositionColumnName, position);
        values.put(SideColumnName, side);
        values.put(CoverColumnName, cover);
        values.put(VideoColumnName, video);
        values.put(TintColorColumnName, tintColor);
        values.put(TextPrimaryColorColumnName, textPrimaryColor);
        values.put(TextSecondaryColorColumnName, textSecondaryColor);
        return values;
    }

    /**
     * Reads each column by its position in ALL_COLUMNS, not by name: for example, position is at
     * index 2 and side at index 3. This is only right when the cursor's columns come in
     * ALL_COLUMNS order, as getWithVideoSetId selects them.
     */
    private static TrainingExerciseVideo fromCursor(Cursor cursor) {
        TrainingExerciseVideo object = new TrainingExerciseVideo();
        object.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        object.setVideoSetId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(VideoSetIdColumnName)));
        object.setPosition(CursorUtils.getInteger(cursor, ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));
        object.setSide(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SideColumnName)));
        object.setCover(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(CoverColumnName)));
        object.setVideo(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(VideoColumnName)));
        object.setTintColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TintColorColumnName)));
        object.setTextPrimaryColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TextPrimaryColorColumnName)));
        object.setTextSecondaryColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TextSecondaryColorColumnName)));
        return object;
    }

    /**
     * Videos of one set, in position order.
     */
    public static List<TrainingExerciseVideo> getWithVideoSetId(SupportSQLiteDatabase database, long videoSetId) {
        // Sorted by position ascending; rows whose position is NULL come first, since SQLite sorts
        // NULL lowest in ascending order.
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(VideoSetIdColumnName + " = ?", new String[]{Long.toString(videoSetId)})
                .orderBy(PositionColumnName + " ASC")
                .create());
        List<TrainingExerciseVideo> results = new ArrayList<>();
        while (cursor.moveToNext()) {
            results.add(fromCursor(cursor));
        }
        cursor.close();
        return results;
    }

    /**
     * Runs one DELETE per set id; an empty list deletes nothing, and the deletes are not wrapped
     * in a transaction here.
     */
    public static void deleteInDatabaseWithVideoSetIds(List<Integer> videoSetIds, SupportSQLiteDatabase database) {
        for (Integer id : videoSetIds) {
            database.delete(TableName, VideoSetIdColumnName + " = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * Key of a video set in MemberSessionSequential.trainingExerciseVideos, for example 12 gives
     * "VideoSetId12".
     */
    public static String videoSetIdentifier(Integer videoSetId) {
        // A null set id is concatenated as text, giving "VideoSetIdnull".
        return "VideoSetId" + videoSetId;
    }

    /**
     * Starts the download of the video file into the exercise video cache.
     */
    public void cacheVideo(Context context) {
        // A null or empty video name sends no request to AssetManager.
        if (video == null || video.isEmpty())
            return;
        AssetManager.INSTANCE.getVideoFile(context, video);
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getVideoSetId() {
        return videoSetId;
    }

    public void setVideoSetId(int videoSetId) {
        this.videoSetId = videoSetId;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    /**
     * Overload that stores the string FizzupTypes.sideToString gives for the enum, so the field
     * holds text in both setters.
     */
    public void setSide(FizzupTypes.FizzupSide side) {
        this.side = FizzupTypes.sideToString(side);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public int getTextPrimaryColor() {
        return textPrimaryColor;
    }

    public void setTextPrimaryColor(int textPrimaryColor) {
        this.textPrimaryColor = textPrimaryColor;
    }

    public int getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public void setTextSecondaryColor(int textSecondaryColor) {
        this.textSecondaryColor = textSecondaryColor;
    }
}
