/*
 * Opens a signed chatbot page in a WebView. The launch uri comes from the intent, and its "key"
 * and "loc" query parameters give the signing secret and the page address. The page URL carries
 * the URL-encoded name and the user id, and an HMAC signature of that whole URL is appended before
 * loading. The companion holds the argument keys and builds a ChatBotFragment with the same values
 * in a bundle.
 */
package com.obvotec.agylia.agylia

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ChatBotFragment
import com.google.android.gms.common.util.Hex

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ChatBotActivity : AppCompatActivity() {

    internal var uriString: String? = null
    internal var key: String? = null
    internal var chatBotUri: String? = null
    internal var name: String? = "jordan"
    internal var username: String? = "jordanuser"

    internal lateinit var webView: WebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.forum_layout)

        uriString = intent.getStringExtra(KEY_ARG)
        name = intent.getStringExtra(NAME_ARG)
        username = intent.getStringExtra("uid")

        val uri = Uri.parse(uriString)

        // For a launch uri ending in ?key=K&loc=L, K becomes the signing secret and L the base
        // page address.
        key = uri.getQueryParameter("key")
        chatBotUri = uri.getQueryParameter("loc")
        webView = findViewById(R.id.webview)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // An HTTPS page is never allowed to load HTTP subresources.
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        try {
            // Only the name is URL-encoded, so "Ann Lee" becomes first_name=Ann+Lee, while userid
            // goes in as given.
            var url = chatBotUri + "?first_name=" + URLEncoder.encode(name, "utf-8") + "&userid=" + username
            // The signature is computed over the URL built so far, so it covers the base,
            // first_name and userid but not itself.
            url += "&signature=" + encode(url)
            webView.loadUrl(url)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Stops remote debugging of this WebView's contents.
                WebView.setWebContentsDebuggingEnabled(false)
            }
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails the page is not loaded.
            e.printStackTrace()
        }

    }

    // Signs the data with HMAC-SHA256 using the key from the launch uri, as lowercase hex
    private fun encode(data: String): String {
        try {
            val sha256_HMAC = Mac.getInstance("HmacSHA256")
            // A missing key throws here and is caught below like any other failure.
            val secret_key = SecretKeySpec(key!!.toByteArray(Charset.forName("UTF-8")), "HmacSHA256")
            sha256_HMAC.init(secret_key)
            // SHA-256 gives 32 bytes, so the result is 64 lowercase hex characters.
            return Hex.bytesToStringUppercase(sha256_HMAC.doFinal(data.toByteArray(Charset.forName("UTF-8")))).lowercase()
        } catch (e: Exception) {
            // After any failure the method falls through and returns an empty signature.
            println("Error")
        }
        return ""
    }

    companion object {

        val KEY_ARG = "uri"
        val NAME_ARG = "name"
        val USERNAME_ARG = "userid"

        /**
         * Returns a new [ChatBotFragment] for the action URI, the user's name and user id.
         */
        fun newInstance(actionUri: String, name: String?, userId: String?): ChatBotFragment {
            val fragment = ChatBotFragment()
            val args = Bundle()
            args.putString(KEY_ARG, actionUri)
            args.putString(NAME_ARG, name)
            args.putString(USERNAME_ARG, userId)
            fragment.arguments = args
            return fragment
        }
    }
}
