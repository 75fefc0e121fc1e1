/*
 * Shows a forum page in a WebView and answers its single sign-on challenge from inside the app.
 * The page address comes from the "loc" query parameter of the URI argument, and the signing key
 * comes from the "secret" argument; onCreate reads both before onViewCreated loads the page. When
 * the page navigates to a URL carrying both "sso" and "sig", ForumClient checks the HMAC-SHA256
 * signature with the shared secret. It then builds a payload from the user profile held by
 * AgyliaApplication, signs it the same way and loads the return URL with it.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.Logger
import com.google.android.gms.common.util.Hex

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ForumFragment : Fragment() {

    internal var SSOurl: String? = null
    internal var SSOsecret: String? = null
    internal var secret: String? = null
    internal var url: String? = null
    internal lateinit var webView : WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments

        if (arguments != null) {
            val provisional = Uri.parse(arguments.getString(URI_ARG))
            // Only the "loc" parameter is kept; if it is missing, url stays null and the url!! in
            // onViewCreated throws.
            url = provisional.getQueryParameter("loc")
            secret = arguments.getString("secret")
        }


    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment


        return inflater.inflate(R.layout.forum_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById<WebView>(R.id.webview)
        // The client is set before loading, so even the first navigation of the page passes
        // through the sign-on check.
        webView.setWebViewClient(ForumClient())
        webView.loadUrl(url!!)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only for builds whose application flags include
            // FLAG_DEBUGGABLE; the and masks that one bit out of the flag set.
            WebView.setWebContentsDebuggingEnabled(0 != requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE);
        }

        webView.settings.javaScriptEnabled = true;
    }

    private inner class ForumClient : WebViewClient() {

        /**
         * Returns the lowercase hex HMAC-SHA256 of sso, keyed with the UTF-8 bytes of secret, so
         * the 32-byte digest becomes 64 hex characters; any exception, including a null secret or
         * sso, yields an empty string.
         */
        private fun encode(sso: String?): String {
            try {
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(SecretKeySpec(secret!!.toByteArray(Charset.forName("UTF-8")), "HmacSHA256"))
                return Hex.bytesToStringUppercase(mac.doFinal(sso!!.toByteArray(Charset.forName("UTF-8")))).lowercase()
            } catch (e: java.lang.Exception) {
                println("Error")
            }
            return ""
        }

        private fun computeRedirect(path: String?, sso: String?, sig: String?): String {
            // The comparison is against the raw sig text from the URL, so it matches only when the
            // server sent lowercase hex; on a mismatch the empty result makes the caller load
            // nothing.
            if (encode(sso) != sig) {
                Logger.getInstance().createFlurryLog("FORUMFRAGMENT", "Hash did not match forum sig", "")
                return ""
            }

            // Decode the incoming SSO payload to read the nonce and the return URL
            val decoded = Uri.parse("?" + String(Base64.decode(sso!!.trim { it <= ' ' }, Base64.DEFAULT)!!, Charsets.UTF_8))
            val nonce = decoded.getQueryParameter("nonce")
            val returnSSOUrl = decoded.getQueryParameter("return_sso_url")
            // activity!! and userProfileInfo!! throw if the fragment is detached or no profile is
            // loaded.
            val userProfileInfo = (this@ForumFragment.activity!!.application as AgyliaApplication).userProfileInfo
            val ref = userProfileInfo!!.ref
            val email = userProfileInfo!!.email
            val username = userProfileInfo!!.username
            // Each value is percent-encoded so an & or = inside it cannot split the key=value
            // pairs, and the nonce from the challenge is returned unchanged.
            val payload = "nonce=" + Uri.encode(nonce) +
                    "&external_id=" + Uri.encode(ref) +
                    "&name=" + Uri.encode(userProfileInfo.username) +
                    "&userid=" + Uri.encode(username) +
                    "&email=" + Uri.encode(email)
            try {
                // NO_WRAP keeps the Base64 on one line, so the signature covers exactly the text
                // placed in the query; for example, a 60-byte payload becomes 80 Base64
                // characters.
                val newSSO = Base64.encodeToString(payload.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
                val newHmac = encode(newSSO)
                val newQueryString = "sso=" + newSSO + "&sig=" + newHmac
                return returnSSOUrl + "?" + newQueryString
            } catch (uee: UnsupportedEncodingException) {
                uee.printStackTrace()
            }
            return ""
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val sso = Uri.parse(url)
            // Only URLs carrying both sso and sig are intercepted; returning false lets the
            // WebView load every other URL itself.
            if (sso != null && sso.queryParameterNames.contains("sso") && sso.queryParameterNames.contains("sig")) {
                // The challenge itself is not loaded; only a signed answer is
                computeRedirect(sso.path, sso.getQueryParameter("sso"), sso.getQueryParameter("sig")).takeIf { it.isNotEmpty() }?.let { webView.loadUrl(it) }
                // true is returned even when no redirect was produced, so the challenge URL itself
                // is never loaded.
                return true
            }

            return false
        }
    }

    companion object {
        /**
         * Key of the argument holding the URI whose loc parameter gives the forum page.
         */
        const val URI_ARG = "uri"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param actionUri: uri in string format
         * @param secret: the key that signs the forum's sign-on
         * @return A new instance of fragment ForumFragment.
         */
        fun newInstance(actionUri: String, secret: String?): ForumFragment {
            val fragment = ForumFragment()
            val args = Bundle()
            args.putString(URI_ARG, actionUri)
            args.putString("secret", secret)
            fragment.arguments = args
            return fragment
        }
    }

}
