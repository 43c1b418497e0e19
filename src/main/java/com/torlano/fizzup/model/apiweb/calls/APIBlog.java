/*
 * Fetches the blog collection list from the web API, parses it, and replaces the locally stored
 * collections and their articles in SQLite. It returns the parsed list together with any request
 * error. The raw response array is kept in a static field, so each call overwrites what the
 * previous call left there.
 */
package com.torlano.fizzup.model.apiweb.calls;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.parsing.APIParsingBlog;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.model.core.Blog.BlogCollectionArticles;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.database.FizzupDatabase;
import com.torlano.fizzup.utils.BlogData;
import com.torlano.utils.errorManagement.Error;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class APIBlog
{

    /**
     * Shared across calls: holds the array of the latest response, or null if that response
     * is not a JSONArray.
     */
    static JSONArray responseArticle = null;

    // Checking type of responseJSON
    public static APIResponse<List<BlogCollection>> getBlogListCategory(AuthentificationToken authentificationToken)
    {
        Map<String, Object> params = new HashMap<String, Object>();

        FizzupAPIResponse dataResponse = FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "Blog_Collection/List", "GET", params, authentificationToken);
        Error error = dataResponse.getError();

        // Reset first, so a non-array response leaves null here rather than the previous call's
        // array.
        responseArticle = null;
        if (dataResponse.getContent() instanceof JSONArray)
        {
            responseArticle = (JSONArray) dataResponse.getContent();
        }

        List<BlogCollection> collections = null;
        // On a request error, no parsing or database work is done and the returned data is null.
        if (error != null)
        {
            return new APIResponse<>(error, null);
        }
        else if (responseArticle != null)
        {
            SupportSQLiteDatabase sqLiteDatabase = FizzupDatabase.getInstance().getSQLiteDatabase();

            // Delete existing to replace with the new one
            BlogCollection.delete(sqLiteDatabase);
            collections = APIParsingBlog.parseListCategory(responseArticle);

            // Store Blog Data id for cleaning by removeBlogDataWithId
            ArrayList<BlogData> idHistory = new ArrayList<>();

            // The articles table is cleared and the collections are inserted inside one
            // transaction. A collection with null or empty blog data is not inserted, but it stays
            // in the returned list.
            sqLiteDatabase.beginTransaction();
            {
                BlogCollectionArticles.delete(sqLiteDatabase);

                for (BlogCollection collection : collections)
                {
                    if (collection.getBlogData() != null && collection.getBlogData().size() > 0)
                    {
                        idHistory.addAll(collection.getBlogData());
                        collection.insertInDatabase(sqLiteDatabase);
                    }
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();

            // Runs after the transaction has ended, with every blog entry gathered from the
            // inserted collections.
            BlogData.removeBlogDataWithId(idHistory);
        }
        // When there is no error and the content was not an array, both the error and the
        // collections are null.
        return new APIResponse<>(error, collections);
    }
}
