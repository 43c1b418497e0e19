/*
 * Represents one section of a member's training session: a typed block with duration, calories,
 * rounds and flags, stored in the MemberSection table and decoded from JSON by Gson. Reads go
 * through get or getAll, which build sections from cursor columns and then call addLinkedData.
 * That step attaches the section's MemberTask list, the distinct training exercises with their
 * videos and photos, and the audio sets named in each task's JSON. Type and execution-mode strings
 * drive the predicates and the spoken section name. doneDuration is in-memory progress only and is
 * never written to the table. The tasks list is shared state read by most helpers, so linking must
 * happen before they are used.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo;
import com.torlano.fizzup.model.core.user.Member;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class MemberSection implements FizzupSynchronizedObject, Serializable {


    public static final String TableName = "MemberSection";
    /**
     * These two hold the same strings as IdentifierColumnName and
     * MemberSequentialSessionIDColumnName, so either constant names the same column.
     */
    public static final String MEMBER_SECTION_IDENTIFIER = "_id";
    public static final String MEMBER_SESSION_SEQUENTIAL_IDENTIFIER = "memberSequentialSessionId";
    public static final String IdentifierColumnName = "_id";
    public static final String BlockIdColumnName = "block_id";
    public static final String TypeColumnName = "type";
    public static final String DurationColumnName = "duration";
    public static final String NbCaloriesColumnName = "calories";
    public static final String StatusColumnName = "status";
    public static final String MemberSequentialSessionIDColumnName = "memberSequentialSessionId";
    public static final String ExecutionModeSlugColumnName = "executionModeSlug";
    public static final String IsOptionalColumnName = "is_optional";
    public static final String IsPremiumColumnName = "is_premium";
    public static final String SectionLabelColumnName = "section_label";
    public static final String TrackingNameColumnName = "tracking_section_name";
    public static final String TrackingTypeColumnName = "tracking_section_type";
    public static final String UniqueTypeColumnName = "unique_type";
    public static final String NBRoundsColumnName = "nb_rounds";

    /**
     * Values compared against type. getSpeakableType has branches for the first three; fit_mix
     * falls through to its empty-string result.
     */
    public static final String TYPE_CALBURNER = "calburner";
    public static final String TYPE_SIXPACK = "sixpack";
    public static final String TYPE_RELAX = "relax";
    public static final String TYPE_FITMIX = "fit_mix";


    private static final String[] ALL_COLUMNS = new String[]{
            IdentifierColumnName, // 0
            TypeColumnName, // 1
            DurationColumnName, // 2
            NbCaloriesColumnName, // 3
            StatusColumnName, // 4
            ExecutionModeSlugColumnName, // 5
            MemberSequentialSessionIDColumnName, // 6
            IsOptionalColumnName, // 7
            SectionLabelColumnName, // 8
            BlockIdColumnName, // 9
            TrackingNameColumnName, // 10
            TrackingTypeColumnName, // 11
            IsPremiumColumnName, // 12
            UniqueTypeColumnName, // 13
            NBRoundsColumnName // 14
    };
    /**
     * Fixed-size list view of ALL_COLUMNS; fromCursor takes positions from it, so cursor indexes
     * match only when a query uses ALL_COLUMNS as its projection.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * Not an annotated JSON field and not a table column: addLinkedData fills it from MemberTask
     * rows keyed on this section's identifier. It starts empty so the loops that iterate it have a
     * list to walk.
     */
    public List<MemberTask> tasks = new ArrayList<>();
    /**
     * Overwritten by addLinkedData with the distinct exercises found through the tasks, or filled
     * from tasks by cacheSectionExercises when still empty.
     */
    public List<TrainingExercise> trainingExercises = new ArrayList<>();
    @Expose
    @SerializedName(IdentifierColumnName)
    private int identifier;
    /**
     * Kept boxed so that a NULL block_id column survives a round trip through fromCursor and
     * toContentValues instead of becoming 0.
     */
    @Expose
    @SerializedName(BlockIdColumnName)
    private Integer blockId;
    @Expose
    @SerializedName(TypeColumnName)
    private String type;
    @Expose
    @SerializedName(UniqueTypeColumnName)
    private String uniqueType;
    @Expose
    @SerializedName(DurationColumnName)
    private int duration;
    @Expose
    @SerializedName(NbCaloriesColumnName)
    private double nbCalories;
    @Expose
    @SerializedName(StatusColumnName)
    private int status;
    @Expose
    @SerializedName(MemberSequentialSessionIDColumnName)
    private int memberSessionSequentialId;
    @Expose
    @SerializedName(ExecutionModeSlugColumnName)
    private String executionModeSlug;
    @Expose
    @SerializedName(IsOptionalColumnName)
    private boolean optional;
    @Expose
    @SerializedName(IsPremiumColumnName)
    private boolean isPremium;
    @Expose
    @SerializedName(SectionLabelColumnName)
    private String sectionLabel;
    @Expose
    @SerializedName(TrackingNameColumnName)
    private String trackingSectionName;
    @Expose
    @SerializedName(TrackingTypeColumnName)
    private String trackingSectionType;
    @Expose
    @SerializedName(NBRoundsColumnName)
    private int nbRounds;
    /**
     * Not exposed to Gson and not in ALL_COLUMNS, so every new instance, including those read from
     * the database, starts at 0.
     */
    private int doneDuration = 0;
    /** The popup shown when the section starts in the player (PopupGoAddOnStarted), as the server's session gives it. */
    @Expose(serialize = false)
    @SerializedName("popup_title")
    private String popupTitle;
    /**
     * serialize = false means Gson reads these keys from the server JSON but leaves them out when
     * writing, under Expose filtering. Neither popup field is a table column, so sections loaded
     * from the database have null popups.
     */
    @Expose(serialize = false)
    @SerializedName("popup_description")
    private String popupDescription;

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupDescription() {
        return popupDescription;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int id) {
        identifier = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueType() {
        return uniqueType;
    }

    public void setUniqueType(String uniqueType) {
        this.uniqueType = uniqueType;
    }

    /**
     * These accessors box and unbox primitive fields: setDuration, setNbCalories and setStatus
     * throw NullPointerException when passed null.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Double getNbCalories() {
        return nbCalories;
    }

    public void setNbCalories(Double nbCalories) {
        this.nbCalories = nbCalories;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTrackingSectionType() {
        return trackingSectionType;
    }

    public void setTrackingSectionType(String trackingSectionType) {
        this.trackingSectionType = trackingSectionType;
    }

    public String getTrackingSectionName() {
        return trackingSectionName;
    }

    public void setTrackingSectionName(String trackingSectionName) {
        this.trackingSectionName = trackingSectionName;
    }

    public String getExecutionModeSlug() {
        return executionModeSlug;
    }

    public void setExecutionModeSlug(String executionModeSlug) {
        this.executionModeSlug = executionModeSlug;
    }

    public int getMemberSessionSequentialId() {
        return memberSessionSequentialId;
    }

    public void setMemberSessionSequentialId(int memberSessionSequentialId) {
        this.memberSessionSequentialId = memberSessionSequentialId;
    }

    //------------------------------------------------------------------------//
    // region ---------- Direct contact with DB methods -----------------------//
    //------------------------------------------------------------------------//

    public ContentValues toContentValues() {
        // Booleans are written as 1 or 0 because SQLite has no boolean type. A null blockId is
        // stored as NULL, and a null section label is stored as "" because getSectionLabel
        // substitutes it.
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, getIdentifier());
        values.put(BlockIdColumnName, getBlockId());
        values.put(TypeColumnName, getType());
        values.put(DurationColumnName, getDuration());
        values.put(NbCaloriesColumnName, getNbCalories());
        values.put(StatusColumnName, getStatus());
        values.put(ExecutionModeSlugColumnName, getExecutionModeSlug());
        values.put(MemberSequentialSessionIDColumnName, getMemberSessionSequentialId());
        values.put(IsOptionalColumnName, isOptional() ? 1 : 0);
        values.put(IsPremiumColumnName, isPremium() ? 1 : 0);
        values.put(SectionLabelColumnName, getSectionLabel());
        values.put(TrackingNameColumnName, getTrackingSectionName());
        values.put(TrackingTypeColumnName, getTrackingSectionType());
        values.put(UniqueTypeColumnName, getUniqueType());
        values.put(NBRoundsColumnName, getNbRounds());
        return values;
    }

    private static MemberSection fromCursor(Cursor cursor) {
        MemberSection section = new MemberSection();
        section.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        // The isNull check keeps a NULL block_id as null, since getInt would otherwise read it as
        // 0.
        section.setBlockId(cursor.isNull(ALL_COLUMNS_AS_LIST.indexOf(BlockIdColumnName)) ? null : cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(BlockIdColumnName)));
        section.setType(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TypeColumnName)));
        section.setDuration(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DurationColumnName)));
        section.setNbCalories(cursor.getDouble(ALL_COLUMNS_AS_LIST.indexOf(NbCaloriesColumnName)));
        section.setStatus(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));
        section.setExecutionModeSlug(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ExecutionModeSlugColumnName)));
        section.setMemberSessionSequentialId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberSequentialSessionIDColumnName)));
        // Only a stored value of exactly 1 reads as true; any other integer reads as false.
        section.setOptional(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsOptionalColumnName)) == 1);
        section.setPremium(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsPremiumColumnName)) == 1);
        section.setSectionLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SectionLabelColumnName)));
        section.setTrackingSectionName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TrackingNameColumnName)));
        section.setTrackingSectionType(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TrackingTypeColumnName)));
        section.setUniqueType(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(UniqueTypeColumnName)));
        section.setNbRounds(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NBRoundsColumnName)));
        return section;
    }

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        // With CONFLICT_REPLACE, inserting a section whose _id already exists overwrites that row;
        // a result above 0 is the new row id.
        return db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // Updates the row with this _id using no conflict handling (0 is CONFLICT_NONE). The
        // result is false when no row has that id.
        return db.update(TableName, 0, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getIdentifier())}) > 0;
    }

    /**
     * Delete a single member section and its tasks from db
     *
     * @param db Database's reference to query
     * @param id MemberSection's id to delete
     * @return {boolean} representing the success of the deletion
     */
    public static boolean deleteFromDatabase(SupportSQLiteDatabase db, Integer id) {
        // Tasks are deleted one by one before the section row. The return value reflects only the
        // section row, so it is false when no section matched, even if tasks were removed.
        List<MemberTask> directTasks = MemberTask.getMemberTasksForMemberSection(db,id);
        for (MemberTask task : directTasks) {
            MemberTask.deleteFromDatabase(db, task.identifier);
        }
        return db.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Next free identifier: highest stored id + 1, or 1 when the table is empty
     *
     * @param db Database's reference to query
     * @return the identifier to use for a new section
     */
    public static int getSuitableID(SupportSQLiteDatabase db) {
        // An aggregate query always yields one row, so moveToFirst succeeds; for example, a
        // highest stored id of 41 makes this return 42.
        int id = 1;
        Cursor cursor = db.query("SELECT MAX(`_id`) FROM `MemberSection`");

        if (cursor.moveToFirst())
            id += cursor.getInt(0);

        cursor.close();

        return id;
    }

    /**
     * Getter for ‘MemberSection’s’ in db, by columns values filtering
     *
     * @param db Database's reference to query
     * @return {@code Array<MemberSection>}
     */
    public static ArrayList<MemberSection> get(SupportSQLiteDatabase db, long memberSequentialSessionID) {
        // Selects every section of one session; for example, memberSequentialSessionID 12 binds
        // ["12"] to the memberSequentialSessionId filter.
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder
                .builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(MemberSequentialSessionIDColumnName + " = ?", new String[]{Long.toString(memberSequentialSessionID)})
                .create();
        Cursor cursor = db.query(query);

        ArrayList<MemberSection> results = MemberSection.performQueryToFetchList(cursor);
        cursor.close();

        // Link data like tasks, exercises...
        for (MemberSection section : results) {
            // Each section triggers further queries: its tasks when none are set, the tasks again
            // with video and photo lookups per distinct exercise, and one batched audio query.
            section.addLinkedData(db);
        }

        return results;
    }

    /**
     * Get all stored member's sections
     *
     * @param db Database's reference to query
     * @return {List}
     */
    public static List<MemberSection> getAll(SupportSQLiteDatabase db) {
        // No selection clause, so this loads and links the sections of every stored session.
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .create();

        Cursor cursor = db.query(query);
        List<MemberSection> results = performQueryToFetchList(cursor);
        cursor.close();

        // Link data like tasks, exercises...
        for (MemberSection section : results) {
            section.addLinkedData(db);
        }

        return results;
    }

    /**
     * Projects only _id, so each row's single value sits at column 0; an empty table yields an
     * empty list.
     */
    public static List<Integer> getAllIds(SupportSQLiteDatabase db) {
        SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(new String[]{IdentifierColumnName})
                .create();

        Cursor cursor = db.query(query);

        List<Integer> results = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            results.add(cursor.getInt(0));
            cursor.moveToNext();
        }

        cursor.close();

        return results;
    }

    /**
     * The task query keys on getIdentifier, so the identifier must already be set. Tasks are
     * filled first because linkTrainingAudios reads them. trainingExercises is always replaced,
     * whereas tasks are kept when already present.
     */
    public void addLinkedData(SupportSQLiteDatabase db) {
        //Get tasks
        if (tasks == null || tasks.size() == 0) {
           // Loads tasks only when the list is null or empty, so tasks already set (for example,
           // from JSON) are not overwritten.
           tasks = MemberTask.getMemberTasksForMemberSection(db, getIdentifier());
        }

        //Get training exercises
        trainingExercises = getTrainingExercisesListFromDb(db);

        //Get audios
        linkTrainingAudios(db);
    }

    /**
     * Convert cursor query result to a list of {@link MemberSection}s
     *
     * @param cursor Query's result
     * @return ArrayList<MemberSection>
     */
    private static ArrayList<MemberSection> performQueryToFetchList(Cursor cursor) {
        ArrayList<MemberSection> results = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            results.add(MemberSection.fromCursor(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        return results;
    }
    //endregion //-------------------------------------------------------//

    //------------------------------------------------------------------------//
    // region ---------- Getting info in section exercise tasks ---------------//
    //------------------------------------------------------------------------//

    public List<TrainingExercise> getTrainingExercisesListFromDb(SupportSQLiteDatabase db)
    {
        // Builds the exercise list from a fresh task query rather than from the tasks field,
        // keeping one exercise per training session exercise id in task order. For example, tasks
        // with ids 5, 5 and 9 give two exercises, with media attached from the first task with id
        // 5.
        List<TrainingExercise> trainingExercises = new ArrayList<>();
        // Each training session exercise is added only once
        List<Integer> trainingExercisesIdentifiers = new ArrayList<>();
        List<MemberTask> exercise = MemberTask.getMemberTasksForMemberSection(db, getIdentifier());
        for(MemberTask task : exercise) {
            // Tasks with session exercise id 0 or without a linked exercise contribute nothing.
            if(task.getIdTrainingSessionExercises() != 0 && task.trainingExercise != null)
            {
                if(!trainingExercisesIdentifiers.contains(task.getIdTrainingSessionExercises()))
                {
                    trainingExercisesIdentifiers.add(task.getIdTrainingSessionExercises());
                    // Video and photo sets are loaded only for the first task of each id;
                    // exercises on later tasks with the same id get no media here.
                    task.trainingExercise.setArrayVideos(TrainingExerciseVideo.getWithVideoSetId(db, task.getVideoSetId()));
                    task.trainingExercise.setArrayPhotos(TrainingExercisePhoto.getWithPhotoSetId(db, task.getPhotoSetId()));
                    trainingExercises.add(task.trainingExercise);
                }
            }
        }
        return trainingExercises;
    }

    public List<TrainingExercise> getTrainingExercisesList()
    {
        // Returns the field as it stands: empty until addLinkedData or cacheSectionExercises has
        // filled it.
        return trainingExercises;
    }

    public List<TrainingExercise> getTrainingExercisesListAll()
    {
        // Works on the in-memory tasks without removing duplicates. It keys on the exercise id
        // rather than the session exercise id and leaves out evaluation-quartile tasks.
        List<TrainingExercise> trainingExercises = new ArrayList<>();
        for(MemberTask task : tasks) { 
            if(task.getIdExercise() != 0 && task.trainingExercise != null && !task.isEvaluationQuartile())
            {
                trainingExercises.add(task.trainingExercise);
            }
        }
        return trainingExercises;
    }

    public int getFirstCalibrationValueForTrainingExerciseId(long trainingExId)
    {
        // Returns the initial value of the first matching task in list order; 0 both when nothing
        // matches and when trainingExId is 0.
        for(MemberTask task : tasks)
        {
            if(task.getIdExercise() == trainingExId && task.getIdExercise() != 0)
            {
                return task.getInitialExercise();
            }
        }
        return 0;
    }

    //endregion //-------------------------------------------------------//

    //------------------------------------------------------------------------//
    // region ---------- Getting info about member section --------------------//
    //------------------------------------------------------------------------//

    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    @Override
    public String getTable() {
        return TableName;
    }

    public int getNbRounds() {
        return nbRounds;
    }

    public void setNbRounds(int nbRounds) {
        this.nbRounds = nbRounds;
    }

    public String getSpeakableType(AppCompatActivity context, boolean alt) {
        // Maps the section type to a speech string resource, and alt picks the alternate wording.
        // All three calibration and evaluation types share the evaluation phrasing.
        if ("warmup".equals(type))
            return context.getString(alt ? R.string.speech_type_warmup_alt : R.string.speech_type_warmup);
        else if ("calibration_start".equals(type) || "calibration_end".equals(type) || "evaluation_start".equals(type))
            return context.getString(alt ? R.string.speech_type_evaluation_alt : R.string.speech_type_evaluation);
        else if ("method".equals(type)) {
            // Challenge is tested before circuit, so a slug containing both words speaks as a
            // challenge; any other method slug speaks as strength.
            if(isChallenge())
                return context.getString(alt ? R.string.speech_type_challenge_alt : R.string.speech_type_challenge);
            else if(isCircuit())
                return context.getString(alt ? R.string.speech_type_circuit_alt : R.string.speech_type_circuit);
            return context.getString(alt ? R.string.speech_type_strength_alt : R.string.speech_type_strength);
        } else if ("calburner".equals(type))
            return context.getString(alt ? R.string.speech_type_calburner_alt : R.string.speech_type_calburner);
        else if("sixpack".equals(type))
            return context.getString(alt ? R.string.speech_type_sixpack_alt : R.string.speech_type_sixpack);
        else if("relax".equals(type))
            return context.getString(alt ? R.string.speech_type_stretching_alt : R.string.speech_type_stretching);
        // Any type not listed above, such as rest, unique or fit_mix, yields an empty string.
        return "";
    }

    public String getSectionLabel() {
        // Substitutes "" for null, which also makes toContentValues store an empty label instead
        // of NULL.
        return sectionLabel == null ? "" : sectionLabel;
    }

    public void setSectionLabel(String sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public boolean isSerie() {
        // A substring match, so any slug containing "simple" anywhere counts as a series.
        return getExecutionModeSlug().contains("simple");
    }

    public boolean isCircuit() {
        // Null-safe substring tests: a missing slug makes both isCircuit and isChallenge false.
        return (getExecutionModeSlug() != null) && getExecutionModeSlug().contains("circuit");
    }

    public boolean isChallenge() {
        return (getExecutionModeSlug() != null) && getExecutionModeSlug().contains("challenge");
    }

    public void cacheSectionExercises(Context context)
    {
        // When nothing is linked yet, falls back to the in-memory tasks, which may repeat an
        // exercise.
        if (trainingExercises.size() == 0)
            trainingExercises = getTrainingExercisesListAll();

        for (TrainingExercise exercise : trainingExercises)
        {
            // Null entries are skipped, so only real exercises get their videos cached.
            if (exercise != null)
                exercise.cacheExerciseVideos(context);
        }
    }
    //endregion //-------------------------------------------------------//

    //------------------------------------------------------------------------//
    // region --------- Training section getters & setters --------------------//
    //------------------------------------------------------------------------//

    /**
     * @return {boolean}
     */
    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public Integer getBlockId() {
        return blockId;
    }

    public void setBlockId(Integer blockId) {
        this.blockId = blockId;
    }

    public List<MemberTask> getExerciseTasks() {
        List<MemberTask> trainingTasks = new ArrayList<>();
        // Keeps the task order and returns a new list; the tasks field itself is left unchanged.
        for (MemberTask task : getTasks()) {
            if (task.getTrainingExercise() != null)
                trainingTasks.add(task);
        }
        return trainingTasks;
    }

    /**
     * Getter for ‘MemberTask’s’ of the section
     *
     * @return {@code Array<MemberTask>}
     */
    public List<MemberTask> getTasks() {
        return tasks;
    }

    /**
     * Determine if a section is a calibration session
     *
     * @return {Boolean}
     */
    public boolean isCalibration() {
        // Counts all three evaluation and calibration types, including calibration_end, which
        // isFirstCalibration excludes.
        return type.equals("evaluation_start") || type.equals("calibration_start") || type.equals("calibration_end");
    }

    /**
     * Getter for {@code doneDuration} prop
     *
     * @return {integer}
     */
    public int getDoneDuration() {
        return doneDuration;
    }

    /**
     * Add amount to {@code doneDuration} prop
     *
     * @param amount {integer}
     */
    public void addDoneDuration(int amount) {
        // Accumulates; for example, 30 followed by addDoneDuration(15) gives 45, and a negative
        // amount subtracts.
        this.doneDuration = this.doneDuration + amount;
    }

    public void setDoneDuration(int doneDuration){ this.doneDuration = doneDuration; }

    /**
     * @return {boolean}
     */
    public boolean isRest() {
        // Matches "rest" anywhere in the type string, not only as the whole value; a null type
        // gives false.
        return (getType() != null) && getType().contains("rest");
    }

    /**
     * @return {boolean}
     */
    public boolean isPrompt() {
        // Requires the "prompt_" prefix; a null type gives false.
        return (getType() != null) && getType().startsWith("prompt_");
    }

    /**
     * Determine if a section is the first evaluation
     *
     * @return {boolean}
     */
    public boolean isFirstCalibration() {
        // Unlike isCalibration, calibration_end does not count here.
        return type.equals("evaluation_start") || type.equals("calibration_start");
    }

    public boolean isYoga() {
        // Both strings must match exactly, and either being null gives false.
        return (getType() != null) && getType().equals("unique") &&
                (getUniqueType() != null) && getUniqueType().equals("yoga");
    }

    public int getFirstIndexOfTask(int taskId) {
        // Linear scan by task identifier that returns the first matching position, or -1 when no
        // task has that id.
        for(int i = 0; i < tasks.size(); i++) {
            if ((tasks.get(i).getIdentifier() == taskId))
                return i;
        }
        return -1;
    }

    //endregion //-------------------------------------------------------//

    @Override
    public String toString() {
        // One field per line; identifier and session id are left out.
        return "MemberSection" +
                "\n" + BlockIdColumnName + ": " + getBlockId() +
                "\n" + TypeColumnName + ": " + getType() +
                "\n" + DurationColumnName + ": " + getDuration() +
                "\n" + "done_duration" + ": " + getDoneDuration() +
                "\n" + IsOptionalColumnName + ": " + isOptional() +
                "\n" + IsPremiumColumnName + ": " + isPremium() +
                "\n" + NBRoundsColumnName + ": " + getNbRounds() +
                "\n" + StatusColumnName + ": " + getStatus();
    }

    public boolean hasAccess() {
        // Non-premium sections are open to everyone; premium ones only when the logged-in member
        // is pro.
        return !isPremium() || Member.isLoggedInMemberPro(); // TODO check proStatus too?
    }

    // region ---------- AudioSets --------------------//

    public void linkTrainingAudios(SupportSQLiteDatabase database) {
        // A set, so an audio set id named by several tasks or entries is fetched only once.
        Set<String> audioSetIds = new HashSet<>();
        for(int i = 0; i < tasks.size(); i++){
            String jsonAudioSetIDs = tasks.get(i).getAudiosets();
            // TextUtils.isEmpty covers both null and "", so tasks without audio sets are skipped.
            if (! TextUtils.isEmpty(jsonAudioSetIDs) ){
                try {
                    // Expects an array of objects, each optionally holding an "audiosets_id"
                    // array. optString turns numeric ids into their string form.
                    JSONArray ids = new JSONArray(jsonAudioSetIDs);
                    for(int j = 0; j < ids.length(); j++) {
                        JSONObject curJson = ids.optJSONObject(j);
                        JSONArray audioIds = curJson.optJSONArray("audiosets_id");
                        if (audioIds != null) {
                            for(int k = 0; k < audioIds.length(); k++) {
                                audioSetIds.add(audioIds.optString(k));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed task string is logged and skipped; ids gathered before the
                    // failure stay in the set, and later tasks are still read.
                    e.printStackTrace();
                }
            }
        }

        // With no ids collected, no audio query runs and the tasks are left untouched.
        if (! audioSetIds.isEmpty()) {
            List<TrainingAudio> list = TrainingAudio.Companion.getWithAudioSetIds(database, audioSetIds);

            // One batched query result is handed to every task through updateAudioSetList.
            for(int i = 0; i < tasks.size(); i++) {
                tasks.get(i).updateAudioSetList(list);
            }
        }
    }

    // endregion


}
