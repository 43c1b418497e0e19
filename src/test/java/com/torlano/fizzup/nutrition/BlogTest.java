package com.torlano.fizzup.nutrition;

import static com.torlano.fizzup.nutrition.NutritionTestSupport.startServerWithMember;
import static com.torlano.fizzup.nutrition.NutritionTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.blog.BlogActivity;
import com.torlano.fizzup.controller.activity.blog.BlogCategoryActivity;
import com.torlano.fizzup.controller.activity.blog.BlogHomeActivity;
import com.torlano.fizzup.utils.BlogData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** Part 10: read the blog, from its home (collections from the server) to a category and an article. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void readBlogCategoryAndArticle() throws Exception {
        startServerWithMember();

        Robolectric.buildActivity(BlogHomeActivity.class).setup();
        waitFor("the blog collections", () -> BlogData.getBlogFromCategory(1).size() == 2);

        Intent open = new Intent()
                .putExtra(BlogActivity.collectionIdentifierKey, 1)
                .putExtra(BlogActivity.collectionSlugKey, "latest")
                .putExtra(BlogActivity.collectionNameKey, "Latest");
        BlogCategoryActivity category = Robolectric.buildActivity(BlogCategoryActivity.class, open).setup().get();
        RecyclerView articles = category.findViewById(R.id.articles_recycler_view);
        waitFor("the category's articles", () -> articles.getAdapter().getItemCount() == 2 && articles.getChildCount() > 0);
        articles.getChildAt(0).performClick();

        Intent next = shadowOf(category).getNextStartedActivity();
        assertEquals(BlogActivity.class.getName(), next.getComponent().getClassName());
        BlogActivity article = Robolectric.buildActivity(BlogActivity.class, next).setup().get();
        WebView page = article.findViewById(R.id.blogWebview);
        waitFor("the article page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>"));
    }
}
