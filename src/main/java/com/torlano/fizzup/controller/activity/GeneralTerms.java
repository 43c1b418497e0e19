/*
 * Shows the general terms document in a WebView, choosing the French or the other document from
 * the speech synthesizer's language. A low-memory event sends an error fail report, and the action
 * bar's home item closes the screen.
 */
package com.torlano.fizzup.controller.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torlano.fizzup.R;
import com.torlano.fizzup.model.reporting.FailReportManager;
import com.torlano.fizzup.model.reporting.FailReportManager.ReportType;
import com.torlano.fizzup.model.speech.FizzupSpeechSynthesizer;

import java.util.Locale;

public class GeneralTerms extends FizzupActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_terms);

		// prevent screen rotation if unsuitable for activity
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // With no synthesizer language the value falls back to Locale.FRANCE, so the French
        // document is the default.
        Locale mLanguage;
		if (FizzupSpeechSynthesizer.getLanguage() != null) {
			mLanguage = FizzupSpeechSynthesizer.getLanguage();
		}
		else {
			mLanguage = Locale.FRANCE;
		}
        
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
		}
        
        // The WebView is created and loaded, then set as the content view below.
        WebView webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        String pdfurl;
        // Compared by reference with the Locale.FRANCE constant; every other locale gets the
        // second document.
        if (mLanguage == Locale.FRANCE) {
        	pdfurl = "http://docs.google.com/gview?embedded=true&url=http://app.sample-vendor.example/conditions-generales.pdf";
        }
        else {
        	pdfurl = "http://docs.google.com/gview?embedded=true&url=http://app.sample-vendor.example/general_terms.pdf";
        }
        webview.loadUrl(pdfurl);

        // Replaces the general_terms layout set earlier with the WebView.
        setContentView(webview);
    }

	/**
	 * call when the system detect a memory warning
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		FailReportManager.sendFailReport("GeneralTerms - MemoryWarning", ReportType.ERROR, 90);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Home consumes the event and closes the screen; every other item goes to the superclass.
	    boolean _result;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            _result = true;
	            break;
	        default:
	            _result = super.onOptionsItemSelected(item);
	            break;
	    }
	    return _result;
	}
}
