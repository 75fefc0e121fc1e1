package com.obvotec.agylia.agylia.util

import android.util.Log

/**
 * The app's event log. Events go to the device log under their tag.
 */
class Logger private constructor() {

    fun createFlurryLog(tag: String, message: String, detail: String) {
        Log.w(tag, "$message: $detail")
    }

    companion object {
        @JvmField
        val instance = Logger()

        fun getInstance(): Logger = instance
    }
}
