package com.obvotec.agylia.agylia.AgyliaService

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.RealmDB
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.obvotec.agylia.agylia.util.Logger
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The learner's catalogue. It comes from the platform's catalogue service (the signed-in user's own, or
 * the public one), is stored through RealmDB, and is read back from Realm for the home rows, the tiles
 * and search. syncStatements sends what the learner did before it refreshes the catalogue.
 */
class CatalogueService(application: AgyliaApplication) :
    DiscoverableService<CatalogueService.CatalogueApi>(application, CatalogueApi::class.java) {

    override val serviceName = "catalogue"

    /** The last catalogue fetched, as the platform sent it, to tell whether a refresh changed it. */
    private var lastCatalogue: String? = null

    interface CatalogueApi {
        @GET("catalogue/items")
        fun publicCatalogue(): Call<String>

        @GET("catalogue/items/{user}")
        fun userCatalogue(@Path("user") user: String): Call<String>
    }

    interface UpdateCatalogueCallback {
        fun onStatementSyncComplete(success: Boolean)
    }

    interface CatalogCallBack {
        fun fetchedCatalog()
    }

    /** The callback also runs when the catalogue could not be fetched; the stored one stays. */
    fun fetchCatalogue(callback: CatalogCallBack) {
        refresh { callback.fetchedCatalog() }
    }

    /**
     * Sends the cached xAPI statements, then syncs the activity states, then refreshes the catalogue.
     * The callback hears whether the catalogue was fetched and differs from the one fetched before.
     */
    fun syncStatements(callback: UpdateCatalogueCallback?) {
        var statementsSent = false
        application.statementCacheService.SyncCachedContent {
            // The rest of the sync runs once, however often SyncCachedContent calls back.
            if (!statementsSent) {
                statementsSent = true
                application.stateCacheService.SyncState {
                    refresh { updated -> callback?.onStatementSyncComplete(updated) }
                }
            }
        }
    }

    private fun refresh(done: (Boolean) -> Unit) {
        val users = application.userProfileService
        getService { api ->
            val call = if (users.isSignedIn) api.userCatalogue(users.username) else api.publicCatalogue()
            call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        Logger.instance.createFlurryLog(TAG, "Catalogue not fetched", response.code().toString())
                        done(false)
                        return
                    }
                    val updated = body != lastCatalogue
                    lastCatalogue = body
                    application.realmDB.saveUserCatalogue(Gson().fromJson(body, UserCatalogue::class.java),
                        object : RealmDB.RealmCallback {
                            override fun realmUpdate() = done(updated)
                        })
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    Logger.instance.createFlurryLog(TAG, "Catalogue not fetched", t.message.toString())
                    done(false)
                }
            })
        }
    }

    /**
     * The stored items a home row or tile shows, by name. source is "all", "category" (filter: a
     * category's name or id), "type" (filter: a friendly or display type), "dynamic" (filter: the
     * learner's inprogress, completed, notstarted, mandatory, optional, enrolled or recent items) or
     * "static" (filter: item ids, comma separated, kept in that order). Anything else gives no items.
     */
    fun getFilteredItems(source: String?, filter: String?): List<CatalogueItem> {
        val realm = application.realmDB.realm
        val items = realm.where(CatalogueItem::class.java).findAll().sortedBy { it.name }
        val value = filter?.trim() ?: ""
        return when (source?.trim()?.lowercase()) {
            "all" -> items
            "category" -> {
                val ids = realm.where(Category::class.java).findAll().filter { it.name == value || it.id == value }.map { it.id }
                items.filter { item -> ids.any { item.categories.contains(it) } }
            }
            "type" -> items.filter { it.friendlyType.equals(value, true) || it.displayType.equals(value, true) }
            "dynamic" -> dynamic(items, value.lowercase())
            "static" -> value.split(",").mapNotNull { id -> items.find { it.id == id.trim() } }
            else -> listOf()
        }
    }

    private fun dynamic(items: List<CatalogueItem>, filter: String): List<CatalogueItem> = when (filter) {
        "inprogress" -> items.filter { it.completion == CatalogueItem.STATE_ATTEMPTED }
        "completed" -> items.filter { it.completion == CatalogueItem.STATE_COMPLETED || it.completion == "Passed" }
        "notstarted" -> items.filter { it.completion == null || it.completion == "NotAttempted" }
        "mandatory" -> items.filter { it.targetingMode == "IsMandatory" }
        "optional" -> items.filter { it.targetingMode == "IsOptional" }
        "enrolled" -> items.filter { it.enrolmentStatus == CatalogueItem.ENROLMENT_ENROLLED }
        "recent" -> items.filter { it.createdDate != null }.sortedByDescending { it.createdDate }.take(RECENT)
        else -> listOf()
    }

    fun getItemById(id: String): CatalogueItem? = application.realmDB.getCatalogItemViaIdOrNull(id)

    companion object {
        private const val TAG = "CatalogueService"
        private const val RECENT = 10
    }
}
