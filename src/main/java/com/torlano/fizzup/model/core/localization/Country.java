/*
 * Holds one country row, mapped to JSON field names through Gson annotations and to the columns of
 * the SQLite table Country. Reads run a query projecting ALL_COLUMNS and turn each row into an
 * object with fromCursor. get and getAll then load the linked Currency through Currency.get using
 * the stored currency id. Writes go through toContentValues, which stores every column, the
 * identifier included. The attached Currency object is never written; only its id column is.
 */
package com.torlano.fizzup.model.core.localization;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class Country implements FizzupSynchronizedObject, Serializable {
	
	// Identifier
	
	public static final String IdentifierColumnName = "_id";
	
	/**
	 * Stored in the column _id but named id in JSON.
	 */
	@SerializedName("id")
	@Expose
	private long identifier;

    public static final String CodeColumnName = "code";

	public static final String NameColumnName = "name";
	public static final String LocalNameColumnName = "local_name";

    public static final String Code2ColumnName = "code_2";

	/**
	 * Private, so in the shown code new instances come only from fromCursor.
	 */
	private Country() {}

	public long getIdentifier() {
		return this.identifier;
	}
	
	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}
	
	// Localization currency identifier
	
	public static final String CurrencyIDColumnName = "localization_currencies_id";
	
	/**
	 * Matched against Currency's identifier by attachCurrency to fill the currency field.
	 */
	@SerializedName("localization_currencies_id")
	@Expose
	private long currencyID;
	
	public long getCurrencyID() {
		return this.currencyID;
	}
	
	public void setCurrencyID(long currencyID) {
		this.currencyID = currencyID;
	}
	
	// Code
	
	@SerializedName("code")
	@Expose
	private String code;
	
	public String getCode() {
		return this.code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	// Name
	
	@SerializedName("name")
	@Expose
	private String name;
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	// Local name
	
	@SerializedName("local_name")
	@Expose
	private String localName;
	
	public String getLocalName() {
		return this.localName;
	}
	
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	
	// Code_2
	
	@SerializedName("code_2")
	@Expose
	private String code2;
	
	public String getCode2() {
		return this.code2;
	}
	
	public void setCode2(String code2) {
		this.code2 = code2;
	}
	
	// Currency
	
	private Currency currency;
	
	/**
	 * Null until get or getAll attaches it, and still null after that when no Currency row has
	 * currencyID; it has no column of its own and no JSON annotation.
	 */
	public Currency getCurrency() {
		return this.currency;
	}
	
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}
	
	/* Table description */

    public static final String TableName = "Country";

    /**
     * This order is the query projection, and fromCursor reads each value at its position here; a
     * new column must be added here, in toContentValues and in fromCursor.
     */
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            CurrencyIDColumnName,
            CodeColumnName,
            NameColumnName,
            LocalNameColumnName,
            Code2ColumnName
    };

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /* Database operation primitives */

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts
        // this one; the call returns -1 on error, so false means nothing was stored.
        return database.insertWithOnConflict(
                TableName,
                null,
                this.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // Returns true only when at least one row changed, so an identifier not yet in the table
        // gives false and inserts nothing.
        return database.updateWithOnConflict(
                TableName,
                this.toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(this.getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // The identifier is written too, so an update sets _id to the same value it was matched
        // on.
        contentValues.put(IdentifierColumnName, this.getIdentifier());
        contentValues.put(CurrencyIDColumnName, this.getCurrencyID());
        contentValues.put(CodeColumnName, this.getCode());
        contentValues.put(NameColumnName, this.getName());
        contentValues.put(LocalNameColumnName, this.getLocalName());
        contentValues.put(Code2ColumnName, this.getCode2());
        return contentValues;
    }

    private static Country fromCursor(Cursor cursor) {
        Country item = new Country();
        // Columns are read by their index in ALL_COLUMNS_AS_LIST, which lines up only because
        // every query here projects ALL_COLUMNS; for example code_2 is read from index 5.
        item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setCurrencyID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(CurrencyIDColumnName)));
        item.setCode(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(CodeColumnName)));
        item.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        item.setLocalName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(LocalNameColumnName)));
        item.setCode2(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(Code2ColumnName)));
        return item;
    }

    private static List<Country> performQueryToFetchList(Cursor cursor) {
        List<Country> list = new ArrayList<>();
        // On an empty result the loop is skipped and an empty list is returned. The cursor is
        // closed here, so callers must not use it afterwards.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Country item = Country.fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /* Database associations */

    private void attachCurrency(SQLiteDatabase database) {
        this.setCurrency(Currency.get(database, this.getCurrencyID()));
    }

    /* Getter */

    public static List<Country> getAll(SQLiteDatabase database) {
        // Each country then costs one more query for its currency, so a table of N countries runs
        // N + 1 queries.
        Cursor cursor = database.query(TableName, ALL_COLUMNS, null, null, null, null, null);
        List<Country> result = Country.performQueryToFetchList(cursor);
        for(Country country: result) {
            country.attachCurrency(database);
        }
        return result;
    }

    public static Country get(SQLiteDatabase database, long identifier) {
        Country result = null;
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[] { Long.toString(identifier) },
                null, null, null);
        // No row with this id leaves result null; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            result = Country.fromCursor(cursor);
            result.attachCurrency(database);
        }
        cursor.close();
        return result;
    }
    /**
     * Looks a country up by its code_2 column. If there is no match, -1 is returned. If several
     * rows match, only the first one is used.
     */
    public static long getLocalizationId(SQLiteDatabase database, String Localization) {
        // No currency is attached here, since only the identifier is returned.
        Country result = null;
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                Code2ColumnName +" = ?",
                new String[] { Localization },
                null, null, null);
        if (cursor.moveToFirst()) {
            result = Country.fromCursor(cursor);
        }
        cursor.close();

        return result != null ? result.getIdentifier() : -1;
    }
}
