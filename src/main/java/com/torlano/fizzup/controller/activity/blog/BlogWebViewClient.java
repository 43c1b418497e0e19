/*
 * Handles link taps and page completion for BlogActivity's article WebView, reading and writing
 * the activity's fields directly. Every link tap is taken over: links with the app's own scheme or
 * host go to the deep-link handler and other URLs open in an outside app. When a page finishes, it
 * hides the spinner, sends the read event, restarts the reading timer and, for dashboard articles,
 * wires the read button that reports reading time.
 */
package com.torlano.fizzup.controller.activity.blog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlano.fizzup.model.analytics.FizzupAnalytics;
import com.torlano.fizzup.utils.BlogUtils;
import com.torlano.fizzup.utils.dashboard.ConversationManager;
import com.torlano.fizzup.utils.push.PushManagement;

class BlogWebViewClient extends WebViewClient {
    final BlogActivity activity;

    BlogWebViewClient(BlogActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returning true keeps the WebView from ever navigating by itself. A link that no app can open
     * is ignored.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        if (url.startsWith("fizzup://") ||
                "app.site-host.example".equals(uri.getAuthority())) {
            PushManagement.handleDeeplink(activity, url);
        } else if (!url.contains("spotify:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                // The link cannot be opened; ignore it
            }
        } else if (url.contains("spotify:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can open the link; ignore it
            }
        }

        return true;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        FizzupAnalytics.sendArticleRead(activity.blogData.getUrl(), activity.blogData.getBlogId());
        // Reading time is measured from here rather than from onStart, so load time is not
        // counted.
        activity.mStartTime = System.currentTimeMillis();
        if (activity.isFromDashboard) {
            activity.btArticleRead.setVisibility(View.VISIBLE);
            activity.btArticleRead.setOnClickListener((view1) -> {
                // Without an article URL the tap just closes the screen without reporting.
                if (activity.blogData.getUrl() == null) {
                    activity.finish();
                    return;
                }

                activity.displayLoadingButton(true);

                // Example: a 47-second read gives 47000 / 1000 / 10 = 4.7, rounded to 5, times 10
                // = 50; a 44-second read gives 40.
                long mDuration = System.currentTimeMillis() - activity.mStartTime;
                /// Se envía el tiempo que ha tardado, redondeado a 10 segundos.
                int seconds = Math.round(mDuration / 1000f / 10f) * 10;

                // The recommendation is marked done before the server report; ArticleReadCallback
                // then finishes the activity when the report answers.
                if (!TextUtils.isEmpty(activity.blockID)) {
                    ConversationManager.sharedInstance().markRecommendationAsDone(activity.blockID);
                    // blockID must be numeric or parseInt throws. Without a block id, the tap
                    // simply finishes the activity.
                    BlogUtils.putRecommendedArticleRead(seconds, Integer.parseInt(activity.blockID), new ArticleReadCallback(this));
                } else {
                    activity.finish();
                }
            });
            // An already-read article keeps the button wired but hides it, together with the
            // loader and the gradient.
            if (activity.isDone) {
                activity.btArticleRead.setVisibility(View.INVISIBLE);
                activity.btLoading.setVisibility(View.GONE);
                activity.gradient.setVisibility(View.GONE);
            }
        }
    }

}
