/*
 * Holds one training session of a member, with its sections, and moves it between a local SQLite
 * table, JSON fields and Android parcels. toContentValues writes rows and fromCursor reads them
 * back, finding each value by its position in ALL_COLUMNS, so every query here projects
 * ALL_COLUMNS in that order. The session type is stored as the enum's ordinal. The readyForUpload
 * flag splits the rows: most deletes and getNext match 0, and the upload queries match 1. Sections
 * are loaded separately with addLinkedData after a row is read, and they are deleted before the
 * row itself. A row whose payload JSON fails to parse is reported and deleted by
 * deleteSessionOnException.
 */
package com.torlano.fizzup.model.core.trainingInstances;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.apiweb.parsing.APIParsingTraining;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.trainingModels.ExerciseReview;
import com.torlano.fizzup.model.core.trainingModels.TrainingAudio;
import com.torlano.fizzup.model.core.trainingModels.TrainingExercise;
import com.torlano.fizzup.model.core.trainingModels.TrainingExerciseVideo;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.Converters;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.utils.DateUtils;
import com.torlano.utils.DynamicAssetsManager;
import com.torlano.utils.download.FizzupAssetPackLocation;
import com.torlano.utils.download.FizzupDynamicAssetsManager;
import com.torlano.utils.download.WorkoutResourcesUtils;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import javax.annotation.Nullable;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Promise;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides getAllColumns, getTable, insertInDatabase and updateInDatabase for
 * FizzupSynchronizedObject, and describeContents and writeToParcel for Parcelable.
 */
public class MemberSessionSequential implements FizzupSynchronizedObject, Parcelable {
	/**
	 * The table's session_type column and every query here hold the ordinal, not the value. Adding
	 * or reordering constants therefore changes the meaning of rows already stored; the deletes
	 * below bind 0 for WORKOUT. Several constants share the value "unique", so comparing by value
	 * treats them as one group.
	 */
	public enum SessionType {
		WORKOUT("workout"),
		FOCUS("focus"),
		PHANTOM("phantom"),
		CHALLENGE("unique"),
		STRETCHING("unique"),
		UNIQUE("unique"),
		EXTRA("extra"),
		LEVEL("level"),
		REST("rest"),
		YOGA("unique"),
		BRZYCKI("unique"),
		STREAMING("stream"),
		CUSTOM("custom");
		/**
		 * Text form returned by toString: CHALLENGE, STRETCHING, UNIQUE, YOGA and BRZYCKI all give
		 * "unique".
		 */
		public String value;

		SessionType(String type) {
			value = type;
		}

		@NonNull
		@Override
		public String toString() {
			return value;
		}

		/**
		 * Keyed by constant name, not by value: looking up "STREAMING" works, while the value
		 * "stream" is not a key.
		 */
		private static final Map<String, SessionType> sMap = new HashMap<>();
		static {
			for (SessionType session : SessionType.values()) {
				sMap.put(session.name(), session);
			}
		}
		/**
		 * Upper-cases with Locale.US and looks the result up by name, so "yoga" gives YOGA and
		 * "unique" gives UNIQUE, never CHALLENGE. An unknown name throws IllegalArgumentException,
		 * and a null name throws when it is upper-cased.
		 */
		public static SessionType fromString(String sessionName){
			SessionType session = sMap.get(sessionName.toUpperCase(Locale.US));
			if (session == null) {
				throw new IllegalArgumentException(String.format("Unknown value: <%s> for %s", sessionName, SessionType.class.toString()));
			}
			return session;
		}
	}

	public static final String TableName = "MemberSessionSequential";
	public static final String MEMBER_SESSION_SEQUENTIAL_IDENTIFIER = "_id";
	public static final String IdentifierColumnName = "_id";
	public static final String MemberCoachingProgramIdColumnName = "member_coaching_program_id";
	public static final String SessionTypeColumnName = "session_type";
	public static final String DateColumnName = "date";
	public static final String DurationColumnName = "duration";
	public static final String DurationWarmupColumnName = "duration_warmup";
	public static final String TitleColumnName = "title";
	public static final String TrackingTitleColumnName = "tracking_title";
	public static final String MinDurationColumnName = "min_duration";
    public static final String ReadyForUploadColumnName = "readyForUpload";
    public static final String ProgressionColumnName = "progression";
    public static final String DurationLabelColumnName = "durationLabel";
    public static final String MemberIdColumnName = "member_id";
    public static final String BlockIdColumnName = "block_id";
    public static final String WorkoutNoColumnName = "workout_no";
    public static final String CycleNoColumnName = "cycle_no";
    public static final String WorkoutsSavedColumnName = "workouts_saved";
	public static final String SessionNoColumnName = "session_no";
	public static final String TrainingUniqueIdColumnName = "training_unique_id";
	public static final String NextWorkoutDateColumnName = "next_workout_date";
	public static final String NextWorkoutDateLabelColumnName = "next_workout_date_label";
	public static final String NextWorkoutDateSurlabelColumnName = "next_workout_date_surlabel";
	public static final String SurtitleColumnName = "surtitle";
	public static final String PayloadColumnName = "payload";
	public static final String UUIDColumnName = "uuid";
	public static final String NextAvailableWorkoutDatetimeColumnName = "next_available_workout_datetime";
	public static final String StreamingPayloadColumnName = "stream_payload";
	public static final String MemberCustomWorkoutIdColumnName = "member_custom_workout_id";
	public static final String IsFreeColumnName = "is_free";

