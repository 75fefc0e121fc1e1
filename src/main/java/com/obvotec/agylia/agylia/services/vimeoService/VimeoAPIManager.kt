package com.obvotec.agylia.agylia.services.vimeoService

import com.android.volley.Request
import com.android.volley.Response
import com.obvotec.agylia.agylia.Data.Vimeo
import com.obvotec.agylia.agylia.services.GsonRequest

/**
 * The Vimeo API's GET of one video (url = the videos address + the video's ref), sent with the given
 * headers (the bearer token) and parsed into a Vimeo with its files.
 */
class VimeoAPIManager(url: String, clazz: Class<Vimeo>, headers: Map<*, *>,
                      listener: Response.Listener<in Vimeo>, errorListener: Response.ErrorListener) :
    GsonRequest<Vimeo>(Request.Method.GET, url, clazz, null,
        headers.entries.associate { it.key.toString() to it.value.toString() },
        Response.Listener<Vimeo> { listener.onResponse(it) }, errorListener)
