package com.obvotec.agylia.agylia.services.volley.consulservice

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.services.ConsulService.ConsulService
import com.obvotec.agylia.agylia.services.GsonRequest

/**
 * The start-up's requests to the configuration store: the app's scope, theme and config keys, and the
 * instances of a platform service (the "CCR" lookup).
 */
class ConsulServiceVolley(context: Context, name: String) : ConsulService(context, name) {

    fun getConsulScopeVolley(listener: Response.Listener<ApplicationScope>, error: Response.ErrorListener): Request<ApplicationScope> =
        GsonRequest(Request.Method.GET, keyUrl("scope"), ApplicationScope::class.java, null, null, listener, error)

    fun getConsulThemeVolley(listener: Response.Listener<ApplicationTheme>, error: Response.ErrorListener): Request<ApplicationTheme> =
        GsonRequest(Request.Method.GET, keyUrl("theme"), ApplicationTheme::class.java, null, null, listener, error)

    fun getConsulConfigVolley(listener: Response.Listener<ApplicationConfig>, error: Response.ErrorListener): Request<ApplicationConfig> =
        GsonRequest(Request.Method.GET, keyUrl("config"), ApplicationConfig::class.java, null, null, listener, error)

    fun getConsulCCRVolley(service: String, env: String?, listener: Response.Listener<JsonArray>, error: Response.ErrorListener): Request<JsonArray> =
        object : Request<JsonArray>(Method.GET, serviceUrl(service, env), error) {
            override fun parseNetworkResponse(response: NetworkResponse): Response<JsonArray> = try {
                Response.success(JsonParser.parseString(String(response.data, Charsets.UTF_8)).asJsonArray,
                    HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: RuntimeException) {
                Response.error(ParseError(e))
            }

            override fun deliverResponse(response: JsonArray) = listener.onResponse(response)
        }
}
