package com.torlano.fizzup.model.core.trainingModels;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type Training session type translation.
 */
public class TrainingSessionTypeTranslation implements FizzupSynchronizedObject, Serializable {
	public static final String TableName = "TrainingSessionTypeTranslation";
	public static final String IdentifierColumnName = "_id";
	public static final String TrainingSessionTypeIDColumnName = "training_session_type_id";
	public static final String LanguageIDColumnName = "localization_language_id";
	public static final String LabelColumnName = "label";
	public static final String DescriptionColumnName = "description";
	public static final String PhoneticLabelColumnName = "label_phonetic";

	/**
	 * Column order matters: fromCursor reads each value by its position in this array, so every
	 * query must project exactly these columns in this order.
	 */
	private static final String[] ALL_COLUMNS = {IdentifierColumnName, TrainingSessionTypeIDColumnName, LanguageIDColumnName,
		LabelColumnName, DescriptionColumnName, PhoneticLabelColumnName};

	private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

	@SerializedName("id")
	@Expose
	private long identifier;

	@SerializedName("training_session_type_id")
	@Expose
	private long trainingSessionTypeID;

	@SerializedName("localization_language_id")
	@Expose
	private long languageID;

	@SerializedName("label")
	@Expose
	private String label;

	@SerializedName("description")
	@Expose
	private String sessionTypeDescription;

	@SerializedName("label_phonetic")
	@Expose
	private String phoneticLabel;

	private TrainingSessionTypeTranslation() {
		// No op
	}

	@Override
	public boolean insertInDatabase(SQLiteDatabase database) {
		// CONFLICT_REPLACE makes inserting an existing _id overwrite that row instead of failing,
		// so re-syncing the same translation is idempotent.
		long identifier = database.insertWithOnConflict(TableName, null, toContentValues(),
			SQLiteDatabase.CONFLICT_REPLACE);
		// insertWithOnConflict returns -1 on failure; a stored identifier of 0 or below is also
		// reported as failure here.
		return (identifier > 0);
	}

