/*
 * Represents another member of the app as a row of the local MemberFriend table and as a
 * Gson-mapped object from the API. `toContentValues` and `fromCursor` convert between the object
 * and a row. They and the query helpers all rely on `ALL_COLUMNS` for column names and cursor
 * positions. Static queries return every friend, one friend by id, or the friends a given member
 * follows. Two network actions, opening a profile and following, first obtain a token promise and
 * then make an API call on a background task, applying the result on completion.
 */
package com.torlano.fizzup.model.core.user;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.callbackStructures.BasicCallbackBoolean;
import com.torlano.fizzup.model.apiweb.calls.APISocial;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupApplication;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.base.FizzupSynchronizedObject;
import com.torlano.fizzup.utils.ChatUtils;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.chat.ArchiveRequest;
import com.torlano.fizzup.utils.chat.ChatMessage;
import com.torlano.fizzup.utils.chat.FizzupChatMessageListener;
import com.torlano.fizzup.utils.view.HUDUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdeferred.DoneCallback;
import org.jdeferred.Promise;

/*
 * A friend is an object that represents a member of the application.
 * We use it to list other members in the app.
 */
public class Friend extends User implements FizzupSynchronizedObject, Serializable {
    /**
     * These names are used both as SQLite column names and as Gson serialized names, so the table
     * schema and the API fields must agree.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String MemberIDColumnName = "friend_of_member_id";
    public static final String IsFollowedByMemberColumnName = "is_followed";
    public static final String IsFollowedRecentlyColumnName = "is_new";
    public static final String SessionNumberColumnName = "session_no";
    public static final String CanBeCheeredColumnName = "can_be_cheered";
    public static final String CanBeCheeredByAppMemberColumnName = "can_be_cheered_by_connected";
    public static final String LastSessionDateColumnName = "session_date";
    public static final String IsFollowedByAppMemberColumnName = "is_followed_by_connected";
    public static final String IsBlockedColumnName = "is_blocked";
    public static final String NotificationsEnabledColumnName = "notifications_enabled";
    public static final String IsSponsoredColumnName = "is_sponsored";
    public static final String TableName = "MemberFriend";
    private static final String TAG = Friend.class.getSimpleName();
    /**
     * This order is the order the queries request columns in, and `fromCursor` reads each value by
     * its position in this array. Reordering or inserting here changes which cursor column each
     * setter reads.
     */
    private static final String[] ALL_COLUMNS = new String[]{
            IdentifierColumnName,
            "sex",
            "first_name",
            "email",
            "facebook_id",
            "boost",
            "boost_color",
            "file_avatar",
            "level",
            MemberIDColumnName,
            IsFollowedByMemberColumnName,
            IsFollowedRecentlyColumnName,
            SessionNumberColumnName,
            CanBeCheeredColumnName,
            LastSessionDateColumnName,
            "xmpp_username",
            "last_action",
            "training_objective_id",
            "straight_days",
            "followers_count",
            "followed_count",
            "avatar_url",
            IsSponsoredColumnName,
            "cover_url",
            "description",
            "link_website",
            "link_twitter",
            "link_facebook",
            "link_instagram",
            "link_youtube",
            "tags",
            IsBlockedColumnName,
            NotificationsEnabledColumnName,
            "golden_rhythm_color"
    };
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    //region Serializable
    @Expose
    @SerializedName(value = IsFollowedByMemberColumnName)
    private boolean isFollowedByMember;
    @Expose
    @SerializedName(value = IsFollowedRecentlyColumnName)
    private boolean isFollowedRecently;
    @Expose
    @SerializedName(value = SessionNumberColumnName)
    private int sessionNumber;
    @Expose
    @SerializedName(value = CanBeCheeredColumnName)
    private boolean canBeCheered;
    @Expose
    @SerializedName(value = LastSessionDateColumnName)
    private String lastSessionDate;
    @Expose
    @SerializedName(value = "friend_of_member_id")
    private long memberID;

    /**
     * Set only by `fromCursor`. It controls whether `setCanBeCheered` may write the change back to
     * the table.
     */
    private boolean comesFromDatabase;

    @Expose
    @SerializedName(value = "is_blocked")
    private boolean isBlocked;

    @Expose
    @SerializedName(value = "notifications_enabled")
    private boolean notificationsEnabled;

