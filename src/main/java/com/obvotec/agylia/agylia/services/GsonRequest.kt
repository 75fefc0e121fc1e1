/*
 * Adapts Volley requests to Gson. On send, the body map is serialized to UTF-8 JSON. On receipt,
 * the response bytes are decoded with the charset named in their headers and parsed into clazz.
 * Parse failures become Volley ParseErrors for the error listener, while successes go to listener
 * together with cache headers taken from the response.
 */
package com.obvotec.agylia.agylia.services

import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyLog
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import kotlin.text.Charsets

open class GsonRequest<T> : Request<T> {
    private val gson = Gson()
    private val requestType: Int
    /**
     * When this is null, Volley's default headers are sent instead.
     */
    private val headers: Map<String, String>?
    private val listener: Response.Listener<T>
    private val clazz: Class<T>
    /**
     * When a body is sent, a null map serializes to the JSON text null.
     */
    private val body: Map<String, Any>?

    constructor(requestType: Int, url: String, clazz: Class<T>, body: Map<String, Any>?, headers: Map<String, String>?,
                listener: Response.Listener<T>, errorListener: Response.ErrorListener) : super(requestType, url, errorListener)
    {
        this.requestType = requestType
        this.clazz = clazz
        this.body = body
        this.headers = headers
        this.listener = listener
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    override fun deliverResponse(response: T) = listener.onResponse(response)

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * A null response decodes as an empty string, and HttpHeaderParser falls back to ISO-8859-1
     * when the headers give no charset.
     */
    override fun parseNetworkResponse(response: NetworkResponse?): Response<T> {
        return try {
            val json: String = String(
                response?.data ?: ByteArray(0),
                Charset.forName(HttpHeaderParser.parseCharset(response?.headers)))

            // gson.fromJson returns null for an empty string, so an empty body is delivered to
            // listener as a successful null result.
            Response.success(gson.fromJson<T>(json, clazz),
                HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (e: JsonSyntaxException) {
            Response.error(ParseError(e))
        }

    }

    @Throws(AuthFailureError::class)
    override fun getBody(): ByteArray?
    {
        val gson = Gson()
        val requestBody = gson.toJson(this.body)

        try {
            return requestBody?.toByteArray(Charsets.UTF_8)
        } catch (uee: UnsupportedEncodingException) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8")
            return null
        }

    }
}
