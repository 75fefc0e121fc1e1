/*
 * Shows a chatbot web page for the current user inside a WebView. The creation arguments carry an
 * action URI whose key and loc query parameters give the signing secret and the page address, and
 * onCreate must extract them before onViewCreated builds the URL. That URL carries the user's
 * first name and id. Its full text is then signed with HMAC-SHA256 under the secret, and the
 * lowercase hex digest is appended as a signature parameter.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R
import com.google.android.gms.common.util.Hex

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ChatBotFragment : Fragment()
{

    internal var uriString : String? = null
    /**
     * These defaults apply only when no arguments are set; onCreate overwrites them, possibly with
     * null, whenever arguments exist.
     */
    internal var name : String? = "jane"
    internal var username : String? ="janedoe"

    internal var key : String? = null
    internal var chatBotUri : String? = null

    internal lateinit var webView: WebView

    companion object {
        val USERNAME_ARG = "userid"
        val NAME_ARG = "name"

        /**
         * The whole action URI is stored under this key, not the secret itself; the secret is read
         * later from its query string.
         */
        val KEY_ARG = "uri"

        /**
         * Packs the three values into the arguments bundle that onCreate reads back.
         */
        fun newInstance(actionUri: String, name: String?, userId: String?): ChatBotFragment
        {
            val fragment = ChatBotFragment()
            val arguments = Bundle()
            arguments.putString(KEY_ARG, actionUri)
            arguments.putString(NAME_ARG, name)
            arguments.putString(USERNAME_ARG, userId)

            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        if(arguments != null)
        {
            uriString = arguments!!.getString(KEY_ARG)
            name = arguments!!.getString(NAME_ARG)
            username = arguments!!.getString(USERNAME_ARG)

            // Both query parameters come out null if the URI lacks them.
            val actionUri = Uri.parse(uriString)

            key = actionUri.getQueryParameter("key")
            chatBotUri = actionUri.getQueryParameter("loc")

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.forum_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        webView = view.findViewById(R.id.webview)

        // Scripts and DOM storage are turned on for the page, and HTTP subresources on a secure
        // page are refused.
        val settings = webView.getSettings()
        settings.javaScriptEnabled = true;
        settings.domStorageEnabled = true;
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
        try {
            val enc_name = URLEncoder.encode(name, "utf-8");
            // The name is form-encoded, so "Ann Lee" is sent as first_name=Ann+Lee.
            var url: String = chatBotUri + "?first_name=" + enc_name + "&userid=" + username
            // The signature covers the entire URL built so far, address and both parameters, so it
            // must be computed after they are appended and before the page loads.
            url = url + "&signature=" + encode(url)
            webView.loadUrl(url);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the lowercase hex HMAC-SHA256 of the UTF-8 data, keyed with the UTF-8 bytes of key;
     * any exception, including a null key, is caught and an empty string is returned.
     */
    private fun encode(data: String): String
    {
        try {
            val mac: Mac = Mac.getInstance("HmacSHA256")
            mac.init(SecretKeySpec(key!!.toByteArray(Charset.forName("UTF-8")), "HmacSHA256"))
            return Hex.bytesToStringUppercase(mac.doFinal(data.toByteArray(Charset.forName("UTF-8")))).toLowerCase()
        } catch (e: Exception) { println("Error"); }

        return ""
    }
}
