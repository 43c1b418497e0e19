/*
 * Models a language row (identifier, label, country code and language code) that moves three ways:
 * through an Android Parcel, through ContentValues into the SQLite table "Language", and back out
 * through cursors. Reads and writes both depend on ALL_COLUMNS, whose order fixes the cursor index
 * of each field. getFavorite picks the device locale. A French locale is looked up as fr/FR and
 * every other locale as en/US, in the legacy database.
 */
package com.torlano.fizzup.model.core.localization;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.ParcelableUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Language implements Parcelable, FizzupSynchronizedObject, Serializable {

    // Construction

    private Language() { }

    // Description & Parcelable

    @Expose
    @SerializedName("id")
    private long identifier;

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    @Expose
    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Expose
    @SerializedName("country_code")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Expose
    @SerializedName("language_code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written in the same order the Parcel constructor reads them; reordering
        // one side without the other would put a label into the country code.
        out.writeLong(getIdentifier());
        ParcelableUtils.writeStringWithNullCheck(out, getLabel());
        ParcelableUtils.writeStringWithNullCheck(out, getCountryCode());
        ParcelableUtils.writeStringWithNullCheck(out, getCode());
    }

    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote: identifier first, then the three nullable
     * strings.
     */
    private Language(Parcel in) {
        setIdentifier(in.readLong());
        setLabel(ParcelableUtils.readStringWithNullCheck(in));
        setCountryCode(ParcelableUtils.readStringWithNullCheck(in));
        setCode(ParcelableUtils.readStringWithNullCheck(in));
    }

    // Persistence

    public static final String TableName = "Language";

    public static final String IdentifierColumnName = "_id";
    public static final String LabelColumnName = "label";
    public static final String CountryCodeColumnName = "country_code";
    public static final String CodeColumnName = "language_code";

    /**
     * The array order is the projection order passed to every query here, so fromCursor can turn a
     * column name into a cursor index, e.g. CountryCodeColumnName is index 2.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            IdentifierColumnName,
            LabelColumnName,
            CountryCodeColumnName,
            CodeColumnName
    };
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE makes an insert with an existing _id overwrite that row instead of
        // failing. insertWithOnConflict returns the new row id or -1, so any positive id counts as
        // success.
        return database.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // The result counts affected rows, so this is false when no row has this identifier; no
        // new row is created in that case.
        return database.updateWithOnConflict(TableName, toContentValues(), IdentifierColumnName + " = ?", new String[]{ String.valueOf(this.getIdentifier()) }, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();

        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(LabelColumnName, this.getLabel());
        result.put(CountryCodeColumnName, this.getCountryCode());
        result.put(CodeColumnName, this.getCode());

        return result;
    }

    private static Language fromCursor(Cursor c) {
        Language item = new Language();

        // Each index comes from ALL_COLUMNS_AS_LIST and is valid only for cursors queried with
        // ALL_COLUMNS as projection.
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setLabel(c.getString(ALL_COLUMNS_AS_LIST.indexOf(LabelColumnName)));
        item.setCountryCode(c.getString(ALL_COLUMNS_AS_LIST.indexOf(CountryCodeColumnName)));
        item.setCode(c.getString(ALL_COLUMNS_AS_LIST.indexOf(CodeColumnName)));

        return item;
    }

    private static List<Language> performQueryToFetchList(Cursor cursor) {
        List<Language> list = new ArrayList<>();

        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list comes back. The cursor is closed here, so callers must not
        // read it afterwards.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Language item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    // Queries

    public static List<Language> getAll(SQLiteDatabase database) {
        Cursor cursor = database
                .query(
                        TableName,
                        ALL_COLUMNS,
                        null,
                        null,
                        null,
                        null,
                        null
                );
        return performQueryToFetchList(cursor);
    }

    /**
     * Can return null when the table holds no row for the chosen code pair.
     */
    public static Language getFavorite() {
        // For now we only get the language of the device
        return getDevice();
    }

    private static Language getDevice() {
        // Reads the legacy database from FizzupDatabase rather than taking one as a parameter.
        SQLiteDatabase database = FizzupDatabase.getLegacyDatabase();

        String language = Locale.getDefault().getLanguage();
        String code, countryCode;
        // Only the language part of the locale is checked: "fr" in any country gives fr/FR, while
        // for example "de" falls back to en/US.
        if ("fr".equals(language)) {
            code = "fr";
            countryCode = "FR";
        } else {
            code = "en";
            countryCode = "US";
        }

        Language result = null;
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                CodeColumnName + " = ? AND " +
                        CountryCodeColumnName + " = ?",
                new String[]{
                        code,
                        countryCode
                },
                null,
                null,
                null
        );
        // Only the first matching row is used; if several rows share the pair, the rest are
        // ignored.
        if (cursor.moveToFirst())
            result = fromCursor(cursor);
        cursor.close();

        return result;
    }

}