	/**
	 * Projection for every query in this class. fromCursor, deleteSessionOnException and
	 * performQueryToFetchListIds use a column's index in this array as its cursor index, so the
	 * order must match the projection. A new column has to be added here as well as in
	 * toContentValues and fromCursor.
	 */
	private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            MemberCoachingProgramIdColumnName,
			SessionTypeColumnName,
			DurationColumnName,
			DurationWarmupColumnName,
			TrackingTitleColumnName,
			ReadyForUploadColumnName,
            BlockIdColumnName,
			DateColumnName,
			TitleColumnName,
			ProgressionColumnName,
			DurationLabelColumnName,
            MemberIdColumnName,
            WorkoutNoColumnName,
			CycleNoColumnName,
			WorkoutsSavedColumnName,
			SessionNoColumnName,
			TrainingUniqueIdColumnName,
			NextWorkoutDateColumnName,
			NextWorkoutDateLabelColumnName,
			NextWorkoutDateSurlabelColumnName,
			SurtitleColumnName,
			MinDurationColumnName,
			PayloadColumnName,
			UUIDColumnName,
			NextAvailableWorkoutDatetimeColumnName,
			StreamingPayloadColumnName,
			MemberCustomWorkoutIdColumnName,
			IsFreeColumnName
	};
	/**
	 * List view used for the indexOf lookups and returned by getAllColumns.
	 */
	private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

	/**
	 * Kept in the _id column but named "id" in JSON.
	 */
	@Expose
	@SerializedName(value = "id")
	private int identifier;

	/**
	 * Text form of the session date, stored as text in the date column; getNext orders by that
	 * text.
	 */
	@Expose
	@SerializedName(value = DateColumnName)
	private String date;

	@Expose
	@SerializedName(value = DurationColumnName)
	private int duration;
	@Expose
	@SerializedName(value = MinDurationColumnName)
	private int minDuration;
	/**
	 * Stored as 0 or 1. The delete helpers and getNext mostly select 0, and the upload queries
	 * select 1.
	 */
	@Expose
	@SerializedName(value = ReadyForUploadColumnName)
    private boolean readyForUpload;
	
	// calories don't need to be saved on db
	private double nbCalories;

	/**
	 * Only carried through parcels and toString here; setWarmup changes the warmup section's
	 * status, not this flag.
	 */
	boolean warmup = true;
	/**
	 * Set by callers through setError and carried through parcels; it is not a table column.
	 */
	boolean error = false;

	/**
	 * Empty until addLinkedData loads the sections stored under this session's identifier. It
	 * travels in parcels but is not a column of this table.
	 */
	public List<MemberSection> memberSections = new ArrayList<>();

	@Expose
	@SerializedName(value = DurationWarmupColumnName)
	private int durationWarmup;
	@Expose
	@SerializedName(value = MemberCoachingProgramIdColumnName)
	private int memberCoachingProgramId;
	/**
	 * Read by equals, and by getTrackingSessionType, where a non-zero value marks a program
	 * session.
	 */
	@Expose
	@SerializedName(value = BlockIdColumnName)
	private Integer blockId;
	@Expose
	@SerializedName(value = TitleColumnName)
	private String title;
	@Expose
	@SerializedName(value = TrackingTitleColumnName)
	private String trackingTitle;
	@Expose
	@SerializedName(value = ProgressionColumnName)
	private Integer progression;
	@Expose
	@SerializedName(value = DurationLabelColumnName)
	private String durationLabel;
	/**
	 * Ordinal of SessionType; getSessionTypeEnum turns it back into the constant.
	 */
	@Expose
	@SerializedName(value = SessionTypeColumnName)
	private int sessionType;
	@Expose
	@SerializedName(value = MemberIdColumnName)
	private Integer memberId;
	@Expose
	@SerializedName(value = WorkoutNoColumnName)
	private Integer workoutNo;
	@Expose
	@SerializedName(value = CycleNoColumnName)
	private Integer cycleNo;
    @Expose
	@SerializedName(value = WorkoutsSavedColumnName)
    private int workoutsSaved;
	/**
	 * Compared with > in numberOfFurtherMemberSessionsStored and with 1 in isSession1_1.
	 */
	@Expose
	@SerializedName(value = SessionNoColumnName)
	private int sessionNo;
	/** How many sessions the level holds, and the level, as the server's session gives them (not columns). */
	private int sessionInLevel;
	private int level;
	@Expose
	@SerializedName(value = TrainingUniqueIdColumnName)
	private Integer trainingUniqueId;
	@Expose
	@SerializedName(value = NextWorkoutDateColumnName)
	private String nextWorkoutDate;
	@Expose
	@SerializedName(value = NextWorkoutDateLabelColumnName)
	private String nextWorkoutDateLabel;
	@Expose
	@SerializedName(value = NextWorkoutDateSurlabelColumnName)
	private String nextWorkoutDateSurlabel;
	@Expose
	@SerializedName(value = SurtitleColumnName)
	private String surtitle;
	/**
	 * Stored in the table as text through Converters and parsed back by fromCursor.
	 */
	@Expose
	@SerializedName(value = PayloadColumnName)
	private JSONObject payload;
	@Expose
	@SerializedName(value = UUIDColumnName)
	private String uuid;
	@Expose
	@SerializedName(value = NextAvailableWorkoutDatetimeColumnName)
	private String nextAvailableWorkoutDatetime;
	/**
	 * fromCursor parses it back only when the stored text is non-empty; otherwise the field stays
	 * null.
	 */
	@Expose
	@SerializedName(value = StreamingPayloadColumnName)
	private JSONObject streamingPayload;
	@Expose
	@SerializedName(value = MemberCustomWorkoutIdColumnName)
	private int memberCustomWorkoutId;
	@Expose
	@SerializedName(value = IsFreeColumnName)
	private boolean isFree;

	/**
	 * Only carried through parcels and toString here.
	 */
	boolean isPhantomWorkout = false;
	/**
	 * Cached by getTrackingSessionType after its first call. It is neither persisted nor parceled,
	 * so a copy computes it again.
	 */
	private String trackingSessionType;
	private String trackingWorkoutType = null;

	/**
	 * The exercise, video, audio and review collections are neither stored in the table nor
	 * written to parcels. fromCursor and copy therefore leave them empty.
	 */
	public List<TrainingExercise> trainingExercises = new ArrayList<>();
	public HashMap<String, List<TrainingExerciseVideo>> trainingExerciseVideos = new HashMap<>();
	public List<TrainingAudio> trainingAudios = new ArrayList<>();
	public List<ExerciseReview> exerciseReviews = new ArrayList<>();

	public MemberSessionSequential() { }

	/**
	 * Returns a new empty session and copies nothing from this one.
	 */
	public MemberSessionSequential newInstance() {
		return new MemberSessionSequential();
	}

	@Override
	public List<String> getAllColumns() {
		return ALL_COLUMNS_AS_LIST;
	}

	public boolean getError() {
		return error;
	}
	public void setError(boolean error) {
		this.error = error;
	}

	public double getNbCalories() {
		return nbCalories;
	}
	public void setNbCalories(double nbCalories) {
		this.nbCalories = nbCalories;
	}

	public int getIdentifier() {
		return identifier;
	}
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	/**
	 * Parses the stored text; when there is no date, the empty string from getDate is what the
	 * parser receives.
	 */
	public Date getDateAsDate() {
		return DateUtils.parseDateForJSONSerialization(getDate(), true);
	}
	/**
	 * Uses the same flag, true, that getDateAsDate passes when parsing.
	 */
	public void setDate(Date d) {
        String dateAsString = DateUtils.formatDateForJSONSerialization(d, true);
		setDate(dateAsString);
	}
	public String getDate() {
        // Null becomes the empty string, and toContentValues then stores that string rather than
        // NULL.
        return (date != null) ? date : "";
	}
	public void setDate(String date) {
		this.date = date;
	}

	public int getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public Integer getMinDuration() {
		return minDuration;
	}
	public void setMinDuration(Integer minDuration) {
		this.minDuration = minDuration;
	}

	public Boolean isReadyForUpload() {
		return readyForUpload;
	}
	public void setReadyForUpload(boolean readyForUpload) {
		this.readyForUpload = readyForUpload;
	}

	public JSONObject getStreamingPayload() {
		return streamingPayload;
	}
	public void setStreamingPayload(JSONObject streamingPayload) {
		this.streamingPayload = streamingPayload;
	}

	/**
	 * helper used for inserting and updating
	 * @return ContentValues containing the value from all columns to be inserted
	 */
	public ContentValues toContentValues(){
		ContentValues contentValues = new ContentValues();
        // The identifier is included, so insertInDatabase with CONFLICT_REPLACE replaces any row
        // that already holds the same _id.
        contentValues.put(IdentifierColumnName, getIdentifier());
        contentValues.put(DateColumnName, getDate());
        contentValues.put(DurationColumnName, getDuration());
        contentValues.put(MinDurationColumnName, getMinDuration());
        contentValues.put(ReadyForUploadColumnName, isReadyForUpload());
        contentValues.put(DurationWarmupColumnName, getDurationWarmup());
        contentValues.put(MemberCoachingProgramIdColumnName, getMemberCoachingProgramId());
        contentValues.put(BlockIdColumnName, getBlockId());
        contentValues.put(TitleColumnName, getTitle());
        contentValues.put(TrackingTitleColumnName, getTrackingTitle());
        contentValues.put(ProgressionColumnName, getProgression());
        contentValues.put(DurationLabelColumnName, getDurationLabel());
        // Stored as the ordinal, which fromCursor uses to index SessionType.values().
        contentValues.put(SessionTypeColumnName, getSessionTypeEnum().ordinal());
        contentValues.put(MemberIdColumnName, getMemberId());
        contentValues.put(WorkoutNoColumnName, getWorkoutNo());
        contentValues.put(CycleNoColumnName, getCycleNo());
        contentValues.put(WorkoutsSavedColumnName, getWorkoutsSaved());
        contentValues.put(SessionNoColumnName, getSessionNo());
        contentValues.put(TrainingUniqueIdColumnName, getTrainingUniqueId());
        contentValues.put(NextWorkoutDateColumnName, nextWorkoutDate);
        contentValues.put(NextWorkoutDateLabelColumnName, getNextWorkoutDateLabel());
        contentValues.put(NextWorkoutDateSurlabelColumnName, getNextWorkoutDateSurlabel());
        contentValues.put(SurtitleColumnName, getSurtitle());
        // Both JSON payloads are stored as text through Converters.
        contentValues.put(PayloadColumnName, Converters.fromJSONToString(getPayload()));
        contentValues.put(UUIDColumnName, getUuid());
        contentValues.put(NextAvailableWorkoutDatetimeColumnName, getNextAvailableWorkoutDatetime());
        contentValues.put(StreamingPayloadColumnName, Converters.fromJSONToString(getStreamingPayload()));
        contentValues.put(MemberCustomWorkoutIdColumnName, getMemberCustomWorkoutId());
        contentValues.put(IsFreeColumnName, isFree());
		return contentValues;
	}

	/**
	 * Builds a session from the cursor's current row, taking each column's index from ALL_COLUMNS.
	 * The cursor must sit on a row of a query that projected ALL_COLUMNS. Sections are not loaded.
	 * A payload that is not valid JSON throws JSONException, and callers pass it to
	 * deleteSessionOnException while the cursor still points at that row.
	 */
	public static MemberSessionSequential fromCursor(Cursor cursor) throws JSONException {
		MemberSessionSequential memberSessionSequential = new MemberSessionSequential();
		memberSessionSequential.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
		memberSessionSequential.setDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(DateColumnName)));
		memberSessionSequential.setDuration(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DurationColumnName)));
		memberSessionSequential.setMinDuration(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MinDurationColumnName)));
		// Booleans are stored as integers, and any positive value reads as true.
		memberSessionSequential.setReadyForUpload(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ReadyForUploadColumnName)) > 0);
		memberSessionSequential.setDurationWarmup(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(DurationWarmupColumnName)));
		memberSessionSequential.setMemberCoachingProgramId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberCoachingProgramIdColumnName)));
		memberSessionSequential.setBlockId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(BlockIdColumnName)));
		memberSessionSequential.setTitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TitleColumnName)));
		memberSessionSequential.setTrackingTitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TrackingTitleColumnName)));
		memberSessionSequential.setProgression(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ProgressionColumnName)));
		memberSessionSequential.setDurationLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(DurationLabelColumnName)));
		// The stored ordinal indexes SessionType.values(): 1 gives FOCUS and 0 gives WORKOUT.
		memberSessionSequential.setSessionType(SessionType.values()[cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionTypeColumnName))]);
		memberSessionSequential.setMemberId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberIdColumnName)));
		memberSessionSequential.setWorkoutNo(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(WorkoutNoColumnName)));
		memberSessionSequential.setCycleNo(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CycleNoColumnName)));
		memberSessionSequential.setWorkoutsSaved(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(WorkoutsSavedColumnName)));
		memberSessionSequential.setSessionNo(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionNoColumnName)));
		memberSessionSequential.setTrainingUniqueId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TrainingUniqueIdColumnName)));
		memberSessionSequential.setNextWorkoutDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NextWorkoutDateColumnName)));
		memberSessionSequential.setNextWorkoutDateLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NextWorkoutDateLabelColumnName)));
		memberSessionSequential.setNextWorkoutDateSurlabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NextWorkoutDateSurlabelColumnName)));
		memberSessionSequential.setSurtitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SurtitleColumnName)));
		String strPayload = cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(PayloadColumnName));
		// The payload is parsed when the row is ready for upload or when the text is not empty. An
		// empty payload on a row that is not ready leaves payload null.
		if (memberSessionSequential.isReadyForUpload() || !TextUtils.isEmpty(strPayload)) {
			memberSessionSequential.setPayload(new JSONObject(strPayload));
		}
		memberSessionSequential.setUuid(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(UUIDColumnName)));
		memberSessionSequential.setNextAvailableWorkoutDatetime(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NextAvailableWorkoutDatetimeColumnName)));
		String streamingPayload = cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(StreamingPayloadColumnName));
		if (!TextUtils.isEmpty(streamingPayload)) {
			memberSessionSequential.setStreamingPayload(new JSONObject(streamingPayload));
		}
		memberSessionSequential.setMemberCustomWorkoutId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberCustomWorkoutIdColumnName)));
		// Only exactly 1 reads as true here, unlike the > 0 test used for readyForUpload.
		memberSessionSequential.setFree(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsFreeColumnName)) == 1);
		return memberSessionSequential;
	}

	/**
	 * Returns one more than the largest _id in the table: with ids up to 41 it returns 42. If the
	 * query gives no row, the result stays 1.
	 */
	public static int getSuitableID(SupportSQLiteDatabase db) {
		Cursor cursor = db.query("SELECT MAX(`_id`) FROM `" + TableName + "`");
		int suitableId = 1;
		if(cursor.moveToFirst()) {
			suitableId += cursor.getInt(0);
		}
		cursor.close();
		return suitableId;
	}

	@Override
	public boolean insertInDatabase(SupportSQLiteDatabase db) {
		// db.insert returns the new row id, or -1 on failure, so true means a row was written.
		// CONFLICT_REPLACE turns an insert with an existing _id into a replacement.
		return db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
	}

	@Override
	public boolean updateInDatabase(SupportSQLiteDatabase db) {
		// Conflict algorithm 0 is CONFLICT_NONE. The method returns true when at least one row
		// with this identifier changed.
		return db.update(TableName, 0, toContentValues(), IdentifierColumnName + " = ?", new String[] { String.valueOf(this.getIdentifier()) }) > 0;
	}

	/**
	 * Deletes the session's sections one by one first, then the session row. It returns true only
	 * when a session row was removed; the section deletes happen either way.
	 */
	public static boolean deleteFromDatabase(SupportSQLiteDatabase db, Integer id) {
		List<MemberSection> memberSections = MemberSection.get(db, id);
		for(MemberSection memberSection : memberSections) {
			MemberSection.deleteFromDatabase(db, memberSection.getIdentifier());
		}
		return db.delete(TableName, IdentifierColumnName + " = ? ", new String[] {Long.toString(id)}) > 0;
	}

	/**
	 * Removes every session of the member, whatever its readyForUpload value, together with its
	 * sections.
	 */
	public static void deleteAllMemberSessionsOfMember(SupportSQLiteDatabase db, Member member) {
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberIdColumnName + " = ?", new String[] {Integer.toString(member.getIdentifier())})
				.create();
		Cursor cursor = db.query(query);
		// Ids are collected first and the rows are deleted afterwards through deleteFromDatabase,
		// so each row's sections are removed too.
		List<Integer> listIds = performQueryToFetchListIds(cursor);
		for(Integer id : listIds) {
			deleteFromDatabase(db, id);
		}
		cursor.close();
	}

	/**
	 * Works like deleteAllMemberSessionsOfMember but keeps rows whose readyForUpload is set.
	 */
	public static void deleteMemberSessionsOfMember(SupportSQLiteDatabase db, Member member) {
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ?", new String[] {Integer.toString(member.getIdentifier()), Integer.toString(0)})
				.create();
		Cursor cursor = db.query(query);
		List<Integer> listIds = performQueryToFetchListIds(cursor);
		for(Integer id : listIds) {
			deleteFromDatabase(db, id);
		}
		cursor.close();
	}

	/**
	 * Keeps ready-for-upload rows and deletes only rows whose session_type is 0, the WORKOUT
	 * ordinal.
	 */
	public static void deleteWorkoutMemberSessionsOfMember(SupportSQLiteDatabase db, Member member) {
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ? AND " + SessionTypeColumnName + " = ?", new String[] {Integer.toString(member.getIdentifier()), Integer.toString(0), Integer.toString(0)})
				.create();
		Cursor cursor = db.query(query);
		List<Integer> listIds = performQueryToFetchListIds(cursor);
		for(Integer id : listIds) {
			deleteFromDatabase(db, id);
		}
		cursor.close();
	}

	/**
	 * Removes the member's sessions not ready for upload, all but the given session id.
	 */
	public static void deleteOtherMemberSessionsOfMember(SupportSQLiteDatabase db, Member aMember, int sessionId){
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ? AND " + IdentifierColumnName + " != ? ", new String[] {Integer.toString(aMember.getIdentifier()), Integer.toString(0), Integer.toString(sessionId)})
				.create();
		Cursor cursor = db.query(query);
		List<Integer> listIds = performQueryToFetchListIds(cursor);
		for(Integer id : listIds) {
			deleteFromDatabase(db, id);
		}
		cursor.close();
	}

	/**
	 * Clears the rows with readyForUpload 0 for every member, each with its sections.
	 */
	public static void deleteMemberSessionsNotReadyForUpload(SupportSQLiteDatabase db) {
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(ReadyForUploadColumnName + " = ? " , new String[] {Integer.toString(0)})
				.create();
		Cursor  cursor = db.query(query);
		List<Integer> listIds = performQueryToFetchListIds(cursor);
		for(Integer id : listIds) {
			deleteFromDatabase(db, id);
		}
		cursor.close();
	}

	/**
	 * First removes the sections of the program's sessions that have readyForUpload 0. Then it
	 * deletes every row with this program id, whatever its readyForUpload value. It returns true
	 * when at least one row went.
	 */
	public static boolean deleteWithMemberCoachingProgramId(SupportSQLiteDatabase db, long memberCoachingProgramId){
		List<MemberSessionSequential> sessions = getNotReadyForUpload(db, memberCoachingProgramId);
		for(MemberSessionSequential session : sessions) {
			List<MemberSection> memberSections = MemberSection.get(db, session.getIdentifier());
			for(MemberSection memberSection : memberSections) {
				MemberSection.deleteFromDatabase(db, memberSection.getIdentifier());
			}
		}
		return db.delete(TableName, MemberCoachingProgramIdColumnName + " = ? ", new String[] {Long.toString(memberCoachingProgramId) }) > 0;
	}

	/**
	 * Returns the program's not-ready session of the given type whose date text sorts first, with
	 * its sections loaded, or null when there is none. If that row's payload fails to parse, the
	 * row is reported and deleted and null is returned, so a later call can reach the following
	 * session.
	 */
	public static MemberSessionSequential getNext(SupportSQLiteDatabase db, SessionType type, long memberCoachingProgramId){
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberCoachingProgramIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ? AND " + SessionTypeColumnName + " = ? "
						, new String[] {Long.toString(memberCoachingProgramId), Integer.toString(0), Integer.toString(type.ordinal())})
				.orderBy(DateColumnName + " ASC")
				.limit("1")
				.create();
		Cursor cursor = db.query(query);
		MemberSessionSequential localTrainingData = null;
		if (cursor.moveToFirst()){
			try {
				localTrainingData = fromCursor(cursor);
			} catch (JSONException e) {
				deleteSessionOnException(cursor, e);
			}
			// Sections are loaded only for a row that parsed.
			if (null != localTrainingData) {
				localTrainingData.addLinkedData(db);
			}
		}
		cursor.close();
		return localTrainingData;

	}

	/**
	 * Reports a row whose payload failed to parse, with its raw payload and key ids, and then
	 * deletes it along with its sections. It reads the cursor's current row, so it has to run
	 * before the cursor moves or closes. The delete goes through the shared FizzupDatabase
	 * connection, not through the db the caller queried.
	 */
	private static void deleteSessionOnException(Cursor cursor, JSONException e) {
		HashMap<String, Object> sentryData = new HashMap<>();
		sentryData.put("Exception", e.toString());
		sentryData.put("Payload", cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(PayloadColumnName)));
		sentryData.put("Workouts Saved", cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(WorkoutsSavedColumnName)));
		sentryData.put("Session No", cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionNoColumnName)));
		sentryData.put("Training Unique Id",cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(TrainingUniqueIdColumnName)));
		sentryData.put("Block Id", cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(BlockIdColumnName)));
		sentryData.put("Member Coaching Program Id", cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MemberCoachingProgramIdColumnName)));
		// The stored ordinal is turned back into its text value for the report: 0 gives "workout".
		sentryData.put("Session Type", SessionType.values()[cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionTypeColumnName))].value);
		Logger.Companion.getINSTANCE().reportError(new Error(Error.Type.FizzupErrorResponseIsNotJSON, Error.Severity.Error),"Error parsing session payload", sentryData);
		deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase(), cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
	}

	/**
	 * Replaces memberSections with the sections stored under this session's identifier. Call it
	 * after the identifier is set, as the queries here do right after fromCursor.
	 */
	public void addLinkedData(SupportSQLiteDatabase db) {
        memberSections = MemberSection.get(db, getIdentifier());
	}

	/**
	 * True as soon as one section's type contains calibration_start, calibration_end or
	 * evaluation_start. This is a substring test, so a longer type that holds one of them also
	 * counts.
	 */
	public boolean isCalibration(){
		for (MemberSection section : memberSections) {
			if (section.getType().contains("calibration_start") || section.getType().contains("calibration_end") || section.getType().contains("evaluation_start"))
				return true;
		}
		return false;
	}

	/**
	 * Same substring test, limited to calibration_end.
	 */
	public boolean isCalibrationEnd(){
		for (MemberSection section : memberSections) {
			if (section.getType().contains("calibration_end"))
				return true;
		}
		return false;
	}

	/**
	 * Sums the durations of the sections that MemberSessionSequentialUtils.getMandatorySections
	 * keeps; with no sections the sum is 0.
	 */
	public int getEstimatedTime(){
		int time = 0;
		for(MemberSection memberSection : this.getNoOptionalSections()){
			time += memberSection.getDuration();
		}
		return time;
	}

	/**
	 * Same sum over the sections that getActiveSections keeps; 0 when there are no sections.
	 */
	public int getFullEstimatedTime(){
		int time = 0;
		for(MemberSection memberSection : this.getActiveMemberSections()){
			time += memberSection.getDuration();
		}
		return time;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change this session.
	 */
	public List<MemberSection> getMemberSections() {
		return memberSections;
	}
	public ArrayList<MemberSection> getActiveMemberSections() {
		return MemberSessionSequentialUtils.getActiveSections(memberSections);
	}

	private ArrayList<MemberSection> getNoOptionalSections() {
		return MemberSessionSequentialUtils.getMandatorySections(memberSections);
	}
	public ArrayList<MemberSection> getActiveSectionsContainingExercises() {
		return MemberSessionSequentialUtils.getActiveSectionsContainingExercise(memberSections);
	}

	/**
	 * Reads every row into a session without sections and closes the cursor on success. When a
	 * payload fails to parse, the JSONException escapes with the cursor still open on the failing
	 * row, which lets the caller's deleteSessionOnException read it. Sessions already read are
	 * dropped with the list.
	 */
	private static List<MemberSessionSequential> performQueryToFetchList(Cursor cursor) throws JSONException {
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			MemberSessionSequential localTrainingData = fromCursor(cursor);
			if (null != localTrainingData) {
				memberSessionSequentials.add(localTrainingData);
			}
		}
		cursor.close();
		return memberSessionSequentials;
	}

	/**
	 * Collects the _id of each row, from the first to the last, and closes the cursor.
	 */
	private static List<Integer> performQueryToFetchListIds(Cursor cursor) {
		List<Integer> aList = new ArrayList<>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			aList.add(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
		}
		cursor.close();
		return aList;
	}

	/**
	 * Limited to the member currently held by ApplicationState. With no member it returns an empty
	 * list without touching the database. Rows come back in ascending _id order, and only rows
	 * whose type shares its value with one of types (CHALLENGE covers UNIQUE: both are "unique")
	 * keep their sections loaded.
	 */
	public static List<MemberSessionSequential> getReadyToUpload(SupportSQLiteDatabase db, List<SessionType> types){
		Member appMember = ApplicationState.sharedInstance().getAppMember();
		if (appMember == null) {
			return new ArrayList<>();
		}
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(ReadyForUploadColumnName + " = ? AND " + MemberIdColumnName + " = ?"
						, new String[] {Integer.toString(1), Long.toString(appMember.getIdentifier())})
				.orderBy(IdentifierColumnName + " ASC")
				.create();
		Cursor cursor = db.query(query);

		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		// If any row fails to parse, performQueryToFetchList throws before this loop runs. The
		// returned list is then empty and the faulty row is deleted.
		try {
			for (MemberSessionSequential memberSessionSequential : performQueryToFetchList(cursor)){
				for (SessionType aType:types) {
					// Compared by value, so a list holding YOGA also accepts CHALLENGE or UNIQUE
					// rows. The break keeps a row from being added once for each matching type.
					if (aType.value.equals(memberSessionSequential.getSessionTypeEnum().value)) {
						memberSessionSequential.addLinkedData(db);
						memberSessionSequentials.add(memberSessionSequential);
						break;
					}
				}
			}
		} catch (JSONException e) {
			deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
		}
		return memberSessionSequentials;
	}

	/**
	 * Return a list of all the sessions of a member that was not sync with the backend.
	 * @deprecated need to use @link #getReadyToUpload instead
	 */
	@Deprecated
	public static List<MemberSessionSequential> getAllReadyToUpload(SQLiteDatabase db, Integer memberId){
		// Matching here is by enum identity, not by value, so UNIQUE rows are left out because
		// UNIQUE is not in this list. Sections are not loaded.
		List<SessionType> list = new ArrayList<>();
		list.add(SessionType.FOCUS);
		list.add(SessionType.CHALLENGE);
		list.add(SessionType.STRETCHING);
		list.add(SessionType.EXTRA);
		list.add(SessionType.YOGA);
		list.add(SessionType.BRZYCKI);
		list.add(SessionType.WORKOUT);
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		// ORDER BY is written into the selection text because this overload receives null for
		// groupBy, having and orderBy.
		try (Cursor cursor = db.query(TableName, ALL_COLUMNS,
				ReadyForUploadColumnName + " = ? AND " + MemberIdColumnName + " = ? ORDER BY " + IdentifierColumnName + " ASC",
				new String[]{ Integer.toString(1), memberId.toString() },
				null, null, null)) {
			for (MemberSessionSequential memberSessionSequential : performQueryToFetchList(cursor)) {
				for (SessionType aType : list) {
					if (aType == memberSessionSequential.getSessionTypeEnum()) {
						memberSessionSequentials.add(memberSessionSequential);
					}
				}
			}
		} catch (Exception ignored) { }
		return memberSessionSequentials;
	}

	public String getTrackingTitle() {
		return trackingTitle != null ? trackingTitle : "";
	}
	public void setTrackingTitle(String aTrackingTitle) {
		trackingTitle = aTrackingTitle;
	}

	/**
	 * Same as addLinkedData; the list queries below call this form.
	 */
	public void addLinkedDataFocus(SupportSQLiteDatabase db) {
		this.addLinkedData(db);
	}

	/**
	 * Returns every row of every member, each with its sections. A payload that fails to parse
	 * deletes that row and makes this call return an empty list.
	 */
	public static List<MemberSessionSequential> getAll(SupportSQLiteDatabase db) {
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.create();
		Cursor cursor = db.query(query);
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		try {
			memberSessionSequentials = performQueryToFetchList(cursor);
			for (MemberSessionSequential sss: memberSessionSequentials){
				sss.addLinkedDataFocus(db);
			}
		} catch (JSONException e) {
			deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
		}
		return memberSessionSequentials;
	}

	/**
	 * Returns one type's rows for a member, with sections, in no set order. The same
	 * empty-on-parse-failure rule as getAll applies.
	 */
	public static List<MemberSessionSequential> getByTypeForMember(SupportSQLiteDatabase db, SessionType type, long memberId){
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(SessionTypeColumnName + " = ? AND " + MemberIdColumnName + " = ?", new String[] { Integer.toString(type.ordinal()), Long.toString(memberId)})
				.create();
		Cursor cursor = db.query(query);
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		try {
			memberSessionSequentials = performQueryToFetchList(cursor);
			for (MemberSessionSequential sss: memberSessionSequentials){
				sss.addLinkedDataFocus(db);
			}
		} catch (JSONException e) {
			deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
		}
		return memberSessionSequentials;
	}

	/**
	 * Returns the first row that matches the unique id, type and member, or null. No order is
	 * given, so with several matches SQLite decides which one comes first.
	 */
	public static MemberSessionSequential getByTypeAndUniqueId(SupportSQLiteDatabase db, long trainingUniqueId, SessionType type, long memberId){
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(TrainingUniqueIdColumnName + " = ? AND " + SessionTypeColumnName + " = ? AND " + MemberIdColumnName + " = ?"
						, new String[] { Long.toString(trainingUniqueId), Integer.toString(type.ordinal()), Long.toString(memberId)})
				.create();
		Cursor cursor = db.query(query);
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		try {
			memberSessionSequentials = performQueryToFetchList(cursor);
			for (MemberSessionSequential sss: memberSessionSequentials) {
				sss.addLinkedDataFocus(db);
			}
		} catch (JSONException e) {
			deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
		}
		if (memberSessionSequentials.size() > 0) {
			return memberSessionSequentials.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns the program's sessions with readyForUpload 0, sections loaded;
	 * deleteWithMemberCoachingProgramId uses it.
	 */
	public static List<MemberSessionSequential> getNotReadyForUpload(SupportSQLiteDatabase db, long memberCoachingProgramId){
		SupportSQLiteQuery query = SupportSQLiteQueryBuilder.builder(TableName)
				.columns(ALL_COLUMNS)
				.selection(MemberCoachingProgramIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ?", new String[] { Long.toString(memberCoachingProgramId), "0" })
				.create();
		Cursor cursor = db.query(query);
		List<MemberSessionSequential> memberSessionSequentials = new ArrayList<>();
		try {
			memberSessionSequentials = performQueryToFetchList(cursor);
			for (MemberSessionSequential sss: memberSessionSequentials){
				sss.addLinkedDataFocus(db);
			}
		} catch (JSONException e) {
			deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
		}
		return memberSessionSequentials;
	}

	/**
	 * @param memberCoachingProgramId id of the program where we want to delete the sessions
	 * @param workoutNo workout number to delete. if -1 delete all the sessions of the program
	 */
	public static void deleteMemberSessionsOfProgram(SupportSQLiteDatabase db, long memberCoachingProgramId, long workoutNo) {
        List<MemberSessionSequential> sessions = new ArrayList<>();
		// Both forms match only rows that are not ready: workoutNo 3 removes that workout's
		// not-ready sessions of the program, and -1 removes all of them.
		SupportSQLiteQuery query = workoutNo == -1 ?
				SupportSQLiteQueryBuilder.builder(TableName)
						.columns(ALL_COLUMNS)
						.selection(MemberCoachingProgramIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ?", new String[] { Long.toString(memberCoachingProgramId), Integer.toString(0) })
						.create() :
				SupportSQLiteQueryBuilder.builder(TableName)
						.columns(ALL_COLUMNS)
						.selection(MemberCoachingProgramIdColumnName + " = ? AND " + ReadyForUploadColumnName + " = ? AND " + WorkoutNoColumnName + " = ? "
								, new String[] { Long.toString(memberCoachingProgramId), Integer.toString(0), String.valueOf(workoutNo) })
						.create();
		Cursor cursor = db.query(query);
		try {
			sessions = performQueryToFetchList(cursor);
			for (MemberSessionSequential session : sessions){
				// Sections are loaded here, but deleteFromDatabase looks them up again by id
				// before deleting them.
				session.addLinkedData(db);
			}
			for (MemberSessionSequential session : sessions){
                // These deletes go through the shared FizzupDatabase connection rather than db.
                MemberSessionSequential.deleteFromDatabase(FizzupDatabase.getInstance().getSQLiteDatabase(), session.getIdentifier());
			}
		} catch (JSONException e) {
            deleteSessionOnException(cursor, e);
		} finally {
			cursor.close();
        }
    }

	/**
	 * Returns the execution mode slug of the first "method" section that has a non-empty one, and
	 * "circuit" otherwise.
	 */
	public String getSlugMethod() {
		for (MemberSection ms : this.getMemberSections()) {
			if (ms.getType().equals("method") && ms.getExecutionModeSlug() != null && !ms.getExecutionModeSlug().isEmpty()) {
				return ms.getExecutionModeSlug();
			}
		}
		return "circuit";
	}

	/**
	 * Lists the types of the sections that are not "warmup" or "method" and do not contain "rest",
	 * in section order and with repeats. Sections warmup, method, calburner and rest_1 give
	 * [calburner].
	 */
	public List<String> getExtras() {
		List<String> extras = new ArrayList<>();
		for (MemberSection memberSection : this.getMemberSections()) {
			if (!memberSection.getType().equals("warmup") && !memberSection.getType().equals("method") && !memberSection.getType().contains("rest"))
				extras.add(memberSection.getType());
		}
		return extras;
	}

	public Integer getDurationWarmup() {
		return durationWarmup;
	}
	public void setDurationWarmup(Integer durationWarmup) {
		this.durationWarmup = durationWarmup;
	}

	public Integer getMemberCoachingProgramId() {
		return memberCoachingProgramId;
	}
	public void setMemberCoachingProgramId(Integer memberCoachingProgramId) {
		this.memberCoachingProgramId = memberCoachingProgramId;
	}

	public Integer getBlockId() {
		return blockId;
	}
	public void setBlockId(Integer blockId) {
		this.blockId = blockId;
	}

	public String getTitle() {
		return title != null ? title : "";
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getProgression() {
		return progression;
	}
	public void setProgression(Integer progression) {
		this.progression = progression;
	}

	public String getDurationLabel() {
		return durationLabel != null ? durationLabel : "";
	}
	public void setDurationLabel(String durationLabel) {
		this.durationLabel = durationLabel;
	}

    /**
     * Indexes values() with the stored ordinal; a number outside 0..12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public SessionType getSessionTypeEnum() { return SessionType.values()[sessionType]; }
    public int getSessionType() { return sessionType; }
    /**
     * The int form stores the number as given, and the enum form stores the constant's ordinal.
     */
    public void setSessionType(int sessionType) { this.sessionType = sessionType; }
    public void setSessionType(SessionType aSessionType) { this.sessionType = aSessionType.ordinal(); }

    /**
     * True only when workoutNo is 1.
     */
    public boolean isProgramsFirstWorkout() {
    	return this.workoutNo == 1;
    }

    public Integer getWorkoutsSaved() {
        return workoutsSaved;
    }
    public void setWorkoutsSaved(Integer workoutsSaved) {
        this.workoutsSaved = workoutsSaved;
    }

	public Integer getSessionNo() {
		return sessionNo;
	}
	public void setSessionNo(Integer sessionNo) {
		this.sessionNo = sessionNo;
	}

	/** Whether this is a focus session (the older screens' form of the session type). */
	public boolean getIsFocus() {
		return getSessionTypeEnum() == SessionType.FOCUS;
	}

	/** A focus session's member focus: the id its sessions are stored under, as getNext reads them. */
	public int getMemberProgramFocusID() {
		return memberCoachingProgramId;
	}

	public int getLevel() {
		return level;
	}

	/** Whether this is the first session of the first level. */
	public boolean isSession1_1() {
		return level == 1 && sessionNo == 1;
	}

	/** Days from today to the session's date (negative: the session is late). */
	public int getNbDayBeforeDate() {
		return DateUtils.getDaysBetweenDates(new Date(), getDateAsDate());
	}

	/** Whether the session offers extras (add-on sections such as calburner, relax, sixpack). */
	public boolean isShouldDisplayExtras() {
		return !getExtras().isEmpty();
	}

	/** Whether the extra (add-on section) of this type is switched on. */
	public boolean isStatusForExtrasType(String type) {
		// Only a status of exactly 1 counts; a null status, or no section of that type, gives
		// false.
		for (MemberSection section : getMemberSections()) {
			if (type.equals(section.getType()) && section.getStatus() != null && section.getStatus() == 1) {
				return true;
			}
		}
		return false;
	}

	public void setCoachingCalburner(boolean on) {
		setExtrasStatus(MemberSection.TYPE_CALBURNER, on);
	}

	public void setCoachingRelax(boolean on) {
		setExtrasStatus(MemberSection.TYPE_RELAX, on);
	}

	public void setCoachingSixPack(boolean on) {
		setExtrasStatus(MemberSection.TYPE_SIXPACK, on);
	}

	/**
	 * Sets status 1 or 0 on every section of that type. A session without such a section is left
	 * as it is.
	 */
	private void setExtrasStatus(String type, boolean on) {
		for (MemberSection section : getMemberSections()) {
			if (type.equals(section.getType())) {
				section.setStatus(on ? 1 : 0);
			}
		}
	}

	/** A copy of the session (through its parcel form), which the player may change without touching this one. */
	public MemberSessionSequential copy() {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		// Rewinds the parcel so the constructor reads from the first field written.
		parcel.setDataPosition(0);
		MemberSessionSequential copy = CREATOR.createFromParcel(parcel);
		// The parcel goes back to the pool once it has been read. Fields that writeToParcel skips
		// come back at their defaults in the copy, among them level, sessionInLevel,
		// trackingSessionType and the exercise lists.
		parcel.recycle();
		return copy;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSessionInLevel() {
		return sessionInLevel;
	}

	public void setSessionInLevel(int sessionInLevel) {
		this.sessionInLevel = sessionInLevel;
	}

	/** How many sessions of the same program or focus are stored after this one, not yet played. */
	public int numberOfFurtherMemberSessionsStored(SupportSQLiteDatabase db) {
		// Counts the not-ready rows with the same program id and stored type and a higher session
		// number. For session 3, with sessions 4 and 5 stored at readyForUpload 0, it returns 2.
		Cursor cursor = db.query("SELECT COUNT(*) FROM " + TableName + " WHERE " + MemberCoachingProgramIdColumnName + " = ? AND "
				+ SessionTypeColumnName + " = ? AND " + SessionNoColumnName + " > ? AND " + ReadyForUploadColumnName + " = 0",
				new Object[]{memberCoachingProgramId, sessionType, sessionNo});
		// When the query gives no row, the count is 0.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	public Integer getTrainingUniqueId() {
		return trainingUniqueId;
	}
	public void setTrainingUniqueId(Integer trainingUniqueId) {
		this.trainingUniqueId = trainingUniqueId;
	}

	/**
	 * Delegates to MemberSessionSequentialUtils.getSection over the loaded sections.
	 */
	public MemberSection getSection(int i) {
		return MemberSessionSequentialUtils.getSection(memberSections, i);
	}

	public String getSurtitle() {
		return surtitle;
	}
	public void setSurtitle(String surtitle) {
		this.surtitle = surtitle;
	}

	@Nullable
	public JSONObject getPayload() {
		return payload;
	}
	public void setPayload(@Nullable JSONObject payload) {
		this.payload = payload;
	}

	/**
	 * Sets the warmup section's status to 1 or 0. MemberSessionSequentialUtils.getWarmup throws
	 * NoSuchElementException when there is no warmup section; that case is logged and the session
	 * stays unchanged. The warmup field is not touched.
	 */
	public void setWarmup(boolean state){
		try {
			MemberSection warmup = MemberSessionSequentialUtils.getWarmup(memberSections);
			if (state){
				warmup.setStatus(1);
			} else {
				warmup.setStatus(0);
			}
		} catch (NoSuchElementException nsee){
			Log.e("MemberSessionSequential", "Can't find warmup in section list :" + nsee.getMessage());
		}
	}

	public String getUuid() {
		return uuid;
	}
	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public Date getNextWorkoutDateAsDate() {
		// Null or empty text gives null without calling the parser.
		if (!TextUtils.isEmpty(nextWorkoutDate)) {
			return DateUtils.parseDateForJSONSerialization(nextWorkoutDate, false);
		} else {
			return null;
		}

	}
	public String getNextWorkoutDate() {
		return nextWorkoutDate;
	}
	public void setNextWorkoutDate(String nextWorkoutDate) {
		this.nextWorkoutDate = nextWorkoutDate;
	}

	public String getNextWorkoutDateLabel() {
		return nextWorkoutDateLabel;
	}
	public void setNextWorkoutDateLabel(String nextWorkoutDateLabel) {
		this.nextWorkoutDateLabel = nextWorkoutDateLabel;
	}

	public String getNextWorkoutDateSurlabel() {
		return nextWorkoutDateSurlabel;
	}
	public void setNextWorkoutDateSurlabel(String nextWorkoutDateSurlabel) {
		this.nextWorkoutDateSurlabel = nextWorkoutDateSurlabel;
	}

	/**
	 * False when there is no available datetime. Otherwise it is true when the days from now to
	 * that datetime are zero or fewer, meaning today or earlier: a datetime one day ahead gives 1
	 * and so false.
	 */
	public boolean canBeStarted() {
		if (this.getNextAvailableWorkoutDatetime() == null) {
			return false;
		}
		return DateUtils.getDaysBetweenDates(new Date(), DateUtils.parseDateForJSONSerialization(this.getNextAvailableWorkoutDatetime(), true)) <= 0;
	}

	public String getTrackingWorkoutType() {
		return trackingWorkoutType;
	}
	public void setTrackingWorkoutType(String trackingWorkoutType) {
		this.trackingWorkoutType = trackingWorkoutType;
	}

	/**
	 * Does nothing without a database. Inside one transaction it passes this session to
	 * APIParsingTraining.setLocalTrainingDataSequentialWithError, then caches the exercises of
	 * each section of the session that call returns.
	 */
	public void saveInDatabase() {
		SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
		if (db == null) {
			return;
		}
		db.beginTransaction();
		final MemberSessionSequential memberSession = APIParsingTraining.setLocalTrainingDataSequentialWithError(db, this);
		FizzupDynamicAssetsManager dynamicAssetsManager = DynamicAssetsManager.Companion.getInstance(FizzupApplication.getInstance());
		String assetPack = WorkoutResourcesUtils.INSTANCE.getAssetsPackName(FizzupApplication.getInstance());
		Promise assetPackLocationPromise = dynamicAssetsManager.getOrDownloadAssetsPack(assetPack);
		// While the asset pack is still pending, caching waits until the promise settles, resolved
		// or rejected. It then runs after the transaction below has already been committed;
		// otherwise it runs at once, inside the transaction.
		if (assetPackLocationPromise.isPending()) {
			// cache the exercises once the asset pack is available
			assetPackLocationPromise.always((AlwaysCallback<FizzupAssetPackLocation, Void>) (state, resolved, rejected) -> {
				for (MemberSection section : memberSession.getMemberSections()) {
					section.cacheSectionExercises(FizzupApplication.getInstance());
				}
			});
		}else {
			for (MemberSection section : memberSession.getMemberSections()) {
				section.cacheSectionExercises(FizzupApplication.getInstance());
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Computed on the first call and cached in trackingSessionType. Later changes to blockId or to
	 * the type do not change the cached text.
	 */
	public String getTrackingSessionType() {
		if (TextUtils.isEmpty(this.trackingSessionType)) {
			switch (this.getSessionTypeEnum()) {
				case FOCUS:
				case CHALLENGE:
				case STRETCHING:
				case BRZYCKI:
				case YOGA:
					// A non-zero block id marks a program session. Otherwise the constant name is
					// capitalized: FOCUS gives "Single Focus" and BRZYCKI gives "Single Brzycki".
					if (this.getBlockId() != null && this.getBlockId() != 0) {
						this.trackingSessionType = "Program Workout";
					} else {
						this.trackingSessionType = "Single " + this.getSessionTypeEnum().name().charAt(0) + this.getSessionTypeEnum().name().toLowerCase().substring(1);
					}
					break;
				case WORKOUT:
				case EXTRA:
				case LEVEL:
					this.trackingSessionType = "Program Workout";
					break;
				// PHANTOM, UNIQUE, REST, STREAMING and CUSTOM end up here.
				default:
					this.trackingSessionType = "Unknown";
					break;
			}
		}
		return this.trackingSessionType;
	}

	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public Integer getWorkoutNo() {
		return workoutNo;
	}
	public void setWorkoutNo(Integer workoutNo) {
		this.workoutNo = workoutNo;
	}

	public Integer getCycleNo() {
		return cycleNo;
	}
	public void setCycleNo(Integer cycleNo) {
		this.cycleNo = cycleNo;
	}

	public boolean isScheduledInFuture() {
		Date now = DateUtils.roundToDay(new Date());
		return DateUtils.getDaysBetweenDates(now, this.getNextWorkoutDateAsDate()) > 0 && this.getNextWorkoutDateAsDate() != now;
	}

	public String getNextAvailableWorkoutDatetime() {
		return nextAvailableWorkoutDatetime;
	}
	public void setNextAvailableWorkoutDatetime(String nextAvailableWorkoutDatetime) {
		this.nextAvailableWorkoutDatetime = nextAvailableWorkoutDatetime;
	}

	public int getMemberCustomWorkoutId() {
		return memberCustomWorkoutId;
	}
	public void setMemberCustomWorkoutId(int memberCustomWorkoutId) {
		this.memberCustomWorkoutId = memberCustomWorkoutId;
	}

	public boolean isFree() {
		return isFree;
	}
	public void setFree(boolean free) {
		this.isFree = free;
	}

	@NonNull
	@Override
	public String toString() {
		// Multi-line dump with the date parsed first. uuid, the next available datetime, the
		// streaming payload, the custom workout id, isFree, level and sessionInLevel are not
		// included.
		return 	"identifier " + getIdentifier() + "\n" +
				"date " + getDateAsDate() + "\n" +
				"duration " + getDuration() + "\n" +
				"minDuration " + getMinDuration() + "\n" +
				"readyForUpload " + isReadyForUpload() + "\n" +
				"warmup " + warmup + "\n" +
				"nbCalories " + getNbCalories() + "\n" +
				"Error " + getError() + "\n" +
				"isPhantomWorkout " + isPhantomWorkout + "\n" +
				"memberSections size " + memberSections.size() + "\n" +
				"durationWarmup "+ durationWarmup + "\n" +
				"memberCoachingProgramId "+ memberCoachingProgramId + "\n" +
				"blockId "+ blockId + "\n" +
				"title "+ title + "\n" +
				"trackingTitle "+ trackingTitle + "\n" +
				"progression "+ progression + "\n" +
				"durationLabel "+ durationLabel + "\n" +
				"sessionType "+ sessionType + "\n" +
				"memberId "+ memberId + "\n" +
				"workoutNo "+ workoutNo + "\n" +
				"cycleNo "+ cycleNo + "\n" +
				"workoutsSaved "+ workoutsSaved + "\n" +
				"sessionNo "+ sessionNo + "\n" +
				"trainingUniqueId "+ trainingUniqueId + "\n" +
				"nextWorkoutDate "+ nextWorkoutDate + "\n" +
				"nextWorkoutDateLabel "+ nextWorkoutDateLabel + "\n" +
				"nextWorkoutDateSurlabel "+ nextWorkoutDateSurlabel + "\n" +
				"trackingWorkoutType "+ trackingWorkoutType + "\n" +
				"surtitle "+ surtitle + "\n" +
				"payload " + payload + "\n";
	}

	/**
	 * Equal when identifier and blockId both match. hashCode uses identifier only, which still
	 * gives equal objects equal hashes.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		MemberSessionSequential that = (MemberSessionSequential) o;
		return identifier == that.identifier &&
				Objects.equals(blockId, that.blockId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(identifier);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in exactly the order the Parcel constructor reads, so a field added on one side must
	 * go at the same place on the other. Booleans are written as 0 or 1 bytes, and JSON payloads
	 * as text through Converters.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.identifier);
		dest.writeString(this.date);
		dest.writeInt(this.duration);
		dest.writeInt(this.minDuration);
		dest.writeByte((byte)(this.readyForUpload? 1 : 0));
		dest.writeByte((byte)(this.warmup? 1 : 0));
		dest.writeDouble(this.nbCalories);
		dest.writeByte((byte)(this.error? 1 : 0));
		dest.writeByte((byte)(this.isPhantomWorkout? 1 : 0));
		// Sections travel in the parcel, unlike in the table.
		dest.writeList(this.memberSections);
		dest.writeInt(this.durationWarmup);
		dest.writeInt(this.memberCoachingProgramId);
		dest.writeInt(this.blockId);
		dest.writeString(this.title);
		dest.writeString(this.trackingTitle);
		dest.writeInt(this.progression);
		dest.writeString(this.durationLabel);
		dest.writeInt(this.sessionType);
		dest.writeInt(this.memberId);
		dest.writeInt(this.workoutNo);
		dest.writeInt(this.cycleNo);
		dest.writeInt(this.workoutsSaved);
		dest.writeInt(this.sessionNo);
		dest.writeInt(this.trainingUniqueId);
		dest.writeString(this.nextWorkoutDate);
		dest.writeString(this.nextWorkoutDateLabel);
		dest.writeString(this.nextWorkoutDateSurlabel);
		dest.writeString(this.trackingWorkoutType);
		dest.writeString(this.surtitle);
		dest.writeString(Converters.fromJSONToString(this.payload));
		dest.writeString(this.uuid);
		dest.writeString(this.nextAvailableWorkoutDatetime);
		dest.writeString(Converters.fromJSONToString(this.streamingPayload));
		dest.writeInt(this.memberCustomWorkoutId);
		dest.writeByte((byte)(this.isFree? 1 : 0));
	}

	/**
	 * Reads the fields in the same order writeToParcel wrote them; CREATOR and copy both go
	 * through here.
	 */
	protected MemberSessionSequential(Parcel in) {
        this.identifier = in.readInt();
        this.date = in.readString();
        this.duration = in.readInt();
        this.minDuration = in.readInt();
        this.readyForUpload = in.readByte() != 0;
		this.warmup = in.readByte() != 0;
		this.nbCalories = in.readDouble();
		this.error = in.readByte() != 0;
		this.isPhantomWorkout = in.readByte() != 0;
		this.memberSections = new ArrayList<>();
		// The class loader is what lets readList rebuild the MemberSection items.
		in.readList(this.memberSections, MemberSection.class.getClassLoader());
        this.durationWarmup = in.readInt();
        this.memberCoachingProgramId = in.readInt();
        this.blockId = in.readInt();
        this.title = in.readString();
		this.trackingTitle = in.readString();
        this.progression = in.readInt();
        this.durationLabel = in.readString();
        this.sessionType = in.readInt();
        this.memberId = in.readInt();
        this.workoutNo = in.readInt();
        this.cycleNo = in.readInt();
        this.workoutsSaved = in.readInt();
		this.sessionNo = in.readInt();
		this.trainingUniqueId = in.readInt();
		this.nextWorkoutDate = in.readString();
		this.nextWorkoutDateLabel = in.readString();
		this.nextWorkoutDateSurlabel = in.readString();
		this.trackingWorkoutType = in.readString();
		this.surtitle = in.readString();
		this.payload = Converters.fromStringToJSON(in.readString());
        this.uuid = in.readString();
        this.nextAvailableWorkoutDatetime = in.readString();
		this.streamingPayload = Converters.fromStringToJSON(in.readString());
        this.memberCustomWorkoutId = in.readInt();
		// isFree tests == 1 while the other flags test != 0; both read the 0 or 1 byte written
		// above.
		this.isFree = in.readByte() == 1;

	}
	@Override
	public String getTable() {
		return TableName;
	}

	/**
	 * Required by Parcelable; copy uses it as well.
	 */
	public static final Creator<MemberSessionSequential> CREATOR = new Creator<MemberSessionSequential>() {
		@Override
		public MemberSessionSequential createFromParcel(Parcel source) {
			return new MemberSessionSequential(source);
		}

		@Override
		public MemberSessionSequential[] newArray(int size) {
			return new MemberSessionSequential[size];
		}
	};
}
