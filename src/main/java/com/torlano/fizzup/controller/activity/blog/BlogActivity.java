/*
 * Shows one blog article in a WebView and offers a share menu for it. onCreate reads the category
 * title, slug, language and serialized article from the intent, then loadData starts MyTask, which
 * fetches the article detail in the background and resolves or rejects a deferred. Only a resolved
 * fetch builds the share chooser and reveals the share item. MyTask also copies a fetched base_url
 * into baseUrl, which getSharingUrl later uses for tracking links. BlogWebViewClient, created
 * here, reads and updates this activity's views, article data and start time when the page
 * finishes.
 */
package com.torlano.fizzup.controller.activity.blog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIBase;
import com.torlano.fizzup.model.apiweb.base.FizzupAPIResponse;
import com.torlano.fizzup.model.apiweb.calls.APIToken;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.applicationState.FizzupConstants;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.apiweb.returnStructures.APIResponse;
import com.torlano.fizzup.utils.BlogData;
import com.torlano.fizzup.utils.ResourcesResolver;
import com.torlano.utils.SystemUtils;
import com.torlano.utils.coroutines.CoroutinesAsyncTask;
import com.torlano.utils.errorManagement.Error;
import com.torlano.utils.errorManagement.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONObject;

public class BlogActivity extends FizzupActivity {
    public static final String collectionNameKey = "CollectionNameKey";
    public static final String collectionSlugKey = "CollectionSlugKey";
    public static final String blogDataKey = "BlogDataKey";
    /**
     * Key for a language override; without it the article's own language is used, and the string
     * resource value when there is no article either.
     */
    public static final String langKey = "IdKey";
    public static final String collectionIdentifierKey = "CollectionIdentifierKey";
    public static final String categoryKey = "CategoryKey";
    /**
     * Marks the article as already read, so the page-finished handler hides the read button,
     * loader and gradient.
     */
    public static final String EXTRA_IS_DONE = "BlogActivity.EXTRA_IS_DONE";

    /**
     * Placeholder only: onCreate replaces it with the resource language before anything reads it.
     */
    String lang = "en";
    WebView webView;
    ProgressBar progressBar;
    BlogData blogData;
    FrameLayout gradient;
    RelativeLayout btLoading;
    Button btArticleRead;
    /**
     * Reset in onStart and again when the page finishes; the read button measures reading time
     * from the later value.
     */
    long mStartTime;
    /**
     * Stays null until initAppChooserIntents finds at least one share target, and the share click
     * does nothing while it is null.
     */
    private Intent appChooserIntent;
    private MenuItem menuItemSharing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The resource language replaces the field default and may itself be overridden by the
        // intent extras below.
        lang = getString(R.string.const_api_lang);

        if (getIntent() != null) {
            // Only when this flag is true does the page-finished handler show and wire the read
            // button.
            isFromDashboard = getIntent().getBooleanExtra("RecipeDetailsActivity.EXTRA_FROM_DASHBOARD", false);

            if (getIntent().hasExtra(EXTRA_IS_DONE)) {
                isDone = getIntent().getBooleanExtra(EXTRA_IS_DONE, false);
            }
            blockID = getIntent().getStringExtra("GraphAdapter.EXTRA_BLOCK_ID");
            CategoryTitle = getIntent().getStringExtra(categoryKey);
            CategorySlug = getIntent().getStringExtra(collectionSlugKey);
            blogData = (BlogData) getIntent().getSerializableExtra(blogDataKey);
            // An explicit language extra wins over the article's own language.
            if (getIntent().getStringExtra(langKey) != null) {
                lang = getIntent().getStringExtra(langKey);
            } else if (blogData != null) {
                lang = blogData.getLanguage();
            }
        }

        // Runs before the fetch so an empty title becomes the featured label and the slug is
        // cleared with it.
        UpdateActionBar();

        webView = getView(R.id.blogWebview);
        progressBar = getView(com.torlano.utils.R.id.progressBar);
        btArticleRead = findViewById(R.id.bt_article_read);
        btLoading = getView(R.id.activity_single_workout_start_button_loading);
        ResourcesResolver.sharedInstance().colorizeLoader((ProgressBar) getView(R.id.progressButton));
        webView.getSettings().setJavaScriptEnabled(false);

        progressBar.setVisibility(ProgressBar.VISIBLE);
        gradient = findViewById(R.id.activity_blog_gradient);
        BlogWebViewClient myWebViewClient = new BlogWebViewClient(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(myWebViewClient);

        // Falls back to English when no source supplied a non-empty language.
        if (lang == null || lang.equals("") || lang.isEmpty()) {
            lang = "en";
        }
        // The chooser is built only after the detail resolves, so a URL filled in from the
        // response is available for the links; a rejected fetch never builds it.
        loadData(lang, blogData.getBlogId()).then(result -> {
            initAppChooserIntents();
        });
    }

