package com.obvotec.agylia.agylia

import android.os.Bundle
import android.util.Log
import android.webkit.WebView

import com.obvotec.agylia.agylia.databinding.LearnerPortalActivityLayoutBinding
import com.google.android.gms.common.util.Hex

import java.net.URLEncoder

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

private const val TAG = "LearnerPortalActivity"

/**
 * The learner portal (CPD records and the like) in a WebView: "loc" is the portal's address and "state" the
 * page to open there, for the user "user" of tenant "host". The request is signed with the tenant's API key
 * ("key"), as the chatbot's is, so the key itself never leaves the app.
 */
class LearnerPortalActivity : BaseActivity() {
    internal lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = LearnerPortalActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webView = binding.webview
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        val loc = intent.getStringExtra("loc")!!
        var url = loc + (if (loc.contains("?")) "&" else "?") + "state=" + encode(intent.getStringExtra("state")) +
                "&host=" + encode(intent.getStringExtra("host")) + "&user=" + encode(intent.getStringExtra("user"))
        url += "&signature=" + sign(url, intent.getStringExtra("key")!!)
        Log.i(TAG, "Opening the learner portal at $loc")
        webView.loadUrl(url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    private fun encode(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")

    /** HMAC-SHA256 of data with the key, as lowercase hex. */
    private fun sign(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        return Hex.bytesToStringUppercase(mac.doFinal(data.toByteArray(Charsets.UTF_8))).lowercase()
    }
}
