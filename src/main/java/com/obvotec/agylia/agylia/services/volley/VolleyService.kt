/*
 * Keeps one request queue per VolleyService, created lazily from the application context on the
 * first request, so an activity passed in is not retained.
 */
package com.obvotec.agylia.agylia.services.volley

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** A Volley request queue, started on first use. */
class VolleyService(context: Context) {

    private val queue: RequestQueue by lazy { Volley.newRequestQueue(context.applicationContext) }

    fun <T> addToRequestQueue(request: Request<T>) {
        queue.add(request)
    }
}
