/*
 * Resolves a service name to a host through a Consul lookup, then builds a Retrofit client of the
 * subclass's API type against that host. getService tries three sources in order: the client
 * cached in api, a hostname already stored in application.services, and finally an asynchronous
 * findService call whose result is filtered by environment tag. Lookup requests carry an
 * X-Consul-Token header that getBaseToken fetches over the network. Built clients log failed
 * responses through DiscoverableServiceInterceptor. The callback runs at once for the first two
 * sources, runs later from the enqueue listener for the third, and never runs if discovery fails.
 */
package com.obvotec.agylia.agylia.services

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.DiscoverableServiceApi.ServiceResponse
import com.obvotec.agylia.agylia.util.Logger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

abstract class DiscoverableService<API>(
    val application: AgyliaApplication,
    private val klass: Class<API>
) {
    /**
     * Subclasses supply this name; it is sent in the lookup and also serves as the key in
     * application.services.
     */
    protected abstract val serviceName: String
    /**
     * Once set, this client is reused by every later getService call on this instance.
     */
    private var api: API? = null

    /**
     * Passes the client to callback instead of returning it, because the host may first need an
     * asynchronous lookup.
     */
    protected fun getService(callback: (API) -> Unit) {
        val cached = api
        if (cached != null) {
            callback(cached)
            return
        }

        val service = this.serviceName

        // If any instance with the same serviceName has already found a host, the network lookup
        // is skipped.
        if (application.services.containsKey(service)) {
            val built = buildAPI(application.services[service]!!)
            api = built
            callback(built)
            return
        }

        // The Call returned here is discarded; the result reaches callback only through this
        // listener.
        FindService(object : Callback<ArrayList<ServiceResponse>> {
            override fun onResponse(call: Call<ArrayList<ServiceResponse>>, response: Response<ArrayList<ServiceResponse>>) {
                if(response.isSuccessful && !response.body().isNullOrEmpty()){
                    val env = application.applicationScope?.env
                    // The first entry is the fallback; an empty list is logged as unsuccessful.
                    var address = response.body()!![0].serviceAddress
                    // Prefer the address tagged with the current environment
                    response.body()!!.forEach {
                        // Later matching entries overwrite earlier ones, so for entries [a
                        // untagged, b env, c env] the address of c wins; with no match, a's
                        // address is kept.
                        if(it.tags.contains(env)) {
                            address = it.serviceAddress
                        }
                    }
                    // api is not assigned here, so the next getService call on this instance takes
                    // the map branch and caches the client there.
                    application.services.put(service, address)
                    callback(buildAPI(application.services[service]!!))
                }
                else {
                    // After an unsuccessful or empty response, only a log entry is written and
                    // callback is never called.
                    Logger.instance.createFlurryLog("DiscoverableServiceManager", "Fetched Resources unSuccessful", response.message())
                }
            }

            override fun onFailure(call: Call<ArrayList<ServiceResponse>>, t: Throwable) {
                Logger.instance.createFlurryLog("DiscoverableServiceManager", "Fetched Resources failed", t.message.toString())
            }
        })
    }

    /**
     * Builds an HTTPS base URL from the host; the scalars converter is placed first so String
     * bodies stay plain text, and other types go through Gson.
     */
    private fun buildAPI(hostname: String): API {
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(DiscoverableServiceInterceptor())
            .build();

        return Retrofit.Builder()
            .baseUrl("https://$hostname/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
            .create<API>(klass)
    }

    private fun FindService(callback: Callback<ArrayList<ServiceResponse>>): Call<ArrayList<ServiceResponse>> {
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                var request = chain.request()
                // Because the call is enqueued, this blocking token read runs on OkHttp's worker
                // thread for every lookup request.
                request = request.newBuilder().header("X-Consul-Token", getBaseToken(application.getApplicationContext().getString(R.string.aws_token_name))).build()

                return chain.proceed(request)
            }
        }).connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS);

        // The base URL comes from a string resource, and Retrofit requires it to end with "/".
        val call = Retrofit.Builder()
            .baseUrl(application.getString(R.string.backbone_consul_url))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
            .create(DiscoverableServiceApi::class.java)
            .findService(serviceName)

        call.enqueue(callback)

        return call
    }

    /**
     * An IOException thrown while opening or reading the token URL inside the lookup interceptor
     * fails that call, which then reaches onFailure.
     */
    @Throws(IOException::class)
    fun getBaseToken(tokenName: String): String {
        // The response text, without the trailing newline a text file ends with, becomes the header value.
        val reader = BufferedReader(InputStreamReader(URL(application.getString(R.string.app_tokens_url) + tokenName).openStream()))
        // use closes the stream once readText has the whole body, even if reading throws.
        val token = reader.use { it.readText() }.trim()
        reader.close()
        return token
    }
}