	@Override
	public boolean updateInDatabase(SQLiteDatabase database) {
		// Updates only the row whose _id matches; returns false when no row has that id, and
		// unlike insert never creates one.
		return (database.updateWithOnConflict(TableName, toContentValues(),
			IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())},
			SQLiteDatabase.CONFLICT_NONE) > 0);
	}

	private ContentValues toContentValues() {
		ContentValues result = new ContentValues();
		result.put(IdentifierColumnName, getIdentifier());
		result.put(TrainingSessionTypeIDColumnName, getTrainingSessionTypeID());
		result.put(LanguageIDColumnName, getLanguageID());
		result.put(LabelColumnName, getLabel());
		result.put(DescriptionColumnName, getSessionTypeDescription());
		result.put(PhoneticLabelColumnName, getPhoneticLabel());
		return result;
	}

	/**
	 * Expects a cursor already positioned on a row and projected with ALL_COLUMNS; indexOf maps
	 * each column name to its position in that projection.
	 */
	private static TrainingSessionTypeTranslation fromCursor(Cursor cursor) {
		TrainingSessionTypeTranslation item = new TrainingSessionTypeTranslation();
		item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
		item.setTrainingSessionTypeID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(TrainingSessionTypeIDColumnName)));
		item.setLanguageID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(LanguageIDColumnName)));
		item.setLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
		item.setSessionTypeDescription(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(DescriptionColumnName)));
		item.setPhoneticLabel(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(PhoneticLabelColumnName)));
		return item;
	}

	/**
	 * Walks every row from the first; an empty cursor yields an empty list. The cursor is always
	 * closed here, so callers must not reuse it.
	 */
	private static List<TrainingSessionTypeTranslation> performQueryToFetchList(Cursor cursor) {
		List<TrainingSessionTypeTranslation> list = new ArrayList<>();
		TrainingSessionTypeTranslation item;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			item = fromCursor(cursor);
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Gets identifier.
	 *
	 * @return the identifier
	 */
	public long getIdentifier() {
		return identifier;
	}

	/**
	 * Sets identifier.
	 *
	 * @param identifier the identifier
	 */
	public void setIdentifier(long identifier) { this.identifier = identifier;	}

	/**
	 * Gets training session type id.
	 *
	 * @return the training session type id
	 */
	public long getTrainingSessionTypeID() {
		return trainingSessionTypeID;
	}

	/**
	 * Sets training session type id.
	 *
	 * @param trainingSessionTypeID the training session type id
	 */
	public void setTrainingSessionTypeID(long trainingSessionTypeID) {
		this.trainingSessionTypeID = trainingSessionTypeID;
	}

	/**
	 * Gets language id.
	 *
	 * @return the language id
	 */
	public long getLanguageID() {
		return languageID;
	}

	/**
	 * Sets language id.
	 *
	 * @param languageID the language id
	 */
	public void setLanguageID(long languageID) {	this.languageID = languageID; }

	/**
	 * Gets label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets label.
	 *
	 * @param label the label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Gets session type description.
	 *
	 * @return the session type description
	 */
	public String getSessionTypeDescription() {
		return sessionTypeDescription;
	}

	/**
	 * Sets session type description.
	 *
	 * @param sessionTypeDescription the session type description
	 */
	public void setSessionTypeDescription(String sessionTypeDescription) {
		this.sessionTypeDescription = sessionTypeDescription;
	}

	/**
	 * Gets phonetic label.
	 *
	 * @return the phonetic label
	 */
	public String getPhoneticLabel() {
		return phoneticLabel;
	}

	/**
	 * Sets phonetic label.
	 *
	 * @param phoneticLabel the phonetic label
	 */
	public void setPhoneticLabel(String phoneticLabel) {
		this.phoneticLabel = phoneticLabel;
	}

	/**
	 * Gets all translations.
	 *
	 * @param database the database
	 * @return the list
	 */
	public static List<TrainingSessionTypeTranslation> getAll(SQLiteDatabase database) {
		Cursor cursor = database.query(TableName, ALL_COLUMNS,
			null, null, null, null, null);
		return performQueryToFetchList(cursor);
	}

	/**
	 * Gets the translation with the given identifier.
	 *
	 * @param database   the database
	 * @param identifier the identifier
	 * @return the translation, or null if none matches
	 */
	public static TrainingSessionTypeTranslation get(SQLiteDatabase database, long identifier) {
		TrainingSessionTypeTranslation result = null;
		// The identifier is passed as a bound argument rather than concatenated into the
		// selection.
		Cursor cursor = database.query(TableName, ALL_COLUMNS, IdentifierColumnName + " = ?",
			new String[]{Long.toString(identifier)}, null, null, null);
		// Only the first matching row is read; with no match the result stays null.
		if (cursor.moveToFirst()) {
			result = fromCursor(cursor);
		}
		cursor.close();
		return result;
	}

	/**
	 * Gets the translation of a training session type in a language.
	 *
	 * @param database            the database
	 * @param trainingSessionType the training session type
	 * @param language            the language
	 * @return the translation, or null if none matches
	 */
	public static TrainingSessionTypeTranslation get(SQLiteDatabase database, TrainingSessionType trainingSessionType,
													 Language language) {
		TrainingSessionTypeTranslation result = null;
		// Matches on the session type and language pair; if several rows share that pair, only the
		// first returned is used.
		Cursor cursor = database.query(TableName, ALL_COLUMNS, TrainingSessionTypeIDColumnName + " = ? AND " +
			LanguageIDColumnName + " = ?", new String[]{Long.toString(trainingSessionType.getIdentifier()), Long.toString
			(language.getIdentifier())}, null, null, null);
		if (cursor.moveToFirst()) {
			result = fromCursor(cursor);
		}
		cursor.close();
		return result;
	}

}
