/*
 * Converts blog JSON arrays into BlogData lists and BlogCollection categories. parseListCategory
 * builds one collection per valid category and passes its articles array to Parse. Parse keeps the
 * featured and read flags of any blog already stored under the same id.
 */
package com.torlano.fizzup.model.apiweb.parsing;

import com.torlano.fizzup.model.core.Blog.BlogCollection;
import com.torlano.fizzup.utils.BlogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIParsingBlog
{
    /**
     * Skips entries that are not objects and sets each field only when its key is present, so
     * absent fields keep BlogData's defaults.
     */
    public static List<BlogData> Parse(JSONArray blogsReceived){
        List<BlogData> blogList = new ArrayList<>();

        for (int i=0; i< blogsReceived.length(); i++){
            JSONObject blogReceived = blogsReceived.optJSONObject(i);

            if (blogReceived != null) {
                BlogData recoveredBlog = new BlogData();
                if (blogReceived.has("name"))
                    recoveredBlog.setTitle(blogReceived.optString("name"));
                if (blogReceived.has("id"))
                    recoveredBlog.setBlogId(blogReceived.optInt("id"));
                if (blogReceived.has("category"))
                    recoveredBlog.setCategory(blogReceived.optString("category"));
                if (blogReceived.has("language"))
                    recoveredBlog.setLanguage(blogReceived.optString("language"));
                if (blogReceived.has("url"))
                    recoveredBlog.setUrl(blogReceived.optString("url"));
                if (blogReceived.has("date"))
                    recoveredBlog.setDate(blogReceived.optString("date"));
                String urlThumbnail = blogReceived.optString("thumbnail");
                if (blogReceived.has("thumbnail"))
                    recoveredBlog.setUrlThumbnail(urlThumbnail);
                if (blogReceived.has("color"))
                    recoveredBlog.setColor(blogReceived.optInt("color"));
                // Set after date, so a bookmark_date overrides the publication date when both are
                // present.
                if (blogReceived.has("bookmark_date"))
                    recoveredBlog.setDate(blogReceived.optString("bookmark_date"));
                // isNull is true for a missing key and for JSON null; an array of tags is stored
                // as its JSON text.
                if (!blogReceived.isNull("tags"))
                    recoveredBlog.setTags(blogReceived.optString("tags"));

                // A blog not yet stored is marked featured. A known one keeps its stored featured
                // and read flags, so refreshing the list does not reset what the user has seen.
                BlogData existingBlog = BlogData.getBlogDataWithId(recoveredBlog.getBlogId());
                if (existingBlog == null) {
                    recoveredBlog.setIsFeatured(true);
                } else {
                    recoveredBlog.setIsFeatured(existingBlog.getIsFeatured());
                    recoveredBlog.setIsRead(existingBlog.getIsRead());
                }
                blogList.add(recoveredBlog);
            }
        }
        return blogList;
    }

    /**
     * Position is the index in the received array, counted before invalid entries are dropped, so
     * it can have gaps: for [valid, no type, valid] the positions are 0 and 2.
     */
    public static List<BlogCollection> parseListCategory(JSONArray categoryResponse) {
        List<BlogCollection> blogCollectionList = new ArrayList<BlogCollection>();
        for (int i =0; i<categoryResponse.length(); i++) {

            JSONObject categoryJSON = categoryResponse.optJSONObject(i);

            if (categoryJSON != null) {

                BlogCollection category = new BlogCollection();

                if (categoryJSON.isNull("type") || !BlogCollection.isTypeValid(categoryJSON.optString("type"))) {
                    continue;
                }
                category.setName(categoryJSON.optString("name"));
                category.setSlug(categoryJSON.optString("slug"));
                category.setMaxThumbnails(categoryJSON.optInt("max_thumbnails"));
                category.setType(categoryJSON.optString("type"));
                category.setIdentifier(categoryJSON.optInt("id"));
                category.setPosition(i);

                JSONArray jsonArray = categoryJSON.optJSONArray("articles");
                // A missing or empty articles array leaves the collection's blog data unset.
                if (jsonArray != null && jsonArray.length() > 0) {
                    category.setBlogData(Parse(jsonArray));
                }

                blogCollectionList.add(category);
            }
        }

        return blogCollectionList;
    }
}
