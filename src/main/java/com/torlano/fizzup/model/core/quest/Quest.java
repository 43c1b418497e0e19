/*
 * Models a quest stored in the SQLite table "Quest": category id, reward amount, secret flag,
 * nullable position, slug and integer status. Rows come from cursors through fromCursor. Every
 * public lookup then calls addLinkedData, which attaches the category and the translation for the
 * favorite language. getQuestDictionary groups ongoing quests, ordered by position, under the
 * translated title of each active category. It also lists those titles under the key "categories".
 * hasBeenDone checks a single quest against a member's MemberQuest rows.
 */
package com.torlano.fizzup.model.core.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.base.FizzupTypes;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.utils.CursorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Quest implements FizzupSynchronizedObject, Serializable{

    /**
     * Dictionary key for the ordered list of category titles; every other key in that map is a
     * category title.
     */
    public static final String QuestDictionaryCategoriesKey = "categories";

    // Persistence

    public static final String TableName = "Quest";

    public static final String IdentifierColumnName = "_id";
    public static final String CategoryIDColumnName = "quest_category_id";
    public static final String RewardFizzupAmountColumnName = "fizzup";
    public static final String IsSecretColumnName = "is_secret";
    public static final String PositionColumnName = "position";
    public static final String SlugColumnName = "slug";
    public static final String StatusColumnName = "status";

    private static final String[] ALL_COLUMNS = new String[]{
            IdentifierColumnName,
            CategoryIDColumnName,
            RewardFizzupAmountColumnName,
            IsSecretColumnName,
            PositionColumnName,
            SlugColumnName,
            StatusColumnName
    };
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // An insert with an existing _id replaces that row; success means a positive row id came
        // back.
        return database.insertWithOnConflict(TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // False when no row has this identifier; no row is created.
        return database.updateWithOnConflict(this.TableName, this.toContentValues(), this.IdentifierColumnName + " = ?", new String[]{ String.valueOf(this.getIdentifier()) }, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(CategoryIDColumnName, this.getCategoryID());
        result.put(RewardFizzupAmountColumnName, this.getRewardFizzupAmount());
        // The boolean goes through ContentValues; fromCursor reads the column back as int and
        // treats any value above 0 as true.
        result.put(IsSecretColumnName, this.getIsSecret());
        result.put(PositionColumnName, this.getPosition());
        result.put(SlugColumnName, this.getSlug());
        // The raw int is stored, not the enum, so the column holds whatever
        // FizzupTypes.statusToInt produced.
        result.put(StatusColumnName, this.getStatusAsInt());
        return result;
    }

    private static Quest fromCursor(Cursor c) {
        Quest item = new Quest();

        // Indexes follow ALL_COLUMNS order and assume that projection, e.g. SlugColumnName is
        // index 5.
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setCategoryID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(CategoryIDColumnName)));
        item.setRewardFizzupAmount(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(RewardFizzupAmountColumnName)));
        item.setIsSecret(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsSecretColumnName)) > 0);
        item.setPosition(CursorUtils.getInteger(c, ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));
        item.setSlug(c.getString(ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName)));
        item.setStatus(c.getInt(ALL_COLUMNS_AS_LIST.indexOf(StatusColumnName)));

        return item;
    }

    private static List<Quest> performQueryToFetchList(Cursor cursor) {
        List<Quest> list = new ArrayList<>();

        // An empty cursor gives an empty list; the cursor is closed here.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Quest item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    /**
     * The language comes from Language.getFavorite, which queries the legacy database, while
     * translation and category use the database passed in. Each call makes its own lookups, so
     * loading N quests runs these queries N times.
     */
    private void addLinkedData(SQLiteDatabase database) {
        Language language = Language.getFavorite();
        attachTranslation(database, language);
        attachCategory(database);
    }

    private void attachTranslation(SQLiteDatabase database, Language language) {
        setTranslation(QuestTranslation.get(database, this, language));
    }
    private void attachCategory(SQLiteDatabase database) {
        setCategory(QuestCategory.get(database, this.getCategoryID()));
    }

    // Description

    @Expose
    @SerializedName("id")
    private long identifier;

    public long getIdentifier() { return identifier; }
    public void setIdentifier(long identifier) { this.identifier = identifier; }

    @Expose
    @SerializedName("quest_category_id")
    private long categoryID;

    public long getCategoryID() { return categoryID; }
    public void setCategoryID(long categoryID) { this.categoryID = categoryID; }

    @Expose
    @SerializedName("fizzup")
    private int rewardFizzupAmount;

    public int getRewardFizzupAmount() { return rewardFizzupAmount; }
    public void setRewardFizzupAmount(int rewardFizzupAmount) { this.rewardFizzupAmount = rewardFizzupAmount; }

    @Expose
    @SerializedName("is_secret")
    private int isSecret;

    /**
     * Stored as an int, so any positive value reads as true; the setter writes only 1 or 0.
     */
    public boolean getIsSecret() { return isSecret > 0; }
    public void setIsSecret(boolean isSecret) { this.isSecret = isSecret ? 1 : 0; }

    @Expose
    @SerializedName("position")
    private Integer position;

    /**
     * Unlike the other numeric fields, position is an Integer and can hold null; it drives the
     * ascending order in the per-category query.
     */
    public Integer getPosition() { return position; }
    public void setPosition(Integer position) {this.position = position; }

    @Expose
    @SerializedName("slug")
    private String slug;

    public String getSlug() { return slug; }
    public void setSlug(String slug) { this.slug = slug; }

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * The public pair converts through FizzupTypes, while persistence uses the private int pair so
     * the stored value is exactly the raw status.
     */
    public FizzupTypes.FizzupStatus getStatus() { return FizzupTypes.intToStatus(this.status); }
    public void setStatus(FizzupTypes.FizzupStatus status) { setStatus(FizzupTypes.statusToInt(status)); }
    private int getStatusAsInt() { return this.status; }
    private void setStatus(int status) { this.status = status; }

    // Links

    private QuestTranslation translation;

    public QuestTranslation getTranslation() { return translation; }
    public void setTranslation(QuestTranslation translation) { this.translation = translation; }

    private QuestCategory category;

    public QuestCategory getCategory() { return category; }
    public void setCategory(QuestCategory category) { this.category = category; }

    //Queries

    public static List<Quest> getAll(SQLiteDatabase database) {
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
        // Linked data is attached only after the cursor has been read into a list and closed.
        List<Quest> result = performQueryToFetchList(cursor);

        // Adding linked data
        for (Quest item : result)
            item.addLinkedData(database);

        return result;
    }

    public static Quest get(SQLiteDatabase database, long identifier) {
        Quest result = null;
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                IdentifierColumnName + " = ?",
                new String[]{
                        Long.toString(identifier)
                },
                null,
                null,
                null
        );
        // Null when the identifier matches no row; linked data is added only to a found quest.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);

            // Adding linked data
            result.addLinkedData(database);
        }
        cursor.close();

        return result;
    }

    public static Quest get(SQLiteDatabase database, String slug) {
        Quest result = null;
        Cursor cursor = database.query(
                TableName,
                ALL_COLUMNS,
                SlugColumnName + " = ?",
                new String[]{
                        slug
                },
                null,
                null,
                null
        );
        // Only the first row with this slug is used; null when none matches.
        if (cursor.moveToFirst()) {
            result = fromCursor(cursor);

            // Adding linked data
            result.addLinkedData(database);
        }
        cursor.close();

        return result;
    }

    /**
     * For each active category, the translated title is appended to the ordered list and mapped to
     * that category's quests. For example, titles "Cardio" and "Core" give keys "Cardio", "Core"
     * and "categories" → ["Cardio", "Core"].
     */
    public static HashMap<String, Object> getQuestDictionary(SQLiteDatabase database, Language language) {
        //Retrieve all active QuestCategory
        HashMap<String, Object> result = new HashMap<String, Object>();
        List<QuestCategory> questCategories = QuestCategory.getActive(database);

        List<String> categories = new ArrayList<String>();
        String title;

        for (QuestCategory category : questCategories){
            // Every active category must carry a translation here; a null translation would throw
            // before any map entry is added.
            title = category.getTranslation().getTitle();
            categories.add(title);
            result.put(title, Quest.get(database, category));
        }
        result.put(QuestDictionaryCategoriesKey, categories);

        return result;
    }

    /**
     * Queries the member's rows on every call; true as soon as one row's quest_id equals this
     * identifier.
     */
    public boolean hasBeenDone(SQLiteDatabase database, Member member){
        boolean questResult = false;
        List<MemberQuest> memberQuests = MemberQuest.get(database, member);
        for(MemberQuest memberQuest : memberQuests){
            if(memberQuest.getQuestID() == this.getIdentifier()){
                questResult = true;
                break;
            }
        }
        return questResult;
    }

    /**
     * Keeps only quests of the category whose status is ongoing, ordered by position ascending,
     * and attaches linked data to each.
     */
    private static List<Quest> get(SQLiteDatabase database, QuestCategory questCategory) {
        Cursor cursor = database
                .query(
                        TableName,
                        ALL_COLUMNS,
                        CategoryIDColumnName + " = ? AND " + StatusColumnName + " = ?",
                        new String[]{
                                Long.toString(questCategory.getIdentifier()),
                                Integer.toString(FizzupTypes.statusToInt(FizzupTypes.FizzupStatus.FizzupStatusOngoing))
                        },
                        null,
                        null,
                        PositionColumnName + " ASC"
                );
        List<Quest> result = performQueryToFetchList(cursor);

        // Adding linked data
        for (Quest item : result)
            item.addLinkedData(database);

        return result;
    }

    /**
     * Instances are created by fromCursor within this class.
     */
    private Quest() {}

}
