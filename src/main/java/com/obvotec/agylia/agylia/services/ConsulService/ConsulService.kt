package com.obvotec.agylia.agylia.services.ConsulService

import android.content.Context
import com.obvotec.agylia.agylia.R

/**
 * Where the app's keys live in the configuration store (Consul): its host, from the consul_host setting,
 * and the app's key name. ConsulServiceVolley builds its requests on it.
 */
open class ConsulService(context: Context, val name: String) {
    val host: String = context.getString(R.string.consul_host)

    /** The address of one of the app's keys, read as its raw value. */
    fun keyUrl(key: String): String = host + "v1/kv/" + name + "/" + key + "?raw"

    /** The address of the instances of a service that carry the tag. */
    fun serviceUrl(service: String, tag: String?): String =
        host + "v1/catalog/service/" + service + (if (tag != null) "?tag=$tag" else "")
}
