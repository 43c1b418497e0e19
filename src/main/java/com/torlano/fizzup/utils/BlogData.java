/*
 * Models a blog article that Gson fills from JSON and that is cached as one row of the BlogEntry
 * SQLite table. Static readers turn rows into objects through fromCursor and
 * performQueryToFetchList, and instance writers build a row with toContentValues; both depend on
 * the column names and on the order of ALL_COLUMNS. removeBlogDataWithId brings the cache in line
 * with a fresh list by deleting cached rows that are absent from it. Reading rows also counts
 * featured articles in the shared static last_featured_offset.
 */
package com.torlano.fizzup.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("unused")
public class BlogData implements Serializable {

    public static final String TableName = "BlogEntry";

    /**
     * Primary key column; it holds blogId and is the key for updates, deletes and the
     * CONFLICT_REPLACE insert.
     */
    public static final String IdentifierColumnName = "_id";
    public static final String ArticleSlug = "url";
    public static final String ArticleTitle = "name";
    public static final String ArticleLanguage = "language";
    public static final String ArticleThumbnail = "thumbnail";
    public static final String ArticleColor = "color";
    public static final String ArticleIsRead = "is_read";
    public static final String ArticleIsBookmarked = "is_bookmarked";
    public static final String ArticleIsFeatured = "is_featured";
    public static final String ArticleBookmarkDate = "bookmark_date";
    public static final String ArticlePublishDate = "date";
    public static final String ArticleCategorySlug = "category";
    public static final String ArticleTags = "tags";

    /**
     * Order matters: fromCursor reads each field by its index in this array, for example
     * ArticleTags at index 12. The cursor must list its columns in this same order, as getAll and
     * getBlogDataWithId request them; is_featured sits before is_bookmarked here.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, ArticleSlug, ArticleTitle, ArticleLanguage, ArticleThumbnail, ArticleColor, ArticleIsRead, ArticleIsFeatured, ArticleIsBookmarked, ArticleBookmarkDate, ArticlePublishDate, ArticleCategorySlug, ArticleTags};
    /**
     * List view used only for the indexOf lookups in fromCursor.
     */
    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName("id")
    private Integer blogId;
    @Expose
    @SerializedName("url")
    private String Url;
    @Expose
    @SerializedName("name")
    private String Title;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("thumbnail")
    private String UrlThumbnail;
    @Expose
    @SerializedName("color")
    private Integer color;
    @Expose
    @SerializedName("is_read")
    private Boolean isRead;
    @Expose
    @SerializedName("is_bookmarked")
    private Boolean isBookmarked;
    @Expose
    @SerializedName("bookmark_date")
    private String bookmarkDate;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("category")
    private String category;
    @Expose
    @SerializedName("tags")
    private String tags;
    @Expose
    @SerializedName("is_featured")
    private Boolean isFeatured;
    /**
     * Not mapped to a column and not set by fromCursor; only setPosition changes it, and it starts
     * at 0.
     */
    private int position;

