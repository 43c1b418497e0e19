/*
 * Runs the blog screens against a local API server with a signed-up member, stopping the server
 * after each test. The first test walks from the blog home through a category's view-more link to
 * an article and checks the page HTML. The second opens a category from an empty intent. The third
 * opens an article as a dashboard recommendation and checks that the server recorded the read.
 * Loads are asynchronous, so each step waits on a condition rather than for a fixed time.
 */
package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.memberId;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.next;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.row;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.blog.BlogActivity;
import com.torlano.fizzup.controller.activity.blog.BlogCategoryActivity;
import com.torlano.fizzup.controller.activity.blog.BlogHomeActivity;
import com.torlano.fizzup.controller.adapter.GraphAdapter;
import com.torlano.fizzup.utils.BlogData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Read the blog, from its home (collections from the server) to a category and an article; mark an article read. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void readBlogCategoryAndArticle() throws Exception {
        startServerWithMember();

        BlogHomeActivity home = Robolectric.buildActivity(BlogHomeActivity.class).setup().get();
        // The home's load stores the collections in BlogData; the test waits until category 1
        // holds two entries.
        waitFor("the blog collections", () -> BlogData.getBlogFromCategory(1).size() == 2);
        RecyclerView collections = home.findViewById(R.id.fragment_home_recycler);
        waitFor("the category rows", () -> collections.getAdapter().getItemCount() == 2);
        View more = null;
        // Not every row has a view-more link, so rows are scanned from 0 and the first one that
        // has it is used.
        for (int i = 0; more == null; i++) more = row(collections, i).findViewById(R.id.fragment_blog_nutrition_home_list_element_txt_view_more);
        more.performClick();

        BlogCategoryActivity category = next(home, BlogCategoryActivity.class);
        RecyclerView articles = category.findViewById(R.id.articles_recycler_view);
        // Both conditions are needed, since getChildAt(0) returns null until a row is attached.
        waitFor("the category's articles", () -> articles.getAdapter().getItemCount() == 2 && articles.getChildCount() > 0);
        articles.getChildAt(0).performClick();

        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(BlogActivity.class.getName(), next.getComponent().getClassName());
        BlogActivity article = Robolectric.buildActivity(BlogActivity.class, next).setup().get();
        WebView page = article.findViewById(R.id.blogWebview);
        waitFor("the article page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The article is shown through loadDataWithBaseURL, so its HTML is checked for a heading.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>"));
    }

    /** A category screen opened with no stored collection (no identifier given) shows its list. */
    @Test
    public void categoryWithoutStoredCollectionListsArticles() throws Exception {
        startServerWithMember();
        BlogCategoryActivity category = Robolectric.buildActivity(BlogCategoryActivity.class, new Intent()).setup().get();
        RecyclerView articles = category.findViewById(R.id.articles_recycler_view);
        // With no identifier given, becoming visible is the list's only sign of having loaded.
        waitFor("the category's list", () -> articles.getVisibility() == View.VISIBLE);
    }

    /** A dashboard recommendation (block 7) opens the article; its read button tells the server. */
    @Test
    public void markRecommendedArticleAsRead() throws Exception {
        startServerWithMember();
        Robolectric.buildActivity(BlogHomeActivity.class).setup();
        waitFor("the blog collections", () -> BlogData.getBlogFromCategory(1).size() == 2);

        // The article comes from the stored collection; the block id travels as the string 7, and
        // the server's session must record it as the number 7.
        Intent open = new Intent().putExtra(BlogActivity.blogDataKey, BlogData.getBlogFromCategory(1).get(0))
                .putExtra(GraphAdapter.EXTRA_FROM_DASHBOARD, true).putExtra(GraphAdapter.EXTRA_BLOCK_ID, "7");
        BlogActivity article = Robolectric.buildActivity(BlogActivity.class, open).setup().get();
        WebView page = article.findViewById(R.id.blogWebview);
        waitFor("the article page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        // The shadow WebView does not call its client, so the test reports the page as finished
        // itself, using the base URL the page was loaded with.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);

        article.findViewById(R.id.bt_article_read).performClick();
        // The activity finishing marks the read as handled; only then is the server's store
        // checked.
        waitFor("the read article", article::isFinishing);
        assertTrue(ApiServer.store(memberId()).get("sessions").toString().contains("\"block_id\":7"));
    }
}
