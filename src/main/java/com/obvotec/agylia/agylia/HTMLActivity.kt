/*
 * Shows either a web address or a local HTML file in a WebView whose path comes from the "URL"
 * intent extra. After each page loads, the first element named "disqus_sso" is removed, and
 * console messages are swallowed. Back and the toolbar Up button both walk the WebView history
 * first, and leave the screen only when there is none.
 */
package com.obvotec.agylia.agylia

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.security.NetworkSecurityPolicy
import android.view.MenuItem
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obvotec.agylia.agylia.databinding.HtmlActivityBinding

import java.io.File

class HTMLActivity : BaseActivity(){

    private lateinit var binding: HtmlActivityBinding

    internal lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HtmlActivityBinding.inflate(layoutInflater)
        // This replaces the login layout set by BaseActivity.onCreate.
        setContentView(binding.root)
        val webView = binding.webView
        // Stored in the field so onBackPressed can reach the same WebView.
        this.webView = webView
        webView.webViewClient = object : WebViewClient() {

            override  fun onPageFinished(view: WebView?, url: String?) {
                // Optional chaining makes the removal a no-op when the page has no such element.
                view?.evaluateJavascript(
                    "javascript: document.getElementsByName(\"disqus_sso\")[0]?.remove()",
                    { _ -> {} })
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override  fun onConsoleMessage(message: ConsoleMessage?): Boolean {
                // Returning true marks each console message as handled, so none are logged.
                return true
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true

        // Content debugging is enabled only for builds flagged debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
            val cleartextpermitted = NetworkSecurityPolicy
                .getInstance()
                .isCleartextTrafficPermitted

        // The "URL" extra is required, because the !! below throws when it is missing.
        val uri = intent.getStringExtra("URL")

        // Remote addresses load directly, anything else is treated as a local file path
        val scheme = Uri.parse(uri!!).scheme?.lowercase()
        if (scheme == "http" || scheme == "https") {
            webView.loadUrl(uri)
        } else if (!uri.contains("http")) {
            val file = File(uri)
            // When the file doesn't exist, nothing is loaded and the page stays blank.
            if (file.exists()) {
                webView.loadUrl("file://" + uri)
            }
        }

        val actionBar = supportActionBar
        // The action bar is null when the theme provides none.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onBackPressed() {
        // Web history is consumed before the activity is closed.
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is routed through onBackPressed, so it also walks the web history.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