    @Expose
    @SerializedName(value = "is_sponsored")
    private boolean isSponsored;

    //endregion

    //region FizzupSynchronizedObject

    @Override
    public String getTable() {
        return TableName;
    }

    @Override
    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    @Override
    public boolean isGuest() {
        // A friend is never treated as a guest.
        return false;
    }

    @Override
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        try {
            // CONFLICT_REPLACE overwrites an existing row with the same id. Any exception is
            // reported as false.
            return (db.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // Rows are matched on `_id`. The result is true only if at least one row changed, and
        // false when the friend has no stored row.
        return db.update(TableName, SQLiteDatabase.CONFLICT_NONE, toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0;
    }

    @Override
    public boolean deleteFromDatabase(SupportSQLiteDatabase db) {
        // True only if a row with this `_id` existed and was removed.
        return (db.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(getIdentifier())}) > 0);

    }

    //endregion

    //region Mapping
    private ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, getIdentifier());
        values.put("sex", getSex());
        values.put("first_name", getName());
        values.put("email", getEmail());
        values.put("facebook_id", getFacebookId());
        values.put("boost", getFizzupBoost());
        values.put("boost_color", getBoostColor());
        values.put("file_avatar", getFileAvatar());
        values.put("level", getLevel());
        values.put(MemberIDColumnName, getMemberID());
        // Booleans are stored as 1 or 0, and `fromCursor` reads any value above 0 as true.
        values.put(IsFollowedByMemberColumnName, isFollowedByMember() ? 1 : 0);
        values.put(IsFollowedRecentlyColumnName, isFollowedRecently() ? 1 : 0);
        values.put(SessionNumberColumnName, getSessionNumber());
        values.put(CanBeCheeredColumnName, isCanBeCheered() ? 1 : 0);
        values.put(LastSessionDateColumnName, getLastSessionDate());
        values.put("xmpp_username", getXmppLogin());
        values.put("training_objective_id", getTrainingObjectiveID());
        values.put("last_action", getLastAction());
        values.put("straight_days", getStraightDays());
        values.put("followers_count", getCountFollowers());
        values.put("followed_count", getCountFollowing());
        values.put("avatar_url", getAvatarUrl());
        values.put(IsSponsoredColumnName, isSponsored() ? 1 : 0);
        values.put("cover_url", getUserCoverUrl());
        values.put("description", getUserDescription());
        values.put("link_website", getUserLinkWebsite());
        values.put("link_twitter", getUserLinkTwitter());
        values.put("link_facebook", getUserLinkFacebook());
        values.put("link_instagram", getUserLinkInstagram());
        values.put("link_youtube", getUserLinkYoutube());
        values.put(IsBlockedColumnName, getIsBlocked() ? 1:0);
        values.put(NotificationsEnabledColumnName, getNotificationsEnabled() ? 1: 0);
        values.put("golden_rhythm_color", getGoldenRhythmBadgeIndex());
        return values;
    }

    private static Friend fromCursor(Cursor cursor) {
        Friend friend = new Friend();
        // `indexOf` in the column list gives the cursor position. This holds only for cursors
        // queried with `ALL_COLUMNS` in that order; with another projection the indexes would
        // point at the wrong columns.
        friend.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        friend.setSex(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("sex")));
        friend.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("first_name")));
        friend.setEmail(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("email")));
        friend.setFacebookId(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("facebook_id")));
        friend.setFizzupBoost(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("boost")));
        friend.setBoostColor(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("boost_color")));
        friend.setFileAvatar(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("file_avatar")));
        friend.setLevel(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("level")));
        friend.setMemberID(cursor.getLong(ALL_COLUMNS_AS_LIST.indexOf(MemberIDColumnName)));
        friend.setFollowedByMember(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsFollowedByMemberColumnName)) > 0);
        friend.setFollowedRecently(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsFollowedRecentlyColumnName)) > 0);
        friend.setSessionNumber(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(SessionNumberColumnName)));
        // Here `comesFromDatabase` is still false, so setting this flag triggers no database
        // write.
        friend.setCanBeCheered(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(CanBeCheeredColumnName)) > 0);
        friend.setLastSessionDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(LastSessionDateColumnName)));
        friend.setXmppLogin(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("xmpp_username")));
        friend.setTrainingObjectiveID(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("training_objective_id")));
        friend.setLastAction(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf("last_action")));
        friend.setStraightDays(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("straight_days")));
        friend.setCountFollowers(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("followers_count")));
        friend.setCountFollowing(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("followed_count")));
        friend.setAvatarUrl(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("avatar_url"))));
        friend.setSponsored(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IsSponsoredColumnName)) > 0 );
        friend.setUserCoverUrl(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("cover_url"))));
        friend.setUserDescription(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("description"))));
        friend.setUserLinkWebsite(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("link_website"))));
        friend.setUserLinkTwitter(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("link_twitter"))));
        friend.setUserLinkFacebook(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("link_facebook"))));
        friend.setUserLinkInstagram(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("link_instagram"))));
        friend.setUserLinkYoutube(cursor.getString((ALL_COLUMNS_AS_LIST.indexOf("link_youtube"))));
        friend.setIsBlocked(cursor.getInt((ALL_COLUMNS_AS_LIST.indexOf(IsBlockedColumnName))) > 0 );
        friend.setNotificationsEnabled(cursor.getInt((ALL_COLUMNS_AS_LIST.indexOf(NotificationsEnabledColumnName))) > 0 );
        // Marks the friend as loaded from the table, so later `setCanBeCheered` calls given a
        // database update the row.
        friend.comesFromDatabase = true;
        friend.setGoldenRhythmBadgeIndex(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf("golden_rhythm_color")));
        return friend;
    }

    private static List<Friend> performQueryToFetchList(Cursor cursor) {
        List<Friend> friends = new ArrayList<>();
        // On an empty cursor `moveToFirst` fails, `isAfterLast` is already true, and an empty list
        // is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            friends.add(fromCursor(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return friends;
    }
    //endregion

    //region Getter/Setter

    public long getMemberID() {
        return memberID;
    }

    public void setMemberID(long memberID) {
        this.memberID = memberID;
    }

    public boolean isFollowedByMember() {
        return isFollowedByMember;
    }

    public void setFollowedByMember(boolean followedByMember) {
        isFollowedByMember = followedByMember;
    }

    public boolean isFollowedRecently() {
        return isFollowedRecently;
    }

    public void setFollowedRecently(boolean followedRecently) {
        isFollowedRecently = followedRecently;
    }

    public int getSessionNumber() {
        return sessionNumber;
    }

    public void setSessionNumber(int sessionNumber) {
        this.sessionNumber = sessionNumber;
    }

    public boolean isCanBeCheered() {
        return canBeCheered;
    }

    public void setCanBeCheered(boolean canBeCheered) {
        // Without a database the flag changes only in memory.
        setCanBeCheered(canBeCheered, null);
    }

    public void setCanBeCheered(boolean canBeCheered, SupportSQLiteDatabase database) {
        this.canBeCheered = canBeCheered;
        // The row is updated only when both a database is given and the friend was loaded from it.
        if (comesFromDatabase && database != null) {
            this.updateInDatabase(database);
        }
    }

    public String getLastSessionDate() {
        return lastSessionDate;
    }

    public void setLastSessionDate(String lastSessionDate) {
        this.lastSessionDate = lastSessionDate;
    }

    //endregion

    //region DataManagement

    public static List<Friend> getAll(SupportSQLiteDatabase db) {
        // The full column projection keeps the cursor positions in line with what `fromCursor`
        // expects.
        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(TableName).columns(ALL_COLUMNS).create());
        List<Friend> friends = performQueryToFetchList(cursor);
        cursor.close();
        return friends;
    }

    public static Friend get(SupportSQLiteDatabase db, long identifier) {
        // Returns null when no row has this `_id`.
        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(TableName).columns(ALL_COLUMNS).selection(IdentifierColumnName + " = ?", new String[]{Long.toString(identifier)}).create());
        Friend friend = null;
        if (cursor.moveToFirst()) {
            friend = fromCursor(cursor);
        }
        cursor.close();
        return friend;
    }

    public static List<Friend> get(SupportSQLiteDatabase db, User member) {
        // A null member yields an empty list without querying.
        if (member == null)
            return new ArrayList<>();
        // Selects only the friends this member follows, with `is_followed = 1`, sorted by first
        // name without regard to case.
        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(MemberIDColumnName + " = ? AND " + IsFollowedByMemberColumnName + " = ?", new String[]{Long.toString(member.getIdentifier()), Integer.toString(1)})
                .orderBy("first_name COLLATE NOCASE ASC")
                .create());
        List<Friend> friends = performQueryToFetchList(cursor);
        cursor.close();
        return friends;
    }

    public static void goToProfileFromAPI(Activity activity, long id) {
        // The loading HUD is dismissed on every outcome: on completion, on a failed or empty
        // response, or at once when there is no token promise.
        HUDUtils.showHUD(activity, activity.getString(R.string.HUDMessageLoading), FizzupConstants.HUD_FetchFriendProfile);
        Promise promise = FizzupAPIBase.getToken();
        // With no token promise, nothing runs and the loading HUD shown above is dismissed.
        if (promise != null) {
            // The request runs only after the token promise resolves, and the resolved token is
            // passed to the API call.
            promise.done((DoneCallback<AuthentificationToken>) result -> new CoroutinesAsyncTask<Void, Void, APIResponse<Friend>>() {
                @Override
                public APIResponse<Friend> doInBackground(Void... voids) {
                    try {
                        // Any exception becomes a null response, which `onPostExecute` handles as
                        // not found.
                        return APISocial.getMemberByID(id, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onPostExecute(APIResponse<Friend> apiResponse) {
                    HUDUtils.dismissHUD();

                    // A response counts as success only when it is non-null and has no error.
                    if (apiResponse != null && apiResponse.getError() == null) {
                        Log.d(TAG, "Name: " + apiResponse.getData().getName());
                        Friend friend = apiResponse.getData();
                        // The fetched friend is marked as followed in memory only. Nothing is
                        // written to the table here.
                        friend.setFollowedByMember(true);
                        // The chat is enabled and then created with this friend, using no-op
                        // listeners. The profile opens right after this call, without waiting for
                        // the chat setup callbacks.
                        ChatUtils.enableChat(activity, new BasicCallbackBoolean() {
                            @Override
                            public void completionHandler(boolean success) {
                                ChatUtils.createChatWithUser(activity, friend, new FizzupChatMessageListener() {
                                    @Override
                                    public void processMessage(ChatMessage message) {
                                    }
                                }, new ArchiveRequest.ListenerCallback() {
                                    @Override
                                    public void completionHandler() {

                                    }
                                });
                            }
                        });
                        SystemUtils.goToFriendProfile(activity, apiResponse.getData());
                    } else {
                        Log.d(TAG, "Not found");
                    }
                }
            }.execute());
        } else {
            HUDUtils.dismissHUD();
        }
    }

    public Boolean isSponsored() {
        return isSponsored;
    }

    public void setSponsored(Boolean sponsored) {
        isSponsored = sponsored;
    }

    public void follow() {
        Member appMember = ApplicationState.sharedInstance().getAppMember();
        List<String> emails = new ArrayList<>();
        emails.add(getEmail());
        // With no token promise, no invitation is sent and the followed flag stays unchanged.
        Promise promise = FizzupAPIBase.getToken();
        if (promise != null) {
            promise.done((DoneCallback<AuthentificationToken>) result -> new CoroutinesAsyncTask<Void, Void, com.torlano.utils.errorManagement.Error>() {
                @Override
                public com.torlano.utils.errorManagement.Error doInBackground(Void... voids) {
                    // Following is done by inviting this friend's email on behalf of the app
                    // member.
                    return APISocial.memberInviteWithEmails(FizzupApplication.getInstance(), appMember, emails, result);
                }

                @Override
                public void onPostExecute(com.torlano.utils.errorManagement.Error error) {
                    // The followed flag is true only when the invitation returned no error. It is
                    // set false on failure even if it was true before.
                    setFollowedByMember(error == null);
                    // The friends list is flagged for refresh after both success and failure.
                    ApplicationState.sharedInstance().setShouldRefreshFriendsList(true);
                }
            }.execute());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two friends are equal when their identifiers match, whatever their other fields hold.
        return obj != null && obj instanceof Friend && ((Friend) obj).getIdentifier() == this.getIdentifier();
    }

    public Boolean getIsBlocked() {
        return isBlocked;
    }

    public void setIsBlocked(Boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public Boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(Boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    //endregion
}
