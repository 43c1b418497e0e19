/*
 * Stores one step of a member's training (an exercise, a rest, a prompt or a calibration) both as
 * a row of the MemberTask SQLite table and as a Gson-mapped object whose JSON keys are the same
 * column names. Reads go through getAll or getMemberTasksForMemberSection. These query the columns
 * in ALL_COLUMNS order, turn each row into an object with fromCursor, then call addLinkedData to
 * attach the TrainingExercise with its photos and videos. Writes go the other way through
 * toContentValues, which insertInDatabase and updateInDatabase share. The audiosets column holds a
 * JSON string that updateAudioSetList expands into AudioSet objects once the caller supplies the
 * TrainingAudio list. Most behaviour elsewhere branches on the type string, through
 * getExerciseType and the is... checks.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.trainingModels.AudioSet;
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercisePhoto;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberTask implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "MemberTask";
    /**
     * These three repeat the values of IdentifierColumnName, MemberSectionIDColumnName and
     * IdExerciseColumnName.
     */
    public static final String MEMBER_TASK_IDENTIFIER = "_id";
    public static final String MEMBER_SECTION_IDENTIFIER = "memberSectionId";
    public static final String TRAINING_EXERCISE_IDENTIFIER = "id_exercise";
    public static final String IdentifierColumnName = "_id";
    public static final String TypeColumnName = "type";
    public static final String DurationColumnName = "duration";
    public static final String NoSerieColumnName = "no_serie";
    public static final String NbSerieColumnName = "nb_serie";
    public static final String NbRepetitionColumnName = "nb_repetition";
    public static final String InitialExerciseColumnName = "initial_exercises";
    public static final String IdTrainingSessionExercisesColumnName = "id_training_session_exercises";
    public static final String IdExerciseColumnName = "id_exercise";
    public static final String AsymetricColumnName = "asymetric_type";
    public static final String SideColumnName = "side";
    public static final String MemberSectionIDColumnName = "memberSectionId";
    public static final String TitleColumnName = "title";
    public static final String LocalizedDescriptionColumnName = "description";
    public static final String PhotoSetIdColumnName = "photoset_id";
    public static final String VideoColumnName = "video";
    public static final String TintColorColumnName = "tint_color";
    public static final String ValuesColumnName = "valuesColumn";
    public static final String ExerciseWeightUnitColumnName = "exercise_weight_unit";
    public static final String ExerciseWeightColumnName = "exercise_weight";
    public static final String VideoSetIdColumnName = "videoset_id";
    public static final String Value1RMRateColumnName = "val_1rm_rate";
    public static final String TextPrimaryColorColumnName = "text_primary_color";
    public static final String TextSecondaryColorColumnName = "text_secondary_color";
    public static final String ProgressionSegmentColumnName = "progression_segment";
    public static final String AudiosetsColumnName = "audiosets";
    public static final String ValueMaxRateColumnName = "val_max_rate";

    /**
     * Values stored in the type column and tested by the is... methods near the end of the class.
     */
    public static final String TYPE_PROMPT_BASE = "prompt_";
    public static final String TYPE_REST = "rest_";
    public static final String TYPE_REST_IDLE = "rest_idle";
    public static final String TYPE_WEIGHT_DIFFICULTY = "weight_difficulty";

    public static final String TYPE_PROMPT_EXTRA_DIFFICULTY = "prompt_extra_difficulty";
    public static final String TYPE_PROMPT_OPTIONAL_SECTION = "prompt_optional_section";
    public static final String TYPE_PROMPT_EXERCISE_REVIEW = "prompt_exercise_review";

    public static final String TYPE_PROMPT_EXERCISE_WEIGHT = "prompt_equipment_weight";
    public static final String TYPE_PROMPT_EXERCISE_RM = "prompt_exercise_rm";
    public static final String TYPE_PROMPT_OPTIONAL_RECOMMENDATIONS = "prompt_optional_recommendations";
    public static final String TYPE_PROMPT_HEALTH_EVALUATION = "prompt_health_evaluation";
    public static final String TYPE_EVALUATION_QUARTILE = "evaluation_choice";

    /**
     * Order matters: both queries request columns in this order, and fromCursor finds each value
     * by its position in this array. A new column must be appended here, read in fromCursor and
     * written in toContentValues.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, TypeColumnName, DurationColumnName,
            NoSerieColumnName, NbSerieColumnName, NbRepetitionColumnName, InitialExerciseColumnName,
            IdTrainingSessionExercisesColumnName, IdExerciseColumnName, AsymetricColumnName, SideColumnName,
            MemberSectionIDColumnName, TitleColumnName, LocalizedDescriptionColumnName, PhotoSetIdColumnName, ValuesColumnName,
            ExerciseWeightUnitColumnName, ExerciseWeightColumnName, VideoSetIdColumnName, VideoColumnName, TintColorColumnName,
            Value1RMRateColumnName, TextPrimaryColorColumnName, TextSecondaryColorColumnName, ProgressionSegmentColumnName, AudiosetsColumnName,
            ValueMaxRateColumnName};

    /**
     * Built once as a fixed-size list view of ALL_COLUMNS. fromCursor uses its indexOf to get
     * cursor positions, and getAllColumns hands out this same instance to every caller.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Override
    public List<String> getAllColumns() { return ALL_COLUMNS_AS_LIST; }

    /**
     * Key used by updateInDatabase and deleteFromDatabase. toContentValues always writes it, so an
     * insert keeps the id chosen beforehand, for example one from getSuitableID.
     */
    @Expose
    @SerializedName(IdentifierColumnName)
    int identifier;

    /**
     * May be null in the object; getType hides that from most callers, but the field itself is
     * what the calibration checks read.
     */
    @Expose
    @SerializedName(TypeColumnName)
    String type;
    @Expose
    @SerializedName(DurationColumnName)
    int duration;
    @Expose
    @SerializedName(NoSerieColumnName)
    int noSerie;
    @Expose
    @SerializedName(NbSerieColumnName)
    int nbSerie;
    @Expose
    @SerializedName(NbRepetitionColumnName)
    int nbRepetition;
    /**
     * Integer fields like this one can hold null when set in code or by Gson. fromCursor fills
     * them through cursor.getInt or getDouble, which return primitives, so objects loaded from the
     * database never hold null here.
     */
    @Expose
    @SerializedName(InitialExerciseColumnName)
    Integer initialExercise;
    @Expose
    @SerializedName(IdTrainingSessionExercisesColumnName)
    int idTrainingSessionExercises;
    @Expose
    @SerializedName(IdExerciseColumnName)
    int idExercise;
    @Expose
    @SerializedName(AsymetricColumnName)
    int asymetricType;
    @Expose
    @SerializedName(SideColumnName)
    String side;
    /**
     * Uses a literal that has the same value as MemberSectionIDColumnName.
     */
    @Expose
    @SerializedName("memberSectionId")
    int memberSectionId;
    @Expose
    @SerializedName(TitleColumnName)
    private String title;
    @Expose
    @SerializedName(LocalizedDescriptionColumnName)
    private String localizedDescription;
    @Expose
    @SerializedName(PhotoSetIdColumnName)
    int photoSetId;
    @Expose
    @SerializedName(VideoColumnName)
    String video;
    @Expose
    @SerializedName(TintColorColumnName)
    Integer tintColor;
    @Expose
    @SerializedName(ValuesColumnName)
    private String values;
    @Expose
    @SerializedName(ExerciseWeightUnitColumnName)
    private String exerciseWeightUnit;
    @Expose
    @SerializedName(ExerciseWeightColumnName)
    private Integer exerciseWeight;
    @Expose
    @SerializedName(VideoSetIdColumnName)
    private Integer videoSetId;
    @Expose
    @SerializedName(Value1RMRateColumnName)
    private Double val1RMRate;
    @Expose
    @SerializedName(TextPrimaryColorColumnName)
    private Integer textPrimaryColor;
    @Expose
    @SerializedName(TextSecondaryColorColumnName)
    private Integer textSecondaryColor;
    @Expose
    @SerializedName(ProgressionSegmentColumnName)
    private Integer progressionSegment;
    @Expose
    @SerializedName(AudiosetsColumnName)
    private String audiosets;
    @Expose
    @SerializedName(ValueMaxRateColumnName)
    private Double valMaxRate;

    public TrainingExercise trainingExercise;
    public ArrayList<AudioSet> audioSetList;

    /**
     * Expands the audiosets JSON string into audioSetList, resolving each listed audio id against
     * trainingAudioList by getId. Does nothing when the string is null or empty, leaving any
     * earlier audioSetList in place. Example:
     * [{"timestamp":1500,"type":"t","audiosets_id":["a","b"]}] with audios a and b in the list
     * yields one AudioSet built from those two audios, 1500 and "t".
     */
    public void updateAudioSetList(List<TrainingAudio> trainingAudioList) {
        String trainingAudios = getAudiosets();
        if (!TextUtils.isEmpty(trainingAudios)) {
            JSONObject trainingAudioJSonObject;
            try {
                // The list is replaced before parsing, so a string that is not a JSON array leaves
                // it empty, with the exception only printed.
                audioSetList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(trainingAudios);
                // Each array element becomes exactly one AudioSet, added in array order.
                for (int i = 0; i < jsonArray.length(); i++) {
                    List<TrainingAudio> trainingAudios1 = new ArrayList<>();
                    trainingAudioJSonObject = jsonArray.optJSONObject(i);
                    // The opt accessors return defaults instead of throwing: a missing timestamp
                    // gives 0 and a missing type gives an empty string.
                    int milliseconds = trainingAudioJSonObject.optInt("timestamp");
                    String key = trainingAudioJSonObject.optString("type");
                    JSONArray jsonAudioIds = trainingAudioJSonObject.optJSONArray("audiosets_id");
                    // Without an audiosets_id array the set is still added, with an empty audio
                    // list.
                    if (jsonAudioIds != null) {
                        for (int index = 0; index < jsonAudioIds.length(); index++) {
                            String audioID = jsonAudioIds.optString(index);
                            // firstOrNull returns the first audio whose id equals the string, or
                            // null. That result is added either way, so the inner list holds one
                            // entry per listed id.
                            TrainingAudio trainingAudio = CollectionsKt.firstOrNull(trainingAudioList, trainingAudio1 -> trainingAudio1.getId().equals(audioID));
                            trainingAudios1.add(trainingAudio);
                        }
                    }
                    AudioSet audioSet = new AudioSet(trainingAudios1, milliseconds, key);
                    audioSetList.add(audioSet);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public enum eTypeExercise {TRAINING_ON_TIME, TRAINING_REPS, TRAINING_MAX_REPS_START, TRAINING_MAX_REPS_END, COUNTDOWN}

    /**
     * Returned by getTypeAsym, one constant for each asymetric_type value from 0 to 2.
     */
    public enum eAsymExo {AT0, AT1, AT2}

    public MemberTask() {
    }

    public MemberTask(String type) {
        this.type = type;
    }

    /**
     * Returns a new blank task; nothing from this instance is carried over.
     */
    public MemberTask newInstance() {
        return new MemberTask();
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Never returns null, so the is... type checks below and getExerciseType are safe on an unset
     * type; the calibration checks read the field directly and throw on null.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * Maps the type string to an exercise mode. The values duration, repetition and the two
     * calibration values each have their own constant. Every other type, including the empty
     * string returned for a null type, falls back to COUNTDOWN; for example "rest_idle" gives
     * COUNTDOWN.
     */
    public eTypeExercise getExerciseType() {
        switch (getType()) {
            case "duration":
                return eTypeExercise.TRAINING_ON_TIME;
            case "repetition":
                return eTypeExercise.TRAINING_REPS;
            case "exercise_calibration_start":
                return eTypeExercise.TRAINING_MAX_REPS_START;
            case "exercise_calibration_end":
                return eTypeExercise.TRAINING_MAX_REPS_END;
            default:
                return eTypeExercise.COUNTDOWN;
        }
    }

    public boolean isCalibrationStart(){
        return type.equals("exercise_calibration_start");
    }

    public boolean isCalibrationEnd(){
        return type.equals("exercise_calibration_end");
    }

    /**
     * Substring test, so it holds for both calibration types and for any other type that contains
     * that word.
     */
    public boolean isCalibration(){
        return type.contains("calibration");
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * The Integer is unboxed into an int field, so passing null throws NullPointerException. The
     * same holds for every other Integer setter that is backed by an int field.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getNoSerie() {
        return noSerie;
    }

    public void setNoSerie(int noSerie) {
        this.noSerie = noSerie;
    }

    public int getNbSerie() {
        return nbSerie;
    }

    public void setNbSerie(int nbSerie) {
        this.nbSerie = nbSerie;
    }

    public int getNbRepetition() {
        return nbRepetition;
    }

    public void setNbRepetition(int nbRepetition) {
        this.nbRepetition = nbRepetition;
    }

    public Integer getInitialExercise() {
        return initialExercise;
    }

    public void setInitialExercise(Integer initialExercise) {
        this.initialExercise = initialExercise;
    }

    public Integer getIdTrainingSessionExercises() {
        return idTrainingSessionExercises;
    }

    public void setIdTrainingSessionExercises(Integer idTrainingSessionExercises) {
        this.idTrainingSessionExercises = idTrainingSessionExercises;
    }

    public Integer getIdExercise() {
        return idExercise;
    }

    public void setIdExercise(Integer idExercise) {
        this.idExercise = idExercise;
    }

    public Integer getAsymetricType() {
        return asymetricType;
    }

    public void setAsymetricType(Integer asymetricType) {
        this.asymetricType = asymetricType;
    }

    /**
     * Maps asymetric_type 0, 1 and 2 to AT0, AT1 and AT2. Any other value, such as 5 or -1, also
     * gives AT0.
     */
    public eAsymExo getTypeAsym() {
        switch (getAsymetricType()) {
            case 0:
                return eAsymExo.AT0;
            case 1:
                return eAsymExo.AT1;
            case 2:
                return eAsymExo.AT2;
            default:
                return eAsymExo.AT0;
        }
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public int getMemberSectionId() {
        return memberSectionId;
    }

    public void setMemberSectionId(int memberSectionId) {
        this.memberSectionId = memberSectionId;
    }

    public Integer getPhotoSetId() {
        return photoSetId;
    }

    public void setPhotoSetId(Integer photoSetId) {
        this.photoSetId = photoSetId;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Integer getTintColor() {
        return tintColor;
    }

    public void setTintColor(Integer tintColor) {
        this.tintColor = tintColor;
    }

    public Double getValMaxRate() {
        return valMaxRate;
    }

    public void setValMaxRate(Double valMaxRate) {
        this.valMaxRate = valMaxRate;
    }


    @Override
    public String getTable() {
        return TableName;
    }

    /**
     * Inserts with CONFLICT_REPLACE, so a row that violates a constraint is replaced by this
     * object. insert returns -1 on failure, so the result is true only for a positive row id.
     */
    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        long identifier =
                db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, this.toContentValues());
        return (identifier > 0);
    }

    /**
     * Rewrites every column of the row whose _id equals getIdentifier, using conflict algorithm 0
     * (none), and returns false when no row has that id. Each call also logs the section id and
     * type at error level.
     */
    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        Log.e("ERROR", "MemberTask update " + this.getMemberSectionId() + " type " + this.getType());
        return db.update(TableName, 0, this.toContentValues(), "_id = ?",
                new String[]{String.valueOf(getIdentifier())}) > 0;

    }

    /**
     * Deletes by _id and returns true when at least one row was removed.
     */
    public static boolean deleteFromDatabase(SupportSQLiteDatabase db, Integer identifier) {
        return db.delete(TableName, "_id = ?",
                new String[]{String.valueOf(identifier)}) > 0;
    }

    /**
     * Loads every row, attaches linked exercise data to each task and closes the cursor; an empty
     * table gives an empty list.
     */
    public static List<MemberTask> getAll(SupportSQLiteDatabase db) {
        final SupportSQLiteQuery query = SupportSQLiteQueryBuilder
                .builder(TableName)
                .columns(ALL_COLUMNS)
                .create();
        Cursor cursor = db.query(query);
        // performQueryToFetchList has already closed the cursor by the time linked data is loaded,
        // so the loop below works only on the built objects.
        List<MemberTask> memberTasks = performQueryToFetchList(cursor);
        for (MemberTask memberTask : memberTasks) {
            memberTask.addLinkedData(db, memberTask);
        }
        cursor.close();
        return memberTasks;
    }


    /**
     * Reads the current row without moving the cursor. It is only valid for cursors whose columns
     * were requested in ALL_COLUMNS order, because each index comes from that array; for example,
     * type is read from position 1.
     */
    private static MemberTask fromCursor(Cursor cursor) {
        final MemberTask memberTask = new MemberTask();
        memberTask.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        memberTask.setType(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TypeColumnName)));
        memberTask.setDuration(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DurationColumnName)));
        memberTask.setNoSerie(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NoSerieColumnName)));
        memberTask.setNbSerie(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NbSerieColumnName)));
        memberTask.setNbRepetition(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(NbRepetitionColumnName)));
        memberTask.setInitialExercise(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(InitialExerciseColumnName)));
        memberTask.setIdTrainingSessionExercises(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdTrainingSessionExercisesColumnName)));
        memberTask.setIdExercise(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdExerciseColumnName)));
        memberTask.setAsymetricType(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(AsymetricColumnName)));
        memberTask.setSide(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SideColumnName)));
        memberTask.setMemberSectionId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberSectionIDColumnName)));
        memberTask.setTitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TitleColumnName)));
        memberTask.setLocalizedDescription(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(LocalizedDescriptionColumnName)));
        memberTask.setPhotoSetId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(PhotoSetIdColumnName)));
        memberTask.setVideo(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(VideoColumnName)));
        memberTask.setTintColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TintColorColumnName)));
        memberTask.setValues(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ValuesColumnName)));
        memberTask.setExerciseWeightUnit(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ExerciseWeightUnitColumnName)));
        memberTask.setExerciseWeight(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ExerciseWeightColumnName)));
        memberTask.setVideoSetId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(VideoSetIdColumnName)));
        memberTask.setVal1RMRate(cursor.getDouble(ALL_COLUMNS_AS_LIST.indexOf(Value1RMRateColumnName)));
        memberTask.setTextPrimaryColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TextPrimaryColorColumnName)));
        memberTask.setTextSecondaryColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TextSecondaryColorColumnName)));
        memberTask.setProgressionSegment(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ProgressionSegmentColumnName)));
        memberTask.setAudiosets(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(AudiosetsColumnName)));
        memberTask.setValMaxRate(cursor.getDouble(ALL_COLUMNS_AS_LIST.indexOf(ValueMaxRateColumnName)));
        return memberTask;
    }

    /**
     * Writes every column in ALL_COLUMNS from the getters. type goes through getType, so a null
     * type is stored as an empty string, and Integer fields that are null are stored as SQL NULL.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, this.getIdentifier());
        values.put(TypeColumnName, this.getType());
        values.put(DurationColumnName, this.getDuration());
        values.put(NoSerieColumnName, this.getNoSerie());
        values.put(NbSerieColumnName, this.getNbSerie());
        values.put(NbRepetitionColumnName, this.getNbRepetition());
        values.put(InitialExerciseColumnName, this.getInitialExercise());
        values.put(IdTrainingSessionExercisesColumnName, this.getIdTrainingSessionExercises());
        values.put(IdExerciseColumnName, this.getIdExercise());
        values.put(AsymetricColumnName, this.getAsymetricType());
        values.put(SideColumnName, this.getSide());
        values.put(MemberSectionIDColumnName, this.getMemberSectionId());
        values.put(TitleColumnName, this.getTitle());
        values.put(LocalizedDescriptionColumnName, this.getLocalizedDescription());
        values.put(PhotoSetIdColumnName, this.getPhotoSetId());
        values.put(VideoColumnName, this.getVideo());
        values.put(TintColorColumnName, this.getTintColor());
        values.put(ValuesColumnName, this.getValues());
        values.put(ExerciseWeightUnitColumnName, this.getExerciseWeightUnit());
        values.put(ExerciseWeightColumnName, this.getExerciseWeight());
        values.put(VideoSetIdColumnName, this.getVideoSetId());
        values.put(Value1RMRateColumnName, this.getVal1RMRate());
        values.put(TextPrimaryColorColumnName, this.getTextPrimaryColor());
        values.put(TextSecondaryColorColumnName, this.getTextSecondaryColor());
        values.put(ProgressionSegmentColumnName, this.getProgressionSegment());
        values.put(AudiosetsColumnName, this.getAudiosets());
        values.put(ValueMaxRateColumnName, this.getValMaxRate());
        return values;
    }

    /**
     * Returns one more than the largest stored _id, so a caller can assign an id before
     * insertInDatabase; for example, 42 when the highest id is 41. The starting value of 1 is kept
     * only if the query yields no row.
     */
    public static int getSuitableID(SupportSQLiteDatabase db) {
        int curSuitableID = 1;
        final Cursor cursor = db.query("SELECT MAX(`_id`) FROM `" + TableName + "`");
        if (cursor.moveToFirst()) {
            curSuitableID = cursor.getInt(0) + 1;
        }
        cursor.close();
        return curSuitableID;
    }

    /**
     * Same flow as getAll, restricted to rows whose memberSectionId equals the argument, which is
     * bound as a string parameter. The Integer is unboxed for Long.toString, so a null id throws
     * NullPointerException.
     */
    public static ArrayList<MemberTask> getMemberTasksForMemberSection(SupportSQLiteDatabase db, Integer memberSectionId) {
        Cursor cursor = db.query(SupportSQLiteQueryBuilder
                .builder(MemberTask.TableName)
                .selection(MemberTask.MemberSectionIDColumnName + " = ? ",
                        new String[]{Long.toString(memberSectionId)})
                .columns(ALL_COLUMNS)
                .create());
        ArrayList<MemberTask> memberTasks = performQueryToFetchList(cursor);
        for (MemberTask memberTask : memberTasks) {
            memberTask.addLinkedData(db, memberTask);
        }
        cursor.close();
        return memberTasks;
    }

    /**
     * Walks the cursor from the first row to past the last, converting each row with fromCursor,
     * then closes the cursor. On an empty cursor isAfterLast is already true after moveToFirst, so
     * the loop never runs and the list is empty.
     */
    private static ArrayList<MemberTask> performQueryToFetchList(Cursor cursor) {
        ArrayList<MemberTask> memberTasks = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MemberTask member = MemberTask.fromCursor(cursor);
            memberTasks.add(member);
            cursor.moveToNext();
        }
        cursor.close();
        return memberTasks;
    }

    /**
     * Loads the TrainingExercise for result's idExercise and, when one is found, its photos by
     * photoSetId and videos by videoSetId. The ids come from result but the data is stored on this
     * object; both callers pass the task itself. When no exercise is returned, the media lookups
     * are skipped. Each task costs up to three further queries, so loading n tasks runs up to 3n.
     */
    public void addLinkedData(SupportSQLiteDatabase db, MemberTask result) {
        this.trainingExercise = TrainingExercise.get(db, result.getIdExercise());
        if (this.trainingExercise != null) {
            this.trainingExercise.setArrayPhotos(TrainingExercisePhoto.getWithPhotoSetId(db, result.getPhotoSetId()));
            this.trainingExercise.setArrayVideos(TrainingExerciseVideo.getWithVideoSetId(db, result.getVideoSetId()));
        }
    }

    /**
     * Prefers the exercise's phonetic name when it is non-empty, otherwise its plain name. Returns
     * an empty string until addLinkedData has attached an exercise.
     */
    public String getSpeakableName() {
        if (this.trainingExercise != null) {
            return this.trainingExercise.getPhoneticName().length() > 0 ? this.trainingExercise.getPhoneticName() : this.trainingExercise.getName();
        }
        return "";

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalizedDescription() {
        return localizedDescription;
    }

    public void setLocalizedDescription(String localizedDescription) {
        this.localizedDescription = localizedDescription;
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public String getAudiosets() {
        return audiosets;
    }

    public void setAudiosets(String audiosets) {
        this.audiosets = audiosets;
    }

    public TrainingExercise getTrainingExercise() {
        return trainingExercise;
    }

    /**
     * Equality uses only idTrainingSessionExercises, so two tasks with different _id values but
     * the same session exercise id are equal. This affects sets and list lookups such as indexOf
     * and contains.
     */
    @Override
    public boolean equals(Object object) {

        return ((object instanceof MemberTask) &&
                (((MemberTask) object).getIdTrainingSessionExercises().equals(getIdTrainingSessionExercises())));
    }

    /**
     * Hashes the same value equals compares, keeping the two consistent;
     * Integer.valueOf(17).hashCode() is 17.
     */
    @Override
    public int hashCode() {

        return Integer.valueOf(getIdTrainingSessionExercises()).hashCode();
    }

    public boolean isPromptExtraDifficulty() {
        return getType().equals(TYPE_PROMPT_EXTRA_DIFFICULTY);
    }

    public boolean isPromptOptionalSection() {
        return getType().equals(TYPE_PROMPT_OPTIONAL_SECTION);
    }

    public boolean isPromptExerciseReview() {
        return getType().equals(TYPE_PROMPT_EXERCISE_REVIEW);
    }

    public boolean isPromptExerciseWeight() {
        return getType().equals(TYPE_PROMPT_EXERCISE_WEIGHT);
    }

    public boolean isWeightDifficulty() {
        return getType().equals(TYPE_WEIGHT_DIFFICULTY);
    }

    public boolean isPromptExerciseRM() {
        return getType().equals(TYPE_PROMPT_EXERCISE_RM);
    }

    /**
     * True for every TYPE_PROMPT_* value, since each starts with prompt_. TYPE_WEIGHT_DIFFICULTY
     * and TYPE_EVALUATION_QUARTILE do not, so they are not prompts.
     */
    public boolean isPrompt() {
        return getType().startsWith(TYPE_PROMPT_BASE);
    }

    public boolean isPromptHealthEvaluation() {
        return getType().equals(TYPE_PROMPT_HEALTH_EVALUATION);
    }

    public boolean isPromptOptionalRecommendations() {
        return getType().equals(TYPE_PROMPT_OPTIONAL_RECOMMENDATIONS);
    }

    public boolean isEvaluationQuartile() {
        return getType().equals(TYPE_EVALUATION_QUARTILE);
    }

    /**
     * Prefix test, so TYPE_REST_IDLE and any other type starting with rest_ count as a rest;
     * isRestIdle checks for the exact idle value.
     */
    public boolean isRest() {
        return getType().startsWith(TYPE_REST);
    }

    public boolean isRestIdle() {
        return getType().equals(TYPE_REST_IDLE);
    }

    public String getExerciseWeightUnit() {
        return exerciseWeightUnit;
    }

    public void setExerciseWeightUnit(String exerciseWeightUnit) {
        this.exerciseWeightUnit = exerciseWeightUnit;
    }

    public Integer getExerciseWeight() {
        return exerciseWeight;
    }

    public void setExerciseWeight(Integer exerciseWeight) {
        this.exerciseWeight = exerciseWeight;
    }

    public Integer getVideoSetId() {
        return videoSetId;
    }

    public void setVideoSetId(Integer videoSetId) {
        this.videoSetId = videoSetId;
    }

    public Double getVal1RMRate() {
        return val1RMRate;
    }

    public void setVal1RMRate(Double val1RMRate) {
        this.val1RMRate = val1RMRate;
    }

    public Integer getTextPrimaryColor() {
        return textPrimaryColor;
    }

    public void setTextPrimaryColor(Integer textPrimaryColor) {
        this.textPrimaryColor = textPrimaryColor;
    }

    public Integer getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public void setTextSecondaryColor(Integer textSecondaryColor) {
        this.textSecondaryColor = textSecondaryColor;
    }

    public Integer getProgressionSegment() {
        return progressionSegment;
    }

    public void setProgressionSegment(Integer progressionSegment) {
        this.progressionSegment = progressionSegment;
    }

    /**
     * Includes getSpeakableName, so the name line is empty unless addLinkedData has attached an
     * exercise.
     */
    @Override
    public String toString() {
        return "MemberTask\n" + "id: " + getIdentifier()
                + "\nid_exercise: " + getIdExercise()
                + "\nname: " + getSpeakableName()
                + "\ntype: " + getType()
                + "\nrepetitions: " + getNbRepetition()
                + "\nduration: " + getDuration();
    }
}
