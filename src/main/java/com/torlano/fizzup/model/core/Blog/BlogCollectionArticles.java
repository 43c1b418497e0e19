/*
 * Stores the join rows linking a blog collection to its articles, one row per article with its
 * place in the collection. Rows are built from a collection id, an article id and a position, then
 * written via toContentValues. getAll reads them back through fromCursor, which relies on the
 * ALL_COLUMNS projection order.
 */
package com.torlano.fizzup.model.core.Blog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * This entity associates previously defined blog content to be used as
 * <p>
 * curated collections of articles to be presented in different other app
 * <p>
 * entry-points in the app.
 */
public class BlogCollectionArticles implements Serializable {

    public static final String TableName = "BlogCollectionArticlesArticles";
    public static final String IdentifierColumnName = "_id";
    public static final String PositionColumnName = "position";
    public static final String BlogCollectionArticlesIdColumnName = "blog_collection_id";
    public static final String BlogEntryIdColumnName = "blog_entry_id";

    /**
     * Query projection; fromCursor reads each column at its index in this array, so the two must
     * stay in the same order.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName,
            BlogCollectionArticlesIdColumnName, BlogEntryIdColumnName,
            PositionColumnName};

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName("id")
    private int identifier;

    @Expose
    @SerializedName("blog_collection_id")
    private Integer blogCollectionArticlesId;

    @Expose
    @SerializedName("blog_entry_id")
    private Integer blogEntryId;

    @Expose
    @SerializedName("position")
    private Integer position;

    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    public String getTable() {
        return TableName;
    }

    public BlogCollectionArticles() {
    }

    /**
     * BlogCollection uses this when saving: the first argument is the collection's identifier, the
     * second the article id and the third the article's index in the collection's list.
     */
    public BlogCollectionArticles(int blogCollectionArticlesId, int blogEntryId, int position) {
        this.blogCollectionArticlesId = blogCollectionArticlesId;
        this.blogEntryId = blogEntryId;
        this.position = position;
    }

    /**
     * The identifier is left out, so an insert does not set _id itself, and updateInDatabase uses
     * it only to pick the row.
     */
    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(BlogCollectionArticlesIdColumnName, getBlogCollectionArticlesId());
        contentValues.put(BlogEntryIdColumnName, getBlogEntryId());
        contentValues.put(PositionColumnName, getPosition());

        return contentValues;
    }

    /**
     * Expects the cursor on a row of an ALL_COLUMNS query; integer columns are read with getInt,
     * so none of the fields is left null.
     */
    private static BlogCollectionArticles fromCursor(Cursor cursor) {

        BlogCollectionArticles instance = new BlogCollectionArticles();

        instance.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        instance.setBlogCollectionArticlesId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(BlogCollectionArticlesIdColumnName)));
        instance.setBlogEntryId(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(BlogEntryIdColumnName)));
        instance.setPosition(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));

        return instance;

    }

    /**
     * Removes every row of the table; unlike BlogCollection.delete, an SQLiteException is not
     * caught here.
     */
    public static void delete(SupportSQLiteDatabase db) {
        db.delete(BlogCollectionArticles.TableName, null, null);
    }

    /**
     * With CONFLICT_REPLACE, a row that clashes with a table constraint is replaced instead of
     * failing; true means insert returned a row id above 0.
     */
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        return db.insert(BlogCollectionArticles.TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
    }

    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // Only the row whose identifier matches this entry is overwritten with this entry's values.
        return db.update(BlogCollectionArticles.TableName, SQLiteDatabase.CONFLICT_NONE, toContentValues(),
                IdentifierColumnName + " = ?", new Object[]{getIdentifier()}) > 0;
    }

    /**
     * Returns all rows with no filter or ordering, so the order is whatever the database gives; an
     * empty table gives an empty list.
     */
    public static List<BlogCollectionArticles> getAll(SupportSQLiteDatabase db) {
        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(BlogCollectionArticles.TableName)
                .columns(ALL_COLUMNS)
                .create());

        List<BlogCollectionArticles> results = performQueryToFetchList(cursor);

        cursor.close();
        return results;
    }

    /**
     * Moves to the first row and reads until past the last, so an empty cursor leaves the loop at
     * once.
     */
    private static List<BlogCollectionArticles> performQueryToFetchList(Cursor cursor) {
        List<BlogCollectionArticles> resultsList = new ArrayList<>();

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            resultsList.add(fromCursor(cursor));
            cursor.moveToNext();
        }

        cursor.close();

        return resultsList;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getBlogCollectionArticlesId() {
        return blogCollectionArticlesId;
    }

    public void setBlogCollectionArticlesId(Integer blogCollectionArticlesId) {
        this.blogCollectionArticlesId = blogCollectionArticlesId;
    }

    public Integer getBlogEntryId() {
        return blogEntryId;
    }

    public void setBlogEntryId(Integer blogEntryId) {
        this.blogEntryId = blogEntryId;
    }
}
