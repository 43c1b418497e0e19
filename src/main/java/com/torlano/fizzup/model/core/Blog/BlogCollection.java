/*
 * Maps blog collections between Gson JSON fields, an SQLite table and RecyclerView diffing. Rows
 * are written through toContentValues and read through fromCursor, both tied to the ALL_COLUMNS
 * order. After a read, addLinkedData fills the article list, which this table does not store.
 * Saving a collection also saves each article and one BlogCollectionArticles row per article
 * carrying its list index. On reads, random-type collections can be reordered by shuffle, and
 * BlogCollectionDiff compares lists by slug and by equals.
 */
package com.torlano.fizzup.model.core.Blog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.recyclerview.widget.DiffUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.BlogData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * <p>
 * This entity a entry point for the articles to be presented in different
 * <p>
 * other app entry-points in the app.
 */
public class BlogCollection implements Serializable {

    public static final String TableName = "BlogCollection";
    public static final String IdentifierColumnName = "_id";
    public static final String NameColumnName = "name";
    public static final String MaxThumbnailsColumnName = "max_thumbnails";
    public static final String TypeColumnName = "type";
    public static final String SlugColumnName = "slug";
    public static final String PositionColumnName = "position";

    /**
     * Type strings indexed by Type ordinal, so ALL_TYPES[Type.RANDOM.ordinal()] is "random";
     * reordering this array or the enum breaks getAll and randomize.
     */
    public static final String[] ALL_TYPES = {"random", "slider", "ordered", "latest"};

    /**
     * Projection for every query here; fromCursor reads each column at its index in this array, so
     * the order must match.
     */
    private static final String[] ALL_COLUMNS = {IdentifierColumnName, NameColumnName,
            SlugColumnName, MaxThumbnailsColumnName, TypeColumnName, PositionColumnName};

    private static final List<String> ALL_COLUMNS_AS_LIST = Arrays.asList(ALL_COLUMNS);

    @Expose
    @SerializedName("id")
    private int identifier;


    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("max_thumbnails")
    private Integer maxThumbnails;

    @Expose
    @SerializedName("type")
    private String type;

    private List<BlogData> blogData;

    @Expose
    @SerializedName("position")
    private Integer position;

    public List<String> getAllColumns() {
        return ALL_COLUMNS_AS_LIST;
    }

    public String getTable() {
        return TableName;
    }

    private ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put(IdentifierColumnName, getIdentifier());
        contentValues.put(NameColumnName, getName());
        contentValues.put(SlugColumnName, getSlug());
        contentValues.put(MaxThumbnailsColumnName, getMaxThumbnails());
        contentValues.put(TypeColumnName, getType());
        contentValues.put(PositionColumnName, getPosition());

