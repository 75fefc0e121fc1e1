/*
 * Passes each request through unchanged. When the response status falls outside 2xx, it logs the
 * URL, status message, the body object's string form and the headers, then returns the response
 * untouched.
 */
package com.obvotec.agylia.agylia.services

import com.obvotec.agylia.agylia.util.Logger

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class DiscoverableServiceInterceptor : Interceptor
{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response
    {
        var request = chain.request()

        val response = chain.proceed(request)
        if (!response.isSuccessful) {
            Logger.instance.createFlurryLog("DiscoverableService", "Unsuccessful call to", request.url().toString() + " " + response.message() + " " + response.body() + " " + response.headers())
        }

        return response
    }
}
