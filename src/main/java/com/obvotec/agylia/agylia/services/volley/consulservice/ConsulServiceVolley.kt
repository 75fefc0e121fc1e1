/*
 * Builds, but does not send, Volley GET requests that GsonRequest parses into the app's scope,
 * theme and config types, or a raw JSON array of service instances. Callers must add each returned
 * Request to a queue, such as VolleyService's, before its listener or error listener can fire.
 */
package com.obvotec.agylia.agylia.services.volley.consulservice

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.JsonArray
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

    /**
     * Passes null headers in the fifth argument, where VimeoAPIManager puts its bearer token, so
     * these lookups carry no extra headers.
     */
    fun getConsulScopeVolley(listener: Response.Listener<ApplicationScope>, error: Response.ErrorListener): Request<ApplicationScope> =
        GsonRequest(Request.Method.GET, keyUrl("scope"), ApplicationScope::class.java, null, null, listener, error)

    fun getConsulThemeVolley(listener: Response.Listener<ApplicationTheme>, error: Response.ErrorListener): Request<ApplicationTheme> =
        GsonRequest(Request.Method.GET, keyUrl("theme"), ApplicationTheme::class.java, null, null, listener, error)

    fun getConsulConfigVolley(listener: Response.Listener<ApplicationConfig>, error: Response.ErrorListener): Request<ApplicationConfig> =
        GsonRequest(Request.Method.GET, keyUrl("config"), ApplicationConfig::class.java, null, null, listener, error)

    /**
     * The result is kept as a JsonArray instead of a typed class. env may be null, and serviceUrl
     * decides what that means.
     */
    fun getConsulCCRVolley(service: String, env: String?, listener: Response.Listener<JsonArray>, error: Response.ErrorListener): Request<JsonArray> =
        GsonRequest(Request.Method.GET, serviceUrl(service, env), JsonArray::class.java, null, null, listener, error)
}