        return contentValues;
    }

    /**
     * Expects a cursor positioned on a row of an ALL_COLUMNS query. Integers come from getInt, so
     * the Integer fields are never null here, and blogData is left for the caller to attach.
     */
    private static BlogCollection fromCursor(Cursor cursor) {

        BlogCollection instance = new BlogCollection();

        instance.setIdentifier(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(IdentifierColumnName)));
        instance.setName(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(NameColumnName)));
        instance.setSlug(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(SlugColumnName)));
        instance.setMaxThumbnails(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(MaxThumbnailsColumnName)));
        instance.setType(cursor.getString(ALL_COLUMNS_AS_LIST.indexOf(TypeColumnName)));
        instance.setPosition(cursor.getInt(ALL_COLUMNS_AS_LIST.indexOf(PositionColumnName)));

        return instance;

    }

    /**
     * Removes every collection row and leaves the join rows alone; an SQLiteException is caught
     * and ignored.
     */
    public static void delete(SupportSQLiteDatabase db) {
        try {
            db.delete(BlogCollection.TableName, null, null);
        } catch (SQLiteException sqe) {
        }
    }

    /**
     * Saves each article and its join row, then the collection with CONFLICT_REPLACE. A join row's
     * position is the article's index, so [x, y] stores x at 0 and y at 1. The result reflects
     * only the collection insert: it is true when insert returned a row id above 0.
     */
    public boolean insertInDatabase(SupportSQLiteDatabase db) {
        if (getBlogData() != null && getBlogData().size() > 0) {
            for (int i = 0; i < getBlogData().size(); i++) {
                BlogData data = getBlogData().get(i);
                data.insertInDatabase(db);
                BlogCollectionArticles articles = new BlogCollectionArticles(getIdentifier(),
                        data.getBlogId(), i);
                articles.insertInDatabase(db);
            }
        }
        return db.insert(BlogCollection.TableName, SQLiteDatabase.CONFLICT_REPLACE, toContentValues()) > 0;
    }

    /**
     * Returns false when no row has this identifier, because update then reports zero rows; it
     * neither inserts nor writes articles.
     */
    public boolean updateInDatabase(SupportSQLiteDatabase db) {
        // Only the row with this collection's identifier receives its values.
        return db.update(BlogCollection.TableName, SQLiteDatabase.CONFLICT_NONE, toContentValues(),
                IdentifierColumnName + " = ?", new Object[]{getIdentifier()}) > 0;
    }

    /**
     * Reads every collection ordered by position, lowest first; performQueryToFetchList attaches
     * the articles and applies both flags.
     */
    public static List<BlogCollection> getAll(SupportSQLiteDatabase db, boolean removeEmptyCollections,
                                              boolean shuffleRandomCollections) {

        List<BlogCollection> blogCollections;

        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(BlogCollection.TableName)
                .columns(ALL_COLUMNS)
                .orderBy(PositionColumnName + " ASC")
                .create());

        blogCollections = performQueryToFetchList(cursor, removeEmptyCollections, shuffleRandomCollections);
        cursor.close();

        return blogCollections;
    }

    /**
     * Looks up one collection by _id, bound as a string. Returns null when no row matches;
     * otherwise it attaches the articles after closing the cursor.
     */
    public static BlogCollection get(SupportSQLiteDatabase db, long index) {

        BlogCollection ret = null;
        Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(BlogCollection.TableName)
                .columns(ALL_COLUMNS)
                .selection(IdentifierColumnName + " = ?", new String[]{Long.toString(index)})
                .create());

        if (cursor.moveToFirst()) {
            ret = BlogCollection.fromCursor(cursor);
        }

        cursor.close();

        if (ret != null) {
            ret.addLinkedData();
        }

        return ret;
    }

    /**
     * Attaches each row's articles before deciding whether to keep it. removeEmptyCollections
     * drops collections whose article list is null or empty, and shuffleRandomCollections shuffles
     * only the kept collections typed "random". An empty cursor gives an empty list.
     */
    private static List<BlogCollection> performQueryToFetchList(Cursor cursor,
                                                                boolean removeEmptyCollections,
                                                                boolean shuffleRandomCollections) {

        List<BlogCollection> bccList = new ArrayList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            BlogCollection item = fromCursor(cursor);
            item.addLinkedData();

            boolean skip = removeEmptyCollections
                    && (item.getBlogData() == null
                    || item.getBlogData().size() == 0);

            if (!skip) {
                bccList.add(item);

                if (shuffleRandomCollections
                        && ALL_TYPES[Type.RANDOM.ordinal()].equals(item.getType())) {
                    item.shuffle();
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        return bccList;
    }

    private void addLinkedData() {
        attachBlogData();
    }

    private void attachBlogData() {
        setBlogData(BlogData.getBlogFromCategory(getIdentifier()));
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public Integer getMaxThumbnails() {
        return maxThumbnails;
    }

    public void setMaxThumbnails(Integer maxThumbnails) {
        this.maxThumbnails = maxThumbnails;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<BlogData> getBlogData() {
        return blogData;
    }

    public void setBlogData(List<BlogData> blogData) {
        this.blogData = blogData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Exact, case-sensitive match, so "Random" or null give false.
     */
    public static boolean isTypeValid(String type) {
        return Arrays.asList(ALL_TYPES).contains(type);
    }

    /**
     * Reorders blogData in place, and only when it holds more than four articles. Read articles go
     * last in random order, the first three unread articles keep their places, and the other
     * unread ones are shuffled between them. For 8 articles with 2 read: 6 unread remain and
     * position is 5. The read pair lands at 6 and 7, then unread indexes 5 to 3 are lifted out,
     * shuffled and reinserted at 3.
     */
    public void shuffle() {
        List<BlogData> mGoneBlogData = new ArrayList<>();

        if (blogData.size() > 4) {
            // move read articles aside
            for (int i = this.blogData.size() - 1; i >= 0 ; --i) {
                // Going from the last index down keeps the indexes still to visit valid as items
                // are removed.
                if (blogData.get(i).getIsRead()) {
                    mGoneBlogData.add(blogData.get(i));
                    blogData.remove(i);
                }
            }

            // read articles go shuffled to the end
            int position = blogData.size() - 1;
            Collections.shuffle(mGoneBlogData, new Random());
            blogData.addAll(mGoneBlogData);

            // keep the first three unread articles, take the other unread ones out
            mGoneBlogData.clear();
            // position is the last unread index. This loop lifts the unread articles beyond the
            // first three, top down so lower indexes stay put, and it does nothing when there are
            // three or fewer unread.
            for (int i = position; i > 2; --i) {
                mGoneBlogData.add(blogData.get(i));
                blogData.remove(i);
            }

            // shuffle and place them back
            Collections.shuffle(mGoneBlogData, new Random());
            // Index 3 places them after the three kept unread articles and before the read block.
            blogData.addAll(3, mGoneBlogData);
        }

    }

    /**
     * Shuffles each random-type collection in place and returns the same list; a collection with a
     * null type is skipped.
     */
    public static List<BlogCollection> randomize(List<BlogCollection> blogCollections) {
        for (BlogCollection blogCollection : blogCollections) {
            if (blogCollection.getType() != null) {
                if (blogCollection.getType().equals(ALL_TYPES[Type.RANDOM.ordinal()])) {
                    blogCollection.shuffle();
                }
            }
        }
        return blogCollections;
    }

    /**
     * Uses the shared FizzupDatabase instance rather than a passed database, and returns 0 when
     * getSQLiteDatabase gives null.
     */
    public static long getCount() {
        long ret = 0;

        SupportSQLiteDatabase db = FizzupDatabase.getInstance().getSQLiteDatabase();
        if (db != null) {
            Cursor cursor = db.query(SupportSQLiteQueryBuilder.builder(BlogCollection.TableName)
                    .columns(ALL_COLUMNS)
                    .create());

            ret = cursor.getCount();
            cursor.close();
        }

        return ret;
    }

    /**
     * Compares slug, name, thumbnail count, type, position and the article lists regardless of
     * order; identifier is ignored. For [a, b, c] against [c, b, a], retainAll keeps all three and
     * both sizes are 3, so the result is true. Objects of other classes fall back to Object.equals
     * identity.
     */
    @Override
    public boolean equals(Object anObject) {
        if (anObject instanceof BlogCollection) {
            BlogCollection tocheck = (BlogCollection) anObject;
            if (!this.getSlug().equals(tocheck.getSlug()))
                return false;
            if (!this.getName().equals(tocheck.getName()))
                return false;
            if (!Objects.equals(this.getMaxThumbnails(), tocheck.getMaxThumbnails()))
                return false;
            if (!Objects.equals(this.getType(), tocheck.getType()))
                return false;
            if (!Objects.equals(this.getPosition(), tocheck.getPosition()))
                return false;
            List<BlogData> intersection = new ArrayList<>(this.getBlogData());
            intersection.retainAll(tocheck.getBlogData());
            if (intersection.size() != this.getBlogData().size()
                    || this.getBlogData().size() != tocheck.getBlogData().size())
                return false;
            else {
                return true;
            }
        }
        return super.equals(anObject);
    }

    public enum Type {
        RANDOM,
        SLIDER,
        ORDERED,
        LATEST
    }

    /**
     * Items match by slug and contents by equals, so reordering articles alone is no change. The
     * constructor takes the new list first, and a null list counts as empty.
     */
    public static class BlogCollectionDiff extends DiffUtil.Callback {
        List<BlogCollection> newPrograms;
        List<BlogCollection> oldPrograms;

        public BlogCollectionDiff(List<BlogCollection> newPrograms, List<BlogCollection> oldPrograms) {
            this.newPrograms = newPrograms;
            this.oldPrograms = oldPrograms;
        }

        @Override
        public int getOldListSize() {
            if (oldPrograms == null)
                return 0;
            return oldPrograms.size();
        }

        @Override
        public int getNewListSize() {
            if (newPrograms == null)
                return 0;
            return newPrograms.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPrograms.get(oldItemPosition).getSlug().equals(newPrograms.get(newItemPosition).getSlug());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPrograms.get(oldItemPosition).equals(newPrograms.get(newItemPosition));
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Defers to the base callback, so no partial-change payload is given here.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

}