    /**
     * Builds one object from the cursor's current row without moving the cursor; each of the three
     * flag columns becomes true for any value above 0.
     */
    @SuppressLint("Range")
    private static BlogData fromCursor(Cursor cursor) {
        BlogData elt = new BlogData();
        elt.setBlogId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        elt.setUrl(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleSlug)));
        elt.setTitle(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleTitle)));
        elt.setLanguage(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleLanguage)));
        elt.setUrlThumbnail(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleThumbnail)));
        elt.setColor(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ArticleColor)));
        elt.setIsRead(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ArticleIsRead)) > 0);
        elt.setIsFeatured(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ArticleIsFeatured)) > 0);
        elt.setIsBookmarked(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(ArticleIsBookmarked)) > 0);
        elt.setBookmarkDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleBookmarkDate)));
        elt.setDate(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticlePublishDate)));
        elt.setCategory(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleCategorySlug)));
        elt.setTags(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(ArticleTags)));
        return elt;
    }

    private ContentValues toContentValues() {
        // Keys are the column names. Boolean fields go in as Boolean values that fromCursor reads
        // back as integers compared with 0. getIsRead turns a null read state into false, while a
        // null bookmarked or featured flag is stored as null.
        ContentValues values = new ContentValues();
        values.put(IdentifierColumnName, getBlogId());
        values.put(ArticleSlug, getUrl());
        values.put(ArticleTitle, getTitle());
        values.put(ArticleLanguage, getLanguage());
        values.put(ArticleThumbnail, getUrlThumbnail());
        values.put(ArticleColor, getColor());
        values.put(ArticleIsRead, this.getIsRead());
        values.put(ArticleIsBookmarked, getIsBookmarked());
        values.put(ArticleIsFeatured, getIsFeatured());
        values.put(ArticleBookmarkDate, getBookmarkDate());
        values.put(ArticlePublishDate, getDate());
        values.put(ArticleCategorySlug, getCategory());
        values.put(ArticleTags, getTags());
        return values;
    }

    /**
     * Static counter shared by all queries: performQueryToFetchList adds one for each featured row
     * it reads, and nothing in this class resets it, so reading two featured rows twice takes it
     * from 0 to 4.
     */
    static int last_featured_offset = 0;

    public static void delete(SupportSQLiteDatabase database) {
        // A null where clause deletes every row of the table.
        database.delete(TableName, null, null);
    }

    public boolean insertInDatabase(SupportSQLiteDatabase database) {
        // CONFLICT_REPLACE replaces an existing row with the same _id; insert returns the new row
        // id or -1 on failure, so any result above 0 counts as success.
        return database.insert(TableName, SQLiteDatabase.CONFLICT_REPLACE, this.toContentValues()) > 0L;
    }

    /**
     * Returns true when at least one row changed; CONFLICT_NONE applies no conflict resolution.
     */
    public boolean updateInDatabase(SupportSQLiteDatabase database) {
        // Rows are matched by id.
        return database.update(TableName, SQLiteDatabase.CONFLICT_NONE, this.toContentValues(), IdentifierColumnName + " = ?", new String[]{String.valueOf(this.getBlogId())}) > 0;
    }

    public static boolean deleteWithId(SupportSQLiteDatabase database, long blogId) {
        // True only when a row with that id existed and was deleted.
        return database.delete(TableName, IdentifierColumnName + " = ?", new String[]{String.valueOf(blogId)}) > 0;
    }

    /**
     * Reads every cached row in one query; no ORDER BY is given, so SQLite decides the row order.
     */
    public static List<BlogData> getAll() {
        FizzupDatabase db = FizzupDatabase.getInstance();

        SupportSQLiteQueryBuilder builder = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS);
        Cursor cursor = db.getSQLiteDatabase().query(builder.create());

        List<BlogData> ret = performQueryToFetchList(cursor);
        cursor.close();

        return ret;
    }

    public static BlogData getBlogDataWithId(long blogId) {
        final FizzupDatabase db = FizzupDatabase.getInstance();
        SupportSQLiteQueryBuilder builder = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS)
                .selection(IdentifierColumnName + " = ? ", new String[]{Long.toString(blogId)});
        Cursor cursor = db.getSQLiteDatabase().query(builder.create());

        BlogData bd = null;
        // Only the first matching row is read; the result is null when no row has the id.
        if (cursor.moveToFirst()) {
            bd = BlogData.fromCursor(cursor);
        }

        cursor.close();
        return bd;
    }

    public static void removeBlogDataWithId(List<BlogData> blogDatas) {
        // A null or empty list returns before any query, so it never clears the cache.
        if (blogDatas == null || blogDatas.size() == 0) {
            return;
        }

        List<Integer> idsToRemove = new ArrayList<>();
        FizzupDatabase db = FizzupDatabase.getInstance();
        SupportSQLiteDatabase writableDb = db.getSQLiteDatabase();
        SupportSQLiteQueryBuilder builder = SupportSQLiteQueryBuilder.builder(TableName)
                .columns(ALL_COLUMNS);
        Cursor cursor = writableDb.query(builder.create());
        // Loads the whole cache, then compares ids with equals in a nested loop; for example,
        // cached ids 1, 2 and 3 against a given list with ids 2 and 5 delete rows 1 and 3 and keep
        // 2.
        List<BlogData> cachedBlogData = performQueryToFetchList(cursor);
        cursor.close();

        // Remove cached entries that are absent from the given list
        for (BlogData currentCachedData : cachedBlogData) {
            boolean shouldDelete = true;
            for (BlogData currentEnd : blogDatas) {
                // Cached ids come from getInt and so are non-null here; a null id in the given
                // list never matches.
                if (currentCachedData.getBlogId().equals(currentEnd.getBlogId())) {
                    shouldDelete = false;
                    break;
                }
            }
            if (shouldDelete) {
                idsToRemove.add(currentCachedData.getBlogId());
            }
        }

        if (idsToRemove.size() > 0) {
            // All deletes run in one transaction, which endTransaction commits because
            // setTransactionSuccessful was called.
            writableDb.beginTransaction();
            for (int i = 0; i < idsToRemove.size(); i++) {
                BlogData.deleteWithId(writableDb, idsToRemove.get(i));
            }
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        }
    }

    private static List<BlogData> performQueryToFetchList(Cursor cursor) {
        List<BlogData> result = new ArrayList<>();
        // Walks every row from the first; on an empty cursor isAfterLast is already true, so the
        // result is empty. The cursor is closed here as well as by the callers.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BlogData data = BlogData.fromCursor(cursor);
            // Reads the field directly; fromCursor always sets it, so it is non-null here.
            if (data.isFeatured) {
                last_featured_offset++;
            }
            result.add(data);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    public static List<BlogData> getBlogFromCategory(int categoryId) {
        final FizzupDatabase db = FizzupDatabase.getInstance();

        // Returns the articles whose blog_collection_id equals categoryId, which is bound as a
        // query argument, ordered by position ascending.
        String query = "SELECT * FROM " + TableName + " LEFT JOIN " + "BlogCollectionArticlesArticles" + " ON " + "BlogCollectionArticlesArticles" + ".blog_entry_id = " + TableName + "._id WHERE blog_collection_id = ? ORDER BY position ASC";

        Cursor cursor = db.getSQLiteDatabase().query(query, new String[]{String.valueOf(categoryId)});
        List<BlogData> result = performQueryToFetchList(cursor);
        cursor.close();
        return result;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrlThumbnail() {
        return UrlThumbnail;
    }

    public void setUrlThumbnail(String urlThumbnail) {
        UrlThumbnail = urlThumbnail;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public Integer getBlogId() {
        return blogId;
    }

    public void setBlogId(Integer blogId) {
        this.blogId = blogId;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean getIsRead() {
        // A null read state counts as false; equals and toContentValues both go through this
        // getter.
        return isRead == null ? false : isRead.booleanValue();
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public Boolean getIsBookmarked() {
        return isBookmarked;
    }

    public void setIsBookmarked(Boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBookmarkDate() {
        return bookmarkDate;
    }

    public void setBookmarkDate(String bookmarkDate) {
        this.bookmarkDate = bookmarkDate;
    }

    public Boolean getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(Boolean featured) {
        isFeatured = featured;
    }

    public String getTags() {
        return tags;
    }

    public JSONArray getTagsArray() throws JSONException {
        // Tags are stored as JSON array text; null gives an empty array, and text that is not a
        // JSON array throws JSONException.
        return (this.tags != null) ? (new JSONArray(tags)) : (new JSONArray());
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static int containsId(List<BlogData> orignalList, int index) {
        // Linear search that returns the first index whose blogId equals the given id, or -1 if
        // none does; for example, ids 7, 3, 9 with 3 give 1.
        for (int i = 0; i < orignalList.size(); i++) {
            if (orignalList.get(i).getBlogId() == index) {
                return i;
            }
        }
        return -1;
    }

    // Two data are equal if they have the same url, title, thumbnail and read state
    @Override
    public boolean equals(@Nullable Object obj) {
        // Id, language, color, dates, category, tags and the flags other than read are ignored, so
        // a re-fetched article counts as unchanged unless one of the compared fields differs.
        boolean equals = false;
        if (obj instanceof BlogData) {
            BlogData data = (BlogData) obj;
            if (!Objects.equals(this.getUrl(), data.getUrl())) {
                return false;
            }
            if (!Objects.equals(this.getTitle(), data.getTitle())) {
                return false;
            }
            if (!Objects.equals(this.getUrlThumbnail(), data.getUrlThumbnail())) {
                return false;
            }
            // Uses getIsRead, so a null read state and a false one compare equal.
            if (this.getIsRead() != data.getIsRead()) {
                return false;
            }
            equals = true;
        } else {
            // A non-BlogData object, null included, can never be this instance, so Object.equals
            // returns false here.
            return super.equals(obj);
        }
        return equals;
    }
}