    /**
     * Asks the package manager for every activity that accepts a plain-text ACTION_SEND, and wraps
     * each in a LabeledIntent aimed at that exact component with a link tagged for its package. An
     * empty result leaves appChooserIntent null and the share item untouched.
     */
    private void initAppChooserIntents() {
        PackageManager pm = this.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            Intent shareIntent = new Intent();
            shareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "FizzUp Blog");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getSharingUrl(packageName, blogData.getUrl()));

            LabeledIntent intentLabeled = new LabeledIntent(shareIntent, packageName, ri.loadLabel(pm), ri.icon);
            intentList.add(intentLabeled);
        }

        if (intentList.size() > 0) {
            // The last labeled intent becomes the chooser's main target and the rest become
            // initial intents; with three handlers, the third is the target and the first two are
            // passed as extras.
            appChooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), this.getString(R.string.android_app_chooser_title));
            LabeledIntent[] labeledIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
            appChooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, labeledIntents);
            // Reveals the share item that onCreateOptionsMenu stored.
            menuItemSharing.setVisible(true);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        mStartTime = System.currentTimeMillis();
    }

    /**
     * Builds the shared link as base URL, article path and tracking parameters, with the medium
     * picked from the target's package name. Checks run in order and the first match wins: the
     * default SMS app first, then any package containing "mail", then "sms" or "mms", then a list
     * of exact package names; anything else stays "other". utm_content receives the articleName
     * argument, which the caller passes as the article URL.
     */
    private String getSharingUrl(String packageName, String articleName) {
        // When no base_url has been fetched, a default built from the current language is stored
        // in the field and reused for every later target.
        if (baseUrl == null || baseUrl.length() == 0)
            baseUrl = "http://site-host.example/" + lang + "/blog/";

        // Example: a package name containing "mail" yields utm_medium=email even if it is also
        // listed by exact name further down.
        String medium = "other";
        if (packageName.equals(Telephony.Sms.getDefaultSmsPackage(this)))
            medium = "sms";
        else if (packageName.contains("mail"))
            medium = "email";
        else if (packageName.contains("sms") || packageName.contains("mms"))
            medium = "sms";
        else if (packageName.equals("com.google.android.gm"))
            medium = "email";
        else if (packageName.equals("com.google.android.apps.docs"))
            medium = "link";
        else if (packageName.equals("com.google.android.apps.plus"))
            medium = "google_plus";
        else if (packageName.equals("com.facebook.katana"))
            medium = "facebook";
        else if (packageName.equals("com.twitter.android"))
            medium = "twitter";
        else if (packageName.equals("com.google.android.talk"))
            medium = "sms";
        else if (packageName.equals("com.whatsapp"))
            medium = "whatsapp";
        else if (packageName.equals("com.facebook.orca"))
            medium = "fmessenger";

        return baseUrl + blogData.getUrl() + "?utm_source=share" + "&utm_medium=" + medium + "&utm_name=app-blog-article&utm_content=" + articleName;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blog_sharing_menu, menu);

        // Kept so initAppChooserIntents can show the item once share targets exist.
        menuItemSharing = menu.findItem(R.id.menu_item_share);
        menuItemSharing.setOnMenuItemClickListener(item -> {
            if (appChooserIntent != null) {
                startActivity(appChooserIntent);
            }
            return false;
        });

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Static with weak references so a pending request does not keep the activity or WebView
     * alive. Its CategorySlug is a copy and is not written back to the activity; a fetched
     * base_url is written back to the activity.
     */
    static private class MyTask extends CoroutinesAsyncTask<Void, Void, FizzupAPIResponse> {
        WeakReference<BlogActivity> context;
        WeakReference<WebView> webView;
        String baseUrl;
        String CategorySlug;
        /**
         * Settled in onPostExecute, and only when both the activity and the WebView are still
         * reachable.
         */
        Deferred<Object, Error, Void> deferred;
        String lang;
        /**
         * Article id sent to the server together with the language.
         */
        long identifier;
        BlogData blogData;

        MyTask(String lang, long identifier, Deferred<Object, Error, Void> deferred, String categorySlug, BlogData blogData, String base_url, WebView webView, BlogActivity activity) {
            this.lang = lang;
            this.identifier = identifier;
            this.deferred = deferred;
            this.CategorySlug = categorySlug;
            this.blogData = blogData;
            this.baseUrl = base_url;
            this.webView = new WeakReference<>(webView);
            this.context = new WeakReference<>(activity);
        }

        @Override
        public FizzupAPIResponse doInBackground(Void... params) {
            // The current auth token goes with the request; the id argument joins language and
            // identifier, e.g. "fr/42".
            APIResponse<AuthentificationToken> token = APIToken.getCurrentToken();
            AuthentificationToken data = token.getData();
            HashMap<String, String> args = new HashMap<>();
            args.put("id", lang + "/" + identifier);

            return FizzupAPIBase.sendAPIRequestToURL(FizzupConstants.APIBaseURL() + "Blog_Article/Detail", "GET", args, data);
        }

        @Override
        public void onPostExecute(final FizzupAPIResponse result) {
            BlogActivity activity = context.get();
            WebView view = webView.get();
            // If either reference was cleared, nothing is loaded and the deferred stays pending.
            if (activity == null || view == null) {
                return;
            }
            // Default page: the localized error message centered in a full-height flex body. It is
            // what gets loaded unless a JSON response supplies a body.
            String htmlData = "<html style=\"height: 100%;\"><body style=\"height: 100%;"
                    + "display: flex;" + "margin: 0; */\">" + "<div style=\"margin: auto;\">" +
                    activity.getResources().getString(R.string.ErrorMessage)
                    + "</div>" + "</body></html>";
            // A not-found error is reported to the logger before rejecting; the error page is
            // still loaded below.
            if (result.getError() != null && result.getError().getType() == Error.Type.FizzupErrorItemNotFound) {
                // 404 Blog Not found
                Logger.Companion.getINSTANCE().reportError(result.getError(), "Blog Article not found");
                deferred.reject(result.getError());
            } else if(result.getContent() instanceof JSONObject) {
                JSONObject dataObject = (JSONObject) result.getContent();
                // The response category fills in only when the screen had no slug, and
                // UpdateActionBar runs even if the response carries no category.
                if (CategorySlug == null || CategorySlug.length() == 0) {
                    if (dataObject.has("category")) {
                        CategorySlug = dataObject.optString("category");
                    }
                    activity.UpdateActionBar();
                }
                // Fills the article URL only when it was missing; this BlogData is the activity's
                // own field instance, so sharing and analytics see the value.
                if (blogData != null && blogData.getUrl() == null && dataObject.has("url"))
                    blogData.setUrl(dataObject.optString("url"));
                if (dataObject.has("body")) {
                    htmlData = dataObject.optString("body");
                }
                if (dataObject.has("base_url")) {
                    baseUrl = dataObject.optString("base_url");
                    activity.baseUrl = baseUrl;
                }
                // Resolving runs the then callback chained in onCreate, which builds the share
                // chooser.
                deferred.resolve(result.getContent());
            } else {
                // Any response whose content is not a JSON object rejects with whatever error it
                // carries.
                deferred.reject(result.getError());
            }

            // baseUrl is the fetched base_url when present, otherwise the activity's value when
            // the task was created; relative links in the body resolve against it.
            view.loadDataWithBaseURL(baseUrl, htmlData, "text/html; charset=utf-8", null, null);

        }
    }


    /**
     * Creates a deferred, hands it to MyTask together with the current slug, article data, base
     * URL and WebView, starts the task and returns the promise at once for callers to chain on.
     */
    private Promise<Object, Error, Void> loadData(String lang, long identifier) {

        Deferred<Object, Error, Void> deferred = new DeferredObject<>();
        Promise<Object, Error, Void> promise = deferred.promise();
        MyTask loadRecipeDetailstask = new MyTask(lang, identifier, deferred, CategorySlug, blogData, baseUrl, webView, this);
        loadRecipeDetailstask.execute();
        return promise;

    }

    /**
     * Without an action bar nothing changes, including the fallback title and the slug reset.
     */
    void UpdateActionBar() {
        if (getSupportActionBar() != null) {
            if (CategoryTitle == null || CategoryTitle.isEmpty()) {
                CategoryTitle = getString(R.string.blog_featured);
                CategorySlug = "";
            }
            getSupportActionBar().setTitle(CategoryTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0xFF000000));
            getSupportActionBar().show();
        }
    }

    /**
     * Empty until a fetch supplies base_url or getSharingUrl stores a default.
     */
    String baseUrl = "";
    String CategoryTitle = "";
    String CategorySlug = "";
    boolean isDone = false;
    Boolean isFromDashboard;
    /**
     * Recommendation block id; the read button parses it as an int before reporting.
     */
    String blockID = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the article sets the home-view refresh flag to false.
        ApplicationState.sharedInstance().setShouldRefreshHomeView(false);
    }

    /**
     * Swaps the read button and the loading indicator so exactly one is visible, and does nothing
     * before both views have been found.
     */
    final void displayLoadingButton(boolean display) {
        if (btArticleRead != null && btLoading != null) {
            btArticleRead.setVisibility(display ? View.GONE : View.VISIBLE);
            btLoading.setVisibility(display ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Starts this screen with the collection name as category title, the slug and the serialized
     * article. No language extra is set, so the article's own language applies.
     */
    public static void show(Context context, String blogCollectionName, String blogCollectionSlug, BlogData blogData) {
        Bundle bundle = new Bundle();
        bundle.putString(categoryKey, blogCollectionName);
        bundle.putString(collectionSlugKey, blogCollectionSlug);
        bundle.putSerializable(blogDataKey, blogData);
        SystemUtils.INSTANCE.startActivity(context, BlogActivity.class, bundle);
    }
}
