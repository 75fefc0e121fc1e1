package com.obvotec.agylia.agylia.tincan

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.databinding.FocusedTincanActivityBinding
import com.obvotec.agylia.agylia.tincan.Manifest.CourseManifest
import com.obvotec.agylia.agylia.tincan.Manifest.ScormManifest
import com.obvotec.agylia.agylia.tincan.Manifest.TincanManifest
import com.google.gson.JsonObject

import java.io.File
import java.net.URLEncoder
import java.util.UUID

/**
 * Runs a course (TinCan or SCORM package) in a WebView: "offline" from its download folder ("STARTURL"), where
 * the package's manifest names the launch file, or "online" from the URL in "STARTURL". The course's xAPI
 * statements and states reach the app's caches instead of a remote LRS.
 */
class TincanContentActivity : BaseActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FocusedTincanActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBarHolder.visibility = View.GONE
        webView = binding.browserWebview
        val item = intent.getStringExtra("ITEMID")?.let { agyliaApplication.realmDB.getCatalogItemViaIdOrNull(it) }
        val url = launchUrl(intent.getStringExtra("LAUNCH_MODE"), intent.getStringExtra("STARTURL")!!)
        if (url == null) {
            Toast.makeText(this, "This course could not be opened", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        play(webView, agyliaApplication, item, url)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    /**
     * Answers the course's requests to the xAPI endpoint it was launched with (see SHIM): statements go to the
     * statement cache, state documents to and from the state cache. Called on the WebView's bridge thread.
     */
    class Bridge(private val application: AgyliaApplication) {
        @JavascriptInterface
        fun request(method: String, path: String, contentType: String, body: String): String {
            val uri = Uri.parse(ENDPOINT + path)
            val resource = uri.path!!.removePrefix(Uri.parse(ENDPOINT).path!!)
            var status = 404
            var answer = ""
            val write = method == "PUT" || method == "POST"
            if (resource == "statements" && write) {
                if (body.isNotBlank()) application.statementCacheService.CacheStatementsJson(body)
                status = if (method == "POST") 200 else 204
                if (method == "POST") answer = "[]"
            } else if (resource == "activities/state") {
                val activityId = uri.getQueryParameter("activityId")
                val stateId = uri.getQueryParameter("stateId")
                val registration = uri.getQueryParameter("registration") ?: ""
                if (activityId != null && stateId != null) {
                    if (write) {
                        application.stateCacheService.SetCachedState(activityId, stateId, registration, contentType, body)
                        status = 204
                    } else if (method == "GET") {
                        application.stateCacheService.GetCachedState(activityId, stateId, registration)?.let {
                            status = 200
                            answer = it.stateBody ?: ""
                        }
                    }
                }
            }
            val response = JsonObject()
            response.addProperty("status", status)
            response.addProperty("body", answer)
            return response.toString()
        }
    }

    companion object {
        /** The xAPI endpoint courses are launched with; it is never fetched, SHIM hands its requests to Bridge. */
        const val ENDPOINT = "https://lrs.app.invalid/xapi/"

        /** Routes the page's XMLHttpRequests to ENDPOINT through the "AgyliaTincan" bridge. */
        private val SHIM = """
            (function () {
              if (window.AgyliaXapi) return;
              window.AgyliaXapi = true;
              var E = '$ENDPOINT', P = XMLHttpRequest.prototype, open = P.open, send = P.send, header = P.setRequestHeader;
              P.open = function (method, url) {
                this._lrs = String(url).indexOf(E) === 0 ? { method: String(method).toUpperCase(), path: String(url).substring(E.length), type: '' } : null;
                if (!this._lrs) return open.apply(this, arguments);
              };
              P.setRequestHeader = function (name, value) {
                if (!this._lrs) return header.apply(this, arguments);
                if (String(name).toLowerCase() === 'content-type') this._lrs.type = value;
              };
              P.send = function (body) {
                var x = this, l = x._lrs;
                if (!l) return send.apply(x, arguments);
                var r = JSON.parse(AgyliaTincan.request(l.method, l.path, l.type, body == null ? '' : String(body)));
                [['readyState', 4], ['status', r.status], ['responseText', r.body], ['response', r.body]].forEach(function (p) {
                  Object.defineProperty(x, p[0], { value: p[1] });
                });
                setTimeout(function () {
                  if (x.onreadystatechange) x.onreadystatechange();
                  if (x.onload) x.onload();
                }, 0);
              };
            })();
        """.trimIndent()

        /**
         * Where a course starts: online, the given URL; offline, the launch file that the package's tincan.xml
         * (else imsmanifest.xml) names, below the manifest's folder. Null when there is no course to start.
         */
        fun launchUrl(mode: String?, start: String): String? {
            if (mode != "offline") return start
            if (!File(start).isDirectory) return null
            val manifest: CourseManifest = TincanManifest(start).takeIf { it.launchFile != null } ?: ScormManifest(start)
            val launch = manifest.launchFile?.trim() ?: return null
            return "file://" + File(start, manifest.manifestFolder.orEmpty() + launch).path
        }

        /**
         * Loads the course with the xAPI launch parameters (endpoint, the signed-in learner as actor, a
         * registration that stays the same for this learner and item, and the item's activity id).
         */
        fun play(webView: WebView, application: AgyliaApplication, item: CatalogueItem?, url: String) {
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.allowFileAccess = true
            webView.addJavascriptInterface(Bridge(application), "AgyliaTincan")
            webView.webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    view.evaluateJavascript(SHIM, null)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    view.evaluateJavascript(SHIM, null)
                }
            }
            val user = application.userProfileInfo
            val actor = JsonObject()
            actor.addProperty("objectType", "Agent")
            actor.addProperty("name", user?.name)
            actor.addProperty("mbox", "mailto:" + user?.email)
            val registration = UUID.nameUUIDFromBytes((user?.ref + ":" + item?.id).toByteArray())
            var params = "endpoint=" + encode(ENDPOINT) + "&actor=" + encode(actor.toString()) + "&registration=" + registration
            item?.activityId?.let { params += "&activity_id=" + encode(it) }
            webView.loadUrl(url + (if (url.contains("?")) "&" else "?") + params)
        }

        private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
    }
}
