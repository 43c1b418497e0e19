/*
 * Maps subscription offers between JSON (Gson field names), rows of an Android SQLite table named
 * Subscription, and Java objects. Rows are written from toContentValues, either by a
 * replace-on-conflict insert or by an update matched on _id. The query helpers project ALL_COLUMNS
 * and turn each cursor row into an object with fromCursor. They then close the cursor and attach a
 * translation for the favourite language. onUpgrade changes the schema or seeds rows depending on
 * the old schema version, objects sort by subscription length in months, and a deprecated path
 * formats store prices through an attached Currency.
 */
package com.torlano.fizzup.model.core.Subscriptions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Currency;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The only constructor is private, so code outside this class cannot build instances with new; the
 * queries below create them through fromCursor.
 */
public class Subscriptions implements FizzupSynchronizedObject, Serializable, Comparable<Subscriptions> {

    // Table name
    public static final String TableName = "Subscription";
    /**
     * These column names are shared by the ALTER TABLE statements, toContentValues, ALL_COLUMNS
     * and the raw join query. Each matches the Gson serialized name of its field, except the
     * identifier, which is id in JSON and _id here.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String MarketingSubscriptionIdColumnName = "marketing_testing_subscription_id";
    public static final String LocalizationCountryIdColumnName = "localization_country_id";
    public static final String PriceColumnName = "price";
    public static final String OriginalPriceColumnName = "original_price";
    public static final String InitialPriceColumnName = "initial_price";
    public static final String FizzupPriceColumnName = "fizzup_price";
    public static final String DurationColumnName = "duration";
    public static final String StoreProductIdColumnName = "store_product_id";
    public static final String StatusColumnName = "status";
    public static final String OriginalSubscriptionIdColumnName = "original_subscription_id";

    @Expose
    @SerializedName("id")
    private long identifier;

    @Expose
    @SerializedName("marketing_testing_subscription_id")
    private String marketingSubscriptionId;

    @Expose
    @SerializedName("localization_country_id")
    private int localizationCountryId;

    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("original_price")
    private float originalPrice;

    @Expose
    @SerializedName("initial_price")
    private float initialPrice;

    @Expose
    @SerializedName("fizzup_price")
    private int fizzupPrice;

    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("store_product_id")
    private String storeProductId;

    @Expose
    @SerializedName("status")
    private int status;

    private SubscriptionTranslation translation;


    /**
     * It is set only through attachCurrency and read by getFormattedPrice.
     */
    @Deprecated
    private Currency mCurrency;

    /**
     * Holds the _id of another Subscription row. The seed rows in onUpgrade use 0 when there is
     * none, and row 154 points at 152.
     */
    @Expose
    @SerializedName("original_subscription_id")
    private int OriginalSubscriptionId;

    private Subscriptions originalSubscription;


    public void setMarketingSubscriptionId(String marketingSubscriptionId) {
        this.marketingSubscriptionId = marketingSubscriptionId;
    }

