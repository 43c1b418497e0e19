/*
 * Shows the general terms PDF in a WebView, picking the French or English document from the app's
 * language locale, and can lock the screen to portrait. The action bar's home button closes the
 * screen.
 */
package com.torlano.fizzup.controller.activity.settings;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;

import com.torlano.fizzup.R;
import com.torlano.fizzup.controller.activity.FizzupActivity;
import com.torlano.fizzup.utils.SystemUtils;

import java.util.Locale;

public class GeneralTerms extends FizzupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.general_terms);
        // Portrait is enforced only when the portrait_only resource is true for the current
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // When no language locale is set, the default is French. The check below matches
        // any French-language locale, so any other locale gets the English terms.
        Locale l = SystemUtils.getLanguageLocale() != null? SystemUtils.getLanguageLocale() : Locale.FRANCE;

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
            actionBar.setHomeButtonEnabled(true);

        WebView webview = findViewById(R.id.general_terms_webview);
        // The PDF is opened through an embedded viewer page, and script and plugins are switched
        // on for that page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);


        String pdfUrl = Locale.FRENCH.getLanguage().equals(l.getLanguage()) ? "http://docs.google.com/gview?embedded=true&url=http://docs-host.example/conditions-generales.pdf" :  "http://docs.google.com/gview?embedded=true&url=http://docs-host.example/general_terms.pdf";

        webview.loadUrl(pdfUrl);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button was enabled above; selecting it finishes the activity, and other items
        // go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
