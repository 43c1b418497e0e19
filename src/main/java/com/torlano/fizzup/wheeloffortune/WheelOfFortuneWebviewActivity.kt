/*
 * Shows one web page in a full-screen WebView, signed in by putting the member's autologin URL in
 * front of it; without a current member, the screen closes at once.
 */
package com.torlano.fizzup.wheeloffortune

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.torlano.fizzup.model.applicationState.ApplicationState

/** The wheel of fortune game: the member's web page, opened signed in through the autologin link. */
class WheelOfFortuneWebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        val member = ApplicationState.sharedInstance().appMember
        if (member == null) return finish()
        // A null autologin or website part becomes an empty string.
        webView.loadUrl(member.noDeeplinkAutologin.orEmpty() + member.websiteUrl.orEmpty() + "/wheel-of-fortune")
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, WheelOfFortuneWebviewActivity::class.java))
    }
}