    public void setLocalizationCountryId(int localizationCountryId) {
        this.localizationCountryId = localizationCountryId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setInitialPrice(float initialPrice) {
        this.initialPrice = initialPrice;
    }

    public void setFizzupPrice(int fizzupPrice) {
        this.fizzupPrice = fizzupPrice;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStoreProductId(String storeProductId) {
        this.storeProductId = storeProductId;
    }

    public String getMarketingSubscriptionId() {
        return marketingSubscriptionId;
    }

    public int getLocalizationCountryId() {
        return localizationCountryId;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getInitialPrice() {
        return initialPrice;
    }

    public int getFizzupPrice() {
        return fizzupPrice;
    }

    public String getDuration() {
        return duration;
    }

    public String getStoreProductId() {
        // Lower-cases on read, so toContentValues also stores the id lower-cased: Com.App.Month is
        // saved and returned as com.app.month. A null id stays null.
        return (storeProductId != null ? storeProductId.toLowerCase() : null);
    }

    ///
    // Constructor - Getter - Setter Methods
    ///

    // Constructor
    private Subscriptions() {
    }

    public int getOriginalSubscriptionId() {
        return OriginalSubscriptionId;
    }

    public void setOriginalSubscriptionId(int originalSubscriptionId) {
        OriginalSubscriptionId = originalSubscriptionId;
    }

    public long getIdentifier() {
        return identifier;
    }

    public void setIdentifier(long identifier) {
        this.identifier = identifier;
    }

    // Status Getter/Setter Methods
    public FizzupTypes.FizzupStatus getStatus() {
        // The column keeps a raw int code, and each read converts it to the enum through the
        // shared status mapping.
        return FizzupTypes.intToStatus(status);
    }

    public void setStatus(FizzupTypes.FizzupStatus status) {
        // Stores the enum as its int code, so this overload and the int one share a single field.
        setStatus(FizzupTypes.statusToInt(status));
    }

    /**
     * toContentValues uses this to write the raw code without a round trip through the enum.
     */
    private int getStatusAsInt() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // Translation Getter/Setter Methods
    public SubscriptionTranslation getTranslation() {
        return translation;
    }

    public void setTranslation(SubscriptionTranslation translation) {
        this.translation = translation;
    }

    /**
     * Migration hook keyed only on oldVersion; newVersion is not read. Each case ends with break,
     * so a call does only the work of the case matching oldVersion, and any other version changes
     * nothing.
     */
    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 16: {
                // The added price columns use DECIMAL(5,2), which SQLite stores with numeric
                // affinity. Existing rows get NULL in the new columns.
                database.execSQL("ALTER TABLE `" + TableName + "` ADD COLUMN `" + OriginalPriceColumnName + "` DECIMAL (5,2)");
                database.execSQL("ALTER TABLE `" + TableName + "` ADD COLUMN `" + InitialPriceColumnName + "` DECIMAL (5,2)");
                database.execSQL("ALTER TABLE `" + TableName + "` ADD COLUMN `" + OriginalSubscriptionIdColumnName + "` INT");
                break;
            }
            case 17: {
                // One ContentValues is reused for all four seed rows. Every key is put again
                // before each insert, so each row gets its own full set of values rather than
                // leftovers from the previous row.
                ContentValues content = new ContentValues();
                content.put(IdentifierColumnName, 152);
                content.put(LocalizationCountryIdColumnName, "");
                content.put(PriceColumnName, 0);
                content.put(FizzupPriceColumnName, 0);
                content.put(DurationColumnName, "P1M");
                content.put(StoreProductIdColumnName, "com.fizzup.androidfizzup.v1.subscription.1month.a");
                content.put(StatusColumnName, 3);
                content.put(MarketingSubscriptionIdColumnName, 6);
                content.put(OriginalPriceColumnName, 0);
                content.put(InitialPriceColumnName, 0);
                content.put(OriginalSubscriptionIdColumnName, 0);
                // CONFLICT_REPLACE lets the seed run again without failing: a row with the same
                // _id is replaced instead of causing a constraint error.
                database.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 153);
                content.put(LocalizationCountryIdColumnName, "");
                content.put(PriceColumnName, 0);
                content.put(FizzupPriceColumnName, 0);
                content.put(DurationColumnName, "P12M");
                content.put(StoreProductIdColumnName, "com.fizzup.androidfizzup.v1.subscription.1year.a");
                content.put(StatusColumnName, 3);
                content.put(MarketingSubscriptionIdColumnName, 6);
                content.put(OriginalPriceColumnName, 0);
                content.put(InitialPriceColumnName, 0);
                content.put(OriginalSubscriptionIdColumnName, 0);
                database.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 154);
                content.put(LocalizationCountryIdColumnName, "");
                content.put(PriceColumnName, 0);
                content.put(FizzupPriceColumnName, 0);
                content.put(DurationColumnName, "P1M");
                content.put(StoreProductIdColumnName, "com.fizzup.androidfizzup.v1.subscription.1month.a");
                content.put(StatusColumnName, 3);
                content.put(MarketingSubscriptionIdColumnName, 6);
                content.put(OriginalPriceColumnName, 0);
                content.put(InitialPriceColumnName, 0);
                // Rows 152 and 153 have no original row, while 154 links back to 152 and 155 links
                // back to 153 through original_subscription_id.
                content.put(OriginalSubscriptionIdColumnName, 152);
                database.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                content.put(IdentifierColumnName, 155);
                content.put(LocalizationCountryIdColumnName, "");
                content.put(PriceColumnName, 0);
                content.put(FizzupPriceColumnName, 0);
                content.put(DurationColumnName, "P12M");
                content.put(StoreProductIdColumnName, "com.fizzup.androidfizzup.v1.subscription.1year.a.incentive");
                content.put(StatusColumnName, 3);
                content.put(MarketingSubscriptionIdColumnName, 6);
                content.put(OriginalPriceColumnName, 0);
                content.put(InitialPriceColumnName, 0);
                content.put(OriginalSubscriptionIdColumnName, 153);
                database.insertWithOnConflict(TableName, null, content, SQLiteDatabase.CONFLICT_REPLACE);

                break;
            }
        }
    }

    ///
    // Database insertion/deletion/update
    ///

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // Inserting content values in database
        long modifications = database.insertWithOnConflict(TableName, null, toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        // Query has been successful
        return (modifications > 0);
    }

    /**
     * Matches the row by _id and rewrites every column that toContentValues produces, _id
     * included.
     */
    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // CONFLICT_NONE leaves constraint violations to SQLite's default ABORT handling. The
        // return value counts the rows changed, so an identifier not present in the table yields
        // false.
        int modifications = database.updateWithOnConflict(
                TableName, toContentValues(),
                IdentifierColumnName + " = ?",
                new String[]{String.valueOf(getIdentifier())},
                SQLiteDatabase.CONFLICT_NONE
        );
        return (modifications > 0);
    }

    /**
     * Builds the row used by both insert and update. Floats go in as REAL values, and the status
     * goes in as its raw int code.
     */
    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, getIdentifier());
        result.put(MarketingSubscriptionIdColumnName, getMarketingSubscriptionId());
        result.put(LocalizationCountryIdColumnName, getLocalizationCountryId());
        result.put(OriginalSubscriptionIdColumnName, getOriginalSubscriptionId());

        result.put(PriceColumnName, getPrice());
        result.put(OriginalPriceColumnName, getOriginalPrice());
        result.put(InitialPriceColumnName, getInitialPrice());
        result.put(DurationColumnName, getDuration());

        result.put(StoreProductIdColumnName, getStoreProductId());
        result.put(StatusColumnName, getStatusAsInt());

        return result;
    }

    // Attach the translation in the user's favorite language
    private void addLinkedData(SQLiteDatabase database) {
        // The favourite language is read on every call, so objects loaded before and after a
        // language change can carry different translations.
        Language favoriteLanguage = Language.getFavorite();
        addTranslation(database, favoriteLanguage);
    }

    private void addTranslation(SQLiteDatabase database, Language language) {
        // Whatever SubscriptionTranslation.get returns is stored as is, and it replaces any
        // earlier translation.
        setTranslation(SubscriptionTranslation.get(database, this, language));
    }

    // Columns read from the Subscription table
    private static final String[] ALL_COLUMNS = {
            IdentifierColumnName,
            LocalizationCountryIdColumnName,
            PriceColumnName,
            FizzupPriceColumnName,
            DurationColumnName,
            StoreProductIdColumnName,
            StatusColumnName,
            MarketingSubscriptionIdColumnName,
            OriginalPriceColumnName,
            InitialPriceColumnName,
            OriginalSubscriptionIdColumnName
    };

    /**
     * fromCursor uses this list view over ALL_COLUMNS to turn a column name into its projection
     * index; for example, PriceColumnName gives 2.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * Reads columns by position, not by name, so it assumes the cursor's columns come in
     * ALL_COLUMNS order. It sets the same fields that toContentValues writes, and translation and
     * originalSubscription stay unset.
     */
    private static Subscriptions fromCursor(Cursor c) {
        // Get Data From Cursor
        Subscriptions item = new Subscriptions();

        // indexOf scans the eleven-entry list on each call, so every field costs a short linear
        // search.
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setMarketingSubscriptionId(c.getString(ALL_COLUMNS_AS_LIST.indexOf(MarketingSubscriptionIdColumnName)));
        item.setLocalizationCountryId(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(LocalizationCountryIdColumnName)));
        item.setOriginalSubscriptionId(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(OriginalSubscriptionIdColumnName)));

        item.setPrice(c.getFloat(ALL_COLUMNS_AS_LIST.indexOf(PriceColumnName)));
        item.setOriginalPrice(c.getFloat(ALL_COLUMNS_AS_LIST.indexOf(OriginalPriceColumnName)));
        item.setInitialPrice(c.getFloat(ALL_COLUMNS_AS_LIST.indexOf(InitialPriceColumnName)));
        item.setDuration((c.getString(ALL_COLUMNS_AS_LIST.indexOf(DurationColumnName))));

        item.setStoreProductId(c.getString(ALL_COLUMNS_AS_LIST.indexOf(StoreProductIdColumnName)));
        item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));

        return item;
    }

    /**
     * Consumes and closes the cursor, so callers must not use it afterwards. For an empty result
     * moveToFirst fails, isAfterLast is already true, and an empty list is returned.
     */
    private static List<Subscriptions> performQueryToFetchList(Cursor cursor) {
        // Create list of subscriptions
        List<Subscriptions> list = new ArrayList<>();

        // Browse cursor and add subscriptions to the list
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Subscriptions item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }

        // Clean up and return the list
        cursor.close();
        return list;
    }

    // Retrieving all subscriptions with status 3
    public static List<Subscriptions> getAll(SQLiteDatabase database) {
        // Reads only rows whose status equals 3. There is no ORDER BY, so the list follows
        // whatever order SQLite returns.
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                StatusColumnName + " = ?",
                new String[]{Long.toString(3L)},
                null, null, null, null
        );

        // Return the list
        List<Subscriptions> result = performQueryToFetchList(cursor);

        // Add linked data
        for (Subscriptions trainingHardware : result) {
            // Each subscription gets its translation through a separate
            // SubscriptionTranslation.get call, made after the cursor is already closed.
            trainingHardware.addLinkedData(database);
        }

        return result;
    }

    /**
     * Returns up to four status-3 subscriptions linked through the MarketingTesting table to the
     * row whose slug equals marketing.
     */
    public static List<Subscriptions> getAllSubscriptions(String marketing) {
        // Uses the legacy database handle from the database class instead of taking one as a
        // parameter.
        SQLiteDatabase database = FizzupDatabase.getLegacyDatabase();
        Language.getFavorite();

        // Joins s.marketing_testing_subscription_id to t._id and orders by _id descending. With
        // five matching rows numbered 10 to 14, the result is 14, 13, 12 and 11.
        String rawQuery = String.format(
                "SELECT s.* FROM %s s " +
                        "INNER JOIN %s t ON s.%s = t.%s " +
                        "WHERE t.%s = ? AND s.%s = 3 " +
                        "ORDER BY s.%s DESC LIMIT 4",
                TableName,
                "MarketingTesting",
                MarketingSubscriptionIdColumnName,
                "_id",
                "slug",
                StatusColumnName,
                IdentifierColumnName
        );

        // The slug is bound as a query argument, while String.format only inserts fixed table and
        // column names.
        Cursor cursor = database.rawQuery(rawQuery, new String[]{marketing});
        List<Subscriptions> result = performQueryToFetchList(cursor);

        // Add linked data
        for (Subscriptions subscription : result) {
            subscription.addLinkedData(database);
        }

        return result;
    }

    public Subscriptions getOriginalSubscription() {
        return originalSubscription;
    }

    public void setOriginalSubscription(Subscriptions originalSubscription) {
        this.originalSubscription = originalSubscription;
    }

    /**
     * Maps ISO-8601 period codes, ignoring case: P1M gives 1, P3M gives 3 and P12M gives 12, while
     * any other code, such as P6M, gives 0. A null duration throws NullPointerException at the
     * first equalsIgnoreCase.
     */
    public int getDurationInMonth() {
        return (getDuration().equalsIgnoreCase("P1M") ? 1 :
                (getDuration().equalsIgnoreCase("P12M") ? 12 :
                        (getDuration().equalsIgnoreCase("P3M") ? 3 : 0)));
    }

    @Override
    public int compareTo(Subscriptions another) {
        // Sorts by length in months: P1M against P12M gives 1 - 12 = -11, so the monthly offer
        // comes first. Unknown durations count as 0 and sort before all known ones. Results stay
        // between 0 and 12 months, so the subtraction cannot overflow.
        return getDurationInMonth() - another.getDurationInMonth();
    }

    // region Deprecated methods

    @Deprecated
    private void attachCurrency(Currency currency) {
        mCurrency = currency;
    }

    @Deprecated
    public Currency getCurrency() {
        return mCurrency;
    }

    @Deprecated
    public String getFormattedPrice(String storePrice) {
        String formattedPrice;

        // A null store price produces fixed placeholder text instead of a formatted amount.
        if (storePrice == null)
            formattedPrice = "No store price!";
        else {
            // storePrice must parse as a number such as 4.99; anything else makes parseFloat throw
            // NumberFormatException. The formatting step then needs a Currency attached through
            // attachCurrency.
            Float price = Float.parseFloat(storePrice);
            formattedPrice = getCurrency().formatValueAsString(price);
        }
        return formattedPrice;
    }
    // endregion
}
