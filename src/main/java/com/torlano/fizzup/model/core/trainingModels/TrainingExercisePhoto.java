/*
 * Maps one photo of an exercise's photo set between a SQLite table row, a Gson-annotated object
 * and a Parcel, and queues its thumbnail image for download. Rows are written through
 * toContentValues and read back by fromCursor, which finds each column by its position in
 * ALL_COLUMNS, the same list every query selects. Photos belong to a set through photoSetId:
 * getWithPhotoSetId reads one set ordered by position, and deleteInDatabaseWithPhotoSetIds removes
 * whole sets. cachePhoto and cacheForLater both queue the thumbnail with the shared
 * ExerciseImageDownloader; only cachePhoto passes a callback, which sends a local broadcast.
 */
package com.torlano.fizzup.model.core.trainingModels;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_NONE;
import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.go.GoImage;
import com.torlano.fizzup.utils.CursorUtils;
import com.torlano.fizzup.utils.ExerciseImageDownloader;
import com.torlano.fizzup.utils.ImageDownloader;
import com.torlano.utils.FizzupTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrainingExercisePhoto implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "TrainingExercisePhoto";
    /** Column a task matches with its exercise's photo set. */
    public static final String TRAINING_EXERCISE_IDENTIFIER = "photoset_id";
    public static final String IdentifierColumnName = "_id";
    public static final String PhotoSetIdColumnName = "photoset_id";
    public static final String PositionColumnName = "position";
    public static final String SideColumnName = "side";
    public static final String IsCoverColumnName = "is_cover";
    public static final String DelayColumnName = "delay";
    public static final String FileThumbnailNameColumnName = "file_thumbnail";

    /**
     * Every query selects these columns in this order, and fromCursor reads by position in this
     * list; e.g. IsCoverColumnName sits at index 4, so the cover flag comes from cursor column 4.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, PhotoSetIdColumnName, PositionColumnName, SideColumnName, IsCoverColumnName, DelayColumnName, FileThumbnailNameColumnName};
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        // Reports success when SQLite returns a row id above 0 (it returns -1 on failure);
        // CONFLICT_REPLACE makes a clashing row be replaced rather than rejected.
        return database.insert(TableName, CONFLICT_REPLACE, toContentValues()) > 0;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Returns true only if a row with this _id existed and was changed; no row is created when
        // none matches.
        return database.update(TableName, CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new String[] {String.valueOf(getIdentifier())}) > 0;
    }

    /**
     * Issues one DELETE per photo set id, each removing every photo of that set; an empty list
     * deletes nothing, and ids with no rows change nothing.
     */
    public static void deleteInDatabaseWithPhotoSetIds(ArrayList<Integer> photoSetsIdsToDelete, SupportSQLiteDatabase database) {
        for (int i = 0; i < photoSetsIdsToDelete.size(); i++) {
            database.delete(TableName, PhotoSetIdColumnName + " = ?", new String[]{String.valueOf(photoSetsIdsToDelete.get(i))});
        }
    }

    /**
     * The cover flag goes in through isCover(), so the is_cover column gets true or false even
     * when the field is null, while position and delay may be stored as NULL.
     */
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(IdentifierColumnName, getIdentifier());
        values.put(PhotoSetIdColumnName, getPhotoSetId());
        values.put(PositionColumnName, getPosition());
        values.put(SideColumnName, getSide());
        values.put(IsCoverColumnName, isCover());
        values.put(DelayColumnName, getDelay());
        values.put(FileThumbnailNameColumnName, getFileThumbnail());

        return values;
    }

    private static TrainingExercisePhoto fromCursor(Cursor cursor) {
        TrainingExercisePhoto object = new TrainingExercisePhoto();

        object.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        object.setPhotoSetId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(PhotoSetIdColumnName)));
        object.setPosition(CursorUtils.getInteger(cursor, ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));
        object.setSide(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SideColumnName)));
        // Any positive stored value reads back as a cover; setIsCover(boolean) then keeps it as 1
        // or 0.
        object.setIsCover(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsCoverColumnName)) > 0);
        object.setDelay(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DelayColumnName)));
        object.setFileThumbnail(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(FileThumbnailNameColumnName)));

        return object;
    }

    /**
     * Collects every row from the first; an empty cursor yields an empty list. Closes the cursor
     * before returning.
     */
    private static List<TrainingExercisePhoto> performQueryToFetchList(Cursor cursor) {
        List<TrainingExercisePhoto> results = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            results.add(TrainingExercisePhoto.fromCursor(cursor));
        }

        cursor.close();
        return results;
    }

    // Serialization
    public TrainingExercisePhoto() {
    }

    /**
     * Reads fields in the order identifier, photo set id, position, side, cover flag, delay,
     * thumbnail, and the writer must match it; position, isCover and delay come in as plain ints,
     * so they are never null on this path.
     */
    protected TrainingExercisePhoto(Parcel in) {
        identifier = in.readInt();
        photoSetId = in.readInt();
        position = in.readInt();
        side = in.readString();
        isCover = in.readInt();
        delay = in.readInt();
        fileThumbnail = in.readString();
    }

    /**
     * Returns a new, empty photo; nothing is copied from this one.
     */
    public TrainingExercisePhoto newInstance() {
        return new TrainingExercisePhoto();
    }

    @Override
    public String getTable() {
        return TableName;
    }


    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("photoset_id")
    private int photoSetId;

    @Expose
    @SerializedName("position")
    private Integer position;

    @Expose
    @SerializedName("side")
    private String side;

    @Expose
    @SerializedName("is_cover")
    private Integer isCover;

    @Expose
    @SerializedName("delay")
    private Integer delay;

    @Expose
    @SerializedName("file_thumbnail")
    private String fileThumbnail;

    /** Whether the photo's icon still has to be downloaded (kept in memory; cleared once the icon is cached). */
    private transient boolean shouldDownload = true;


    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public FizzupTypes.FizzupSide getFizzupSide() {
        return FizzupTypes.stringToSide(this.side);
    }

    /**
     * Stores the side in its string form via FizzupTypes.sideToString, so getSide and the side
     * column hold the string, and getFizzupSide converts it back.
     */
    public void setSide(FizzupTypes.FizzupSide side) {
        this.setSide(FizzupTypes.sideToString(side));
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    /** The thumbnail's path on the image server (under "exercises/"), which its URLs and resource names are built from. */
    public String getFileThumbnailURL() {
        return fileThumbnail;
    }

    public boolean isShouldDownload() {
        return shouldDownload;
    }

    public void setShouldDownload(boolean shouldDownload) {
        this.shouldDownload = shouldDownload;
    }

    public Integer getDelay() {
        return delay;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    /**
     * Null or zero means not a cover, and any positive value means cover; e.g. setIsCover(true)
     * stores 1, so isCover() is true while getIsCover() returns 1.
     */
    public boolean isCover() {
        return isCover != null && isCover > 0;
    }

    public Integer getIsCover() {
        return isCover;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover ? 1 : 0;
    }

    /**
     * Stores the value as given, including null or values above 1; isCover() still treats any
     * positive value as a cover.
     */
    public void setIsCover(Integer isCover) {
        this.isCover = isCover;
    }

    /**
     * Fetches every photo row, unfiltered and in no set order.
     */
    public static List<TrainingExercisePhoto> getAll(SupportSQLiteDatabase database) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS).create());
        List<TrainingExercisePhoto> results = TrainingExercisePhoto.performQueryToFetchList(cursor);
        cursor.close();
        return results;
    }

    /**
     * Returns null when no row has this identifier; only the first matching row is read.
     */
    public static TrainingExercisePhoto get(SupportSQLiteDatabase database, long identifier) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)})
                .create());

        TrainingExercisePhoto obj = null;

        if (cursor.moveToFirst()) {
            obj = TrainingExercisePhoto.fromCursor(cursor);
        }

        cursor.close();
        return obj;
    }

    public int getPhotoSetId() {
        return photoSetId;
    }

    public void setPhotoSetId(int photoSetId) {
        this.photoSetId = photoSetId;
    }


    /**
     * Returns the photos of one set in ascending position, with SQLite placing rows whose position
     * is NULL first; an unknown set id yields an empty list.
     */
    public static List<TrainingExercisePhoto> getWithPhotoSetId(SupportSQLiteDatabase database, long identifier) {
        Cursor cursor = database.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(PhotoSetIdColumnName + " = ? ", new String[] {Long.toString(identifier)})
                .orderBy(PositionColumnName + " ASC")
                .create());
        List<TrainingExercisePhoto> results = TrainingExercisePhoto.performQueryToFetchList(cursor);
        cursor.close();
        return results;
    }

    /**
     * A null thumbnail skips the download. Otherwise the file is queued under its thumbnail path
     * together with the value GoImage.imageWorkoutUtils builds from it; when the downloader calls
     * onFinished, a local broadcast with action "ImageDownloadFinished" is sent with no extras, so
     * listeners learn only that an image finished, not which one.
     */
    public void cachePhoto(final Context context) {
        if (fileThumbnail == null)
            return;

        ExerciseImageDownloader.getInstance().addFile(context, fileThumbnail, GoImage.imageWorkoutUtils(fileThumbnail), new ImageDownloader.ImageDownloadCallback() {
            @Override
            public void onFinished(String imageFilePath) {

                Intent broadcast = new Intent("ImageDownloadFinished");
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
            }
        });
    }

    /**
     * Queues the same file as cachePhoto but passes no callback, so no broadcast follows.
     */
    public void cacheForLater(final Context context) {
        if (fileThumbnail == null)
            return;

        ExerciseImageDownloader.getInstance().addFile(context, fileThumbnail, GoImage.imageWorkoutUtils(fileThumbnail));
    }

    /**
     * Builds a key from the set id; e.g. 42 gives "PhotoSetId42".
     */
    public static String photoSetIdentifier(int photoSetId) {
        return "PhotoSetId" + photoSetId;
    }
}
