/*
 * Holds one currency row, mapped to JSON through Gson annotations and to the SQLite table
 * Currency, and formats amounts in that currency. Reads project ALL_COLUMNS and build objects with
 * fromCursor; writes go through toContentValues. The symbol position is kept as the raw string
 * that was read or received, so it is written back unchanged. It becomes a
 * FizzupTypes.SignPosition only through getSymbolPosition, which formatValueAsString uses together
 * with round to build a display string.
 */
package com.torlano.fizzup.model.core.localization;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.utils.CursorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class Currency implements FizzupSynchronizedObject, Serializable {

	// Identifier

	public static final String IdentifierColumnName = "_id";

	@SerializedName("id")
	@Expose
	private long identifier;

	private Currency() {}

	public long getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(long identifier) {
		this.identifier = identifier;
	}

	// Symbol

	public static final String SymbolColumnName = "symbol";

	@SerializedName("symbol")
	@Expose
	private String symbol;

	public String getSymbol() {
		return this.symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	// Symbol position

	public static final String SymbolPositionColumnName = "symbol_position";

	/**
	 * Raw text; getSymbolPosition decodes it and gives FizzupSignPositionUndefined for null or any
	 * value other than the two known strings.
	 */
	@SerializedName("symbol_position")
	@Expose
	private String symbolPosition;

	private String getSymbolPositionAsString() {
		return this.symbolPosition;
	}

	public FizzupTypes.SignPosition getSymbolPosition() {
		return FizzupTypes.stringToSignPosition(this.symbolPosition);
	}

	/**
	 * Private: in the shown code only fromCursor sets the position.
	 */
	private void setSymbolPosition(String symbolPosition) {
		this.symbolPosition = symbolPosition;
	}

	// Code

	public static final String CodeColumnName = "code";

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

	public static final String NameColumnName = "name";

	@SerializedName("name")
	@Expose
	private String name;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Euro change rate

	public static final String EuroChangeRateColumnName = "euro_change_rate";

	/**
	 * A boxed Float, so the field can hold null; toContentValues puts it into the column as it
	 * stands.
	 */
	@SerializedName("euro_change_rate")
	@Expose
	private Float euroChangeRate;

	public Float getEuroChangeRate() {
		return this.euroChangeRate;
	}

	public void setEuroChangeRate(Float euroChangeRate) {
		this.euroChangeRate = euroChangeRate;
	}

	/* Table description */

	public static final String TableName = "Currency";

	/* All columns */

	private static final String[] ALL_COLUMNS = {
			IdentifierColumnName, SymbolColumnName,
			SymbolPositionColumnName, CodeColumnName,
			NameColumnName, EuroChangeRateColumnName
	};

	/**
	 * fromCursor reads each column at its index in this list, which matches the projection only
	 * because every query here uses ALL_COLUMNS.
	 */
	private static final List<String> ALL_COLUMNS_AS_LIST = Arrays
			.asList(ALL_COLUMNS);

	/* Database operation primitives */

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // Same replace-on-conflict insert as Country; false means the insert returned -1 and
        // nothing was stored.
        return database.insertWithOnConflict(
                TableName,
                null,
                this.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // True only when a row with this identifier existed and was changed.
        return database.updateWithOnConflict(
                TableName,
                this.toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(this.getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(IdentifierColumnName, this.getIdentifier());
        contentValues.put(SymbolColumnName, this.getSymbol());
        contentValues.put(SymbolPositionColumnName,
                this.getSymbolPositionAsString());
        contentValues.put(CodeColumnName, this.getCode());
        contentValues.put(NameColumnName, this.getName());
        contentValues.put(EuroChangeRateColumnName, this.getEuroChangeRate());
        return contentValues;
    }

    private static Currency fromCursor(Cursor cursor) {
        Currency item = new Currency();
        item.setIdentifier(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setSymbol(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SymbolColumnName)));
        item.setSymbolPosition(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SymbolPositionColumnName)));
        item.setCode(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(CodeColumnName)));
        item.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        item.setEuroChangeRate(CursorUtils.getFloat(cursor, ALL_COLUMNS_AS_LIST.indexOf(EuroChangeRateColumnName)));
        return item;
    }

	private static List<Currency> performQueryToFetchList(Cursor cursor) {
		List<Currency> list = new ArrayList<Currency>();
		// On an empty result the loop is skipped and an empty list is returned; the cursor is
		// closed before returning.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Currency item = Currency.fromCursor(cursor);
			list.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/* Getters */

	public static List<Currency> getAll(SQLiteDatabase database) {
		// Unlike Country.getAll nothing is attached afterwards, so this runs a single query.
		Cursor cursor = database.query(TableName,
				ALL_COLUMNS, null, null, null, null, null);
		return Currency.performQueryToFetchList(cursor);
	}
	
	public static Currency get(SQLiteDatabase database, long currencyID) {
		Currency result = null;
		Cursor cursor = database.query(TableName,
				ALL_COLUMNS, IdentifierColumnName +" = ?",
				new String[] { Long.toString(currencyID) }, null, null, null);
		if (cursor.moveToFirst())
			result = Currency.fromCursor(cursor);
		cursor.close();
		return result;
	}
	
	/**
	 * Code matching is exact; if several rows match only the first is used, and no match returns
	 * null.
	 */
	public static Currency getByCode(SQLiteDatabase database, String currencyCode) {
		Currency result = null;
		Cursor cursor = database.query(TableName,
				ALL_COLUMNS, CodeColumnName +" = ?",
				new String[] { currencyCode }, null, null, null);
		if (cursor.moveToFirst())
			result = Currency.fromCursor(cursor);
		cursor.close();
		return result;
	}
	
	public String formatValueAsString(float value) {
		// Only a Right position puts the symbol after the number, separated by a space; Left or
		// Undefined, the latter also covering a null or unknown stored position, puts the symbol
		// straight before it. NumberFormat.getInstance() follows the default locale and drops
		// trailing zeros: with "$" on the left, 12.999f floors to 12.99 and prints "$12.99", while
		// 12.5f prints "$12.5".
		if (this.getSymbolPosition() == FizzupTypes.SignPosition.FizzupSignPositionRight) {
			return NumberFormat.getInstance().format(Currency.round(value, 2))
					+ " " + this.getSymbol();
		} else {
			return this.getSymbol()
					+ NumberFormat.getInstance().format(Currency.round(value, 2));
		}
	}
	
	// Truncates (floors) the value to the given number of decimal places
	public static double round(float value, int places) 
	{
	    // A negative places value throws an IllegalArgumentException with no message.
	    if (places < 0) { 
	    	throw new IllegalArgumentException();
	    }
	    long factor = (long) Math.pow(10, places);
	    // Floors rather than rounds, so for 2 places 1.999 becomes 1.99 and -1.001 becomes -1.01.
	    // The float's shortest decimal form is floored, so 0.29f stays 0.29 rather than 0.28.
	    double result = new BigDecimal(Float.toString(value))
	    		.setScale(places, RoundingMode.FLOOR).doubleValue();
	    // The floored BigDecimal comes back as the nearest double, so 1.99 may be held as a close
	    // binary value; NumberFormat in formatValueAsString prints it as 1.99 again.
	    return result;
	}

}
