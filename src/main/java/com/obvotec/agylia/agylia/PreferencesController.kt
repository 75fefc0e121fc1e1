package com.obvotec.agylia.agylia

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.obvotec.agylia.agylia.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicLong
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The learner's likes and bookmarks. They are kept on the device (SharedPreferences, shared by every
 * instance) as one entry per item, the latest one: taking a like or bookmark back stores an entry with
 * isDeleted set. getListPrefs sends them to the platform for the signed-in user and keeps the lists it
 * answers, which merge in what the learner chose on other devices.
 */
class PreferencesController(activity: BaseActivity) {

    data class PreferencesValue(val item: String, val date: String, val isDeleted: Boolean)

    private val prefs = activity.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** True while entries were added that the platform has not had yet. */
    val needsToSync: Boolean
        get() = prefs.getBoolean(NEEDS_SYNC, false)

    fun getFromLocalPrefs(key: String): List<PreferencesValue>? = read(key)

    fun addSinglePref(key: String, value: PreferencesValue) {
        synchronized(LOCK) {
            val values = read(key).filter { it.item != value.item } + value
            prefs.edit().putString(key, gson.toJson(values)).putBoolean(NEEDS_SYNC, true).commit()
        }
    }

    /** Runs one sync at a time (a sync that has not answered within a minute no longer counts); nothing happens while no one is signed in. */
    fun getListPrefs(app: AgyliaApplication) {
        // HomeActivity's sync timer calls from its own thread; the signed-in user is read from Realm on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { getListPrefs(app) }
            return
        }
        val time = System.currentTimeMillis()
        val started = syncStarted.get()
        if (!app.userProfileService.isSignedIn || time - started < SYNC_TIMEOUT || !syncStarted.compareAndSet(started, time)) return
        val sent = synchronized(LOCK) { KEYS.associateWith { read(it) } }
        PrefsService(app).sync(app.userProfileService.username, sent) { answer ->
            synchronized(LOCK) {
                if (answer != null) {
                    val now = KEYS.associateWith { read(it) }
                    val editor = prefs.edit()
                    // Entries added while the sync ran are merged over the platform's and wait for the next one.
                    KEYS.forEach { editor.putString(it, gson.toJson(merge(answer[it] ?: listOf(), now[it]!!))) }
                    editor.putBoolean(NEEDS_SYNC, now != sent).commit()
                }
            }
            syncStarted.set(0)
        }
    }

    fun dropPrefs() {
        prefs.edit().clear().commit()
    }

    private fun read(key: String): List<PreferencesValue> =
        gson.fromJson<List<PreferencesValue>>(prefs.getString(key, null), listType) ?: listOf()

    private class PrefsService(app: AgyliaApplication) :
        DiscoverableService<PrefsService.PrefsApi>(app, PrefsApi::class.java) {
        override val serviceName = "catalogue"

        @JvmSuppressWildcards
        interface PrefsApi {
            @PUT("catalogue/prefs/{user}")
            fun sync(@Path("user") user: String, @Body prefs: Map<String, List<PreferencesValue>>): Call<Map<String, List<PreferencesValue>>>
        }

        /** done hears the merged lists, or null when the platform could not answer. */
        fun sync(user: String, prefs: Map<String, List<PreferencesValue>>, done: (Map<String, List<PreferencesValue>>?) -> Unit) {
            getService { api ->
                api.sync(user, prefs).enqueue(object : Callback<Map<String, List<PreferencesValue>>> {
                    override fun onResponse(call: Call<Map<String, List<PreferencesValue>>>, response: Response<Map<String, List<PreferencesValue>>>) {
                        if (!response.isSuccessful) Logger.instance.createFlurryLog(TAG, "Preferences not synced", response.code().toString())
                        done(if (response.isSuccessful) response.body() else null)
                    }

                    override fun onFailure(call: Call<Map<String, List<PreferencesValue>>>, t: Throwable) {
                        Logger.instance.createFlurryLog(TAG, "Preferences not synced", t.message.toString())
                        done(null)
                    }
                })
            }
        }
    }

    companion object {
        private const val TAG = "PreferencesController"
        private const val FILE = "preferences"
        private const val NEEDS_SYNC = "needsToSync"
        private val KEYS = listOf("likes", "bookmarks")
        private val LOCK = Any()
        private const val SYNC_TIMEOUT = 60_000L
        private val syncStarted = AtomicLong(0)
        private val gson = Gson()
        private val listType = object : TypeToken<List<PreferencesValue>>() {}.type

        /** One entry per item: the later one by date (on a tie, the one in newer). */
        private fun merge(older: List<PreferencesValue>, newer: List<PreferencesValue>): List<PreferencesValue> {
            val byItem = LinkedHashMap<String, PreferencesValue>()
            for (value in older + newer) {
                val kept = byItem[value.item]
                if (kept == null || value.date >= kept.date) {
                    byItem.remove(value.item)
                    byItem[value.item] = value
                }
            }
            return byItem.values.toList()
        }
    }
}
