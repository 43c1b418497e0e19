/*
 * Records which quests a member has completed, as rows of member_id and quest_id in the SQLite
 * table "MemberQuest". An insert with identifier 0 first takes MAX(_id) + 1 as its id. Rows can be
 * read by id or by member and deleted per member. getCountUnlock builds the quest dictionary for
 * the favorite language and stores the member's rows in a static list. checkIfQuestWasDone then
 * reads that list to count which dictionary quests appear in it.
 */
package com.torlano.fizzup.model.core.quest;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.user.Member;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MemberQuest implements FizzupSynchronizedObject, Serializable {

    public static final String TableName = "MemberQuest";

    public static final String IdentifierColumnName = "_id";
    public static final String MemberIDColumnName = "member_id";
    public static final String QuestIDColumnName = "quest_id";

    /**
     * The projection order here sets the cursor indexes that fromCursor looks up through
     * ALL_COLUMNS_AS_LIST, e.g. QuestIDColumnName is index 2.
     */
    private static final String[] ALL_COLUMNS = new String[]{
        IdentifierColumnName,
        MemberIDColumnName,
        QuestIDColumnName
    };
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    /**
     * A MAX aggregate without GROUP BY yields one row, so the result is normally that maximum plus
     * one. For example, a highest _id of 41 gives 42. The value is read with getInt.
     */
    public static long getSuitableID(SQLiteDatabase database) {
        // Takes the max ID directly from the database and adds one
        long result = 1;

        Cursor cursor = database.rawQuery("SELECT MAX(`" + IdentifierColumnName + "`) FROM `" + MemberQuest.TableName + "`", null);
        if (cursor.moveToFirst())
            result = cursor.getInt(0) + 1;
        cursor.close();

        return result;
    }

    @Override
    public boolean insertInDatabase(SQLiteDatabase database) {
        // Identifier 0 means "not yet assigned". It is replaced before toContentValues runs, so
        // the row is stored with the computed id rather than 0. Any nonzero id is kept as given.
        if (getIdentifier() == 0)
            setIdentifier(MemberQuest.getSuitableID(database));
        // CONFLICT_REPLACE overwrites a row with the same _id; a positive returned row id counts
        // as success.
        return database.insertWithOnConflict(MemberQuest.TableName, null, this.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) > 0;
    }

    @Override
    public boolean updateInDatabase(SQLiteDatabase database) {
        // True only when a row with this identifier exists and was updated; nothing is inserted
        // otherwise.
        return database.updateWithOnConflict(this.TableName, this.toContentValues(), this.IdentifierColumnName + " = ?", new String[]{ String.valueOf(this.getIdentifier()) }, SQLiteDatabase.CONFLICT_NONE) > 0;
    }

    private ContentValues toContentValues() {
        ContentValues result = new ContentValues();
        result.put(IdentifierColumnName, this.getIdentifier());
        result.put(MemberIDColumnName, this.getMemberID());
        result.put(QuestIDColumnName, this.getQuestID());
        return result;
    }

    private static MemberQuest fromCursor(Cursor c) {
        MemberQuest item = new MemberQuest();

        // Indexes assume the cursor was queried with ALL_COLUMNS as projection.
        item.setIdentifier(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        item.setMemberID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberIDColumnName)));
        item.setQuestID(c.getLong(ALL_COLUMNS_AS_LIST.indexOf(QuestIDColumnName)));

        return item;
    }

    private static List<MemberQuest> performQueryToFetchList(Cursor cursor) {
        List<MemberQuest> list = new ArrayList<>();

        // An empty cursor yields an empty list; the cursor is closed before returning, so it
        // cannot be reused.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MemberQuest item = fromCursor(cursor);
            list.add(item);
            cursor.moveToNext();
        }
        cursor.close();

        return list;
    }

    // Description

    @Expose
    @SerializedName("id")
    private long identifier;

    public long getIdentifier() { return identifier; }
    public void setIdentifier(long identifier) { this.identifier = identifier; }

    @Expose
    @SerializedName("member_id")
    private long memberID;

    public long getMemberID() { return memberID; }
    public void setMemberID(long memberID) { this.memberID = memberID; }

    @Expose
    @SerializedName("quest_id")
    private long questID;

    public long getQuestID() { return questID; }
    public void setQuestID(long questID) { this.questID = questID; }

    // Links

    private Quest quest;

    public Quest getQuest() { return quest; }
    public void setQuest(Quest quest) {this.quest = quest; }

    // Queries

    public static List<MemberQuest> getAll(SQLiteDatabase database) {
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
     * Returns null when no row has this identifier; otherwise only the first row is read.
     */
    public static MemberQuest get(SQLiteDatabase database, long identifier) {
        MemberQuest result = null;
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
        if (cursor.moveToFirst())
            result = fromCursor(cursor);
        cursor.close();

        return result;
    }

    /**
     * Returns every link row of the member, or an empty list when none exist.
     */
    public static List<MemberQuest> get(SQLiteDatabase database, Member member) {
        Cursor cursor = database
                .query(
                        TableName,
                        ALL_COLUMNS,
                        MemberIDColumnName + " = ?",
                        new String[]{
                                Long.toString(member.getIdentifier())
                        },
                        null,
                        null,
                        null
                );
        return performQueryToFetchList(cursor);
    }

    /**
     * Removes all of the member's rows at once; the deleted row count is discarded.
     */
    public static void delete(SQLiteDatabase database, Member member) {
        database
                .delete(
                        TableName,
                        MemberIDColumnName +" = ?",
                        new String[]{
                                Long.toString(member.getIdentifier())
                        }
                );
    }

    /**
     * Shared static state: getCountUnlock fills it, and checkIfQuestWasDone scans it, so
     * checkIfQuestWasDone only gives meaningful results after getCountUnlock has set it for the
     * same member.
     */
    static List<MemberQuest> memberQuests;

    /**
     * Counts completed quests among those in active categories with ongoing status. For example,
     * categories A with quests 1 and 2 and B with quest 3, and member rows for quests 2 and 3,
     * give 2. Quests outside the dictionary are never counted.
     */
    public static int getCountUnlock(Member member){
        int nb = 0;
        HashMap<String, Object> questsDictionnary = Quest.getQuestDictionary(FizzupDatabase.getLegacyDatabase(), Language.getFavorite());
        memberQuests = MemberQuest.get(FizzupDatabase.getLegacyDatabase(), member);
        // The casts rely on getQuestDictionary's layout: the "categories" key holds the ordered
        // title list, and each title maps to a list of that category's quests.
        ArrayList<String> categoriesList = (ArrayList<String>) questsDictionnary.get("categories");
        ArrayList<Quest> questsList;

        for(String category : categoriesList){
            questsList = (ArrayList<Quest>)questsDictionnary.get(category);

            for(Quest quest : questsList){
                if(checkIfQuestWasDone(quest))
                    nb++;
            }
        }
        return nb;
    }

    /**
     * Linear scan of the shared list that stops at the first row whose quest_id equals the quest's
     * identifier.
     */
    private static boolean checkIfQuestWasDone(Quest q){
        boolean res = false;

        for(MemberQuest memberQuest : memberQuests){
            if(memberQuest.getQuestID() == q.getIdentifier()){
                res = true;
                break;
            }
        }
        return res;
    }
}
