package com.obvotec.agylia.agylia.tincan

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Tincan.CachedStatement
import com.obvotec.agylia.agylia.services.ExperienceService.ExperienceService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import io.realm.Realm
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StatementCacheService (private val application: AgyliaApplication) {
    private var syncing = false
    private val realmConfiguration = application.realmDB.getRealmConfig()
    private var realm: Realm? = null
    private var experienceService: ExperienceService? = null
    private var statementCacheServiceCallback: (() -> Unit)? = null

    /**
     * Will take a statement (or an array of statements) passed through as JSON, and cache it in the local realm DB
     *
     * @param statementBody a xAPI statement JsonObject, or an array of them, as a String
     */
    fun CacheStatementsJson(statementBody: String) {
      val mainHandler = Handler(Looper.getMainLooper())

      // Caching runs later on the main looper, so this method returns before anything is stored.
      mainHandler.post {
        Log.d("UI thread", "I am the UI thread")

        if (!application.userProfileService.isSignedIn())
          return@post

        Log.i(TAG, "CacheStatementsJson: $statementBody")
          // Only the first character after leading whitespace is checked; an empty string throws
          // on [0].
          if (statementBody.trimStart()[0] == '[') {
            val jsonArray = try { JsonParser().parse(statementBody).asJsonArray } catch (e: RuntimeException) { return@post }

            // loop through each statement contained in the array
            for (element in jsonArray) {
              // Array elements that are not objects are skipped without a log.
              if (element.isJsonObject) {
                val statement = element.toString()
                CacheStatement(statement)
              }
            }
          }
          // Else just one to convert.
          else
            CacheStatement(statementBody)
      }
    }

    /**
     * The raw body is stored before parsing. A statement with no object id, no verb or no
     * catalogue match stays cached but leaves completion unchanged.
     */
    fun CacheStatement( statementBody: String ) {
        if ( !application.userProfileService.isSignedIn() ) return
        realm = application.realmDB.realm

        // cache the locally for transmission to the LRS later
        realm!!.executeTransaction { _realm ->
            _realm.createObject(CachedStatement::class.java).also {
                it.statementBody = statementBody
                it.cachedOn= Date()
            }
        }

        // get the buried language progress information from the statement
        val jsonObject = try { JsonParser().parse(statementBody).asJsonObject } catch (e: RuntimeException) { return }
        val objectObject = if (jsonObject.has("object")) jsonObject.getAsJsonObject("object") else null
        val activityId = if (objectObject != null && objectObject.has("id")) objectObject.get("id").asString else null
        val verbObject = if (jsonObject.has("verb")) jsonObject.getAsJsonObject("verb") else null
        val verbId = if (verbObject != null && verbObject.has("id")) verbObject.get("id").asString else null
        if (activityId == null) {
            return
        }
        // check to see if item is catalogued
        val item = realm!!.where(CatalogueItem::class.java).equalTo("activityId", activityId).findFirst()
        var verbResolvedId: String? = null
        if (item == null || verbId == null) return

        // attempted, initialized and experienced count only from NotAttempted, so a relaunch never
        // takes a completed item back to attempted.
        if ( item.completion=="NotAttempted" && ( verbId == "http://adlnet.gov/expapi/verbs/attempted" ||
                verbId == "http://adlnet.gov/expapi/verbs/initialized" ||
                verbId == "http://adlnet.gov/expapi/verbs/experienced") )
            verbResolvedId = CatalogueItem.STATE_ATTEMPTED

        else if ( ( item.completion=="NotAttempted" || item.completion=="Attempted") && verbId == "http://adlnet.gov/expapi/verbs/completed" ||
                verbId == "http://adlnet.gov/expapi/verbs/passed" ||
                verbId == "http://adlnet.gov/expapi/verbs/failed" )
            verbResolvedId = CatalogueItem.STATE_COMPLETED
        if (verbResolvedId == null) return
        realm!!.executeTransaction { item.completion = verbResolvedId }
        // Runs after the completion transaction has committed.
        if (item.completion==CatalogueItem.STATE_COMPLETED) item.itemComplete(application)
    }

    /**
     * Once a batch has been completed, callback to send a new batch
     *
     * @param success indicates the batch was sent successfully
     */
    private fun batchComplete(success: Boolean) {
        // A failed batch ends the chain and the sync. Its rows stay cached for a later SyncCachedContent.
        queueBatch(success)
    }

    /**
     * Will re-read the realm database and send all persisted xAPI statements to the LRS
     *
     * @param callback callback lambda to trigger on the completion of the sync call
     **/
    fun SyncCachedContent(callback: ()->Unit) {

        // check one the one hand that there is a user to sign this data
        // and make sure that we are not already syncing
        if ( syncing || !application.userProfileService.isSignedIn() ) {
            callback()
            return
        }

        // ensure only one sync can happen at a time
        synchronized(this) {
            // Checked again under the lock because two callers can both pass the unlocked check
            // above.
            if ( syncing ) return
            syncing = true
        }

        // open a realm instance
        realm = Realm.getInstance( realmConfiguration )

        // Set the statementCacheServiceCallback if available
        statementCacheServiceCallback = callback

        // Set up the experience service to return data
        val lrsConfig = application.userProfileService.userFromRealm.lrsConfig
        experienceService = ExperienceService(lrsConfig = lrsConfig)

        val count = realm!!.where( CachedStatement::class.java ).count()
        Log.i(TAG, "sendStatementsBatch: Total statement count: $count")

        // Send first batch of statements; the caller is notified when the sync ends
        queueBatch()
    }

    /**
     * Sends up to 20 statements per call, and each successful reply queues the next batch. For
     * example, 45 cached statements go as 20, 20 and 5, then a fourth call finds none and ends the
     * sync.
     */
    private fun queueBatch(send: Boolean = true) {
        // note that at the its conclusion, the batch will trigger this function
        // to keep it going as necessary until all the statements have been sent
        if (!send || !sendStatementsBatch()) {
            Log.i(TAG, "sendStatementsBatch: statement sync complete")
            syncing = false
            // The Realm is closed and the stored callback cleared, so the callback fires once per
            // sync.
            realm?.apply {
                this.close()
                realm = null
            }
            statementCacheServiceCallback?.also {
                it()
                statementCacheServiceCallback = null
            }
        }
    }

    /**
     * Create a batch of xAPI statements and sends them to the LRS
     *
     * @return TRUE if a batch of statements was sent
     */
    private fun sendStatementsBatch(): Boolean {

        // set up json parser class to read xAPI Statements
        val parser = JsonParser()

        // Local var ref to realm so that SmartCast can work.
        realm?.also { realm ->

            // get list of limited results as autoupdating managed objects
            val statements = realm.where(CachedStatement::class.java).limit(20).findAll()

            // if we have at least one statement, send them
            if (statements.size > 0) {
                Log.i(TAG, "sendStatementsBatch: Started batch of ${statements.size} statements")

                val json = ArrayList<JsonObject>(statements.size)

                // iterate through the statements and parse the xAPI statement
                for (statement in statements) {
                    try {
                        val statementBody = statement.statementBody
                        if (statementBody == null) {
                            Log.e(TAG, "sendStatementsBatch: queued statement with null body")
                            // Skipped rows, whether null or unparseable, stay in statements and
                            // are deleted along with the batch.
                            continue
                        }
                        val statementObj = parser.parse(statementBody).asJsonObject

                        // If we don't have a statement id add
                        if (!statementObj.has("id"))
                            // The id exists only in the copy being sent. The stored body is
                            // unchanged, so a batch sent again gets new ids.
                            statementObj.addProperty("id", UUID.randomUUID().toString())

                        json.add(statementObj)
                    } catch (e: JsonSyntaxException) {
                        Log.e(TAG, "SyncCachedContent: unable to parse statement", e)
                    } catch (e: IllegalStateException) {
                        Log.e(TAG, "SyncCachedContent: unable to parse statement", e)
                    }
                }

                // send statements to the data service
                experienceService!!.SendStatements(
                        statementBodyObject = json,
                        callback = object : Callback<Void> {
                            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                                Log.i(
                                        TAG,
                                        "onResponse: onResponse received with status: " + response.code()
                                )

                                // once the LRS has taken them, delete the statements
                                // from the local cache
                                if (response.isSuccessful) this@StatementCacheService.realm?.executeTransaction {
                                    statements.deleteAllFromRealm()
                                }
                                batchComplete(response.isSuccessful)
                            }

                            override fun onFailure(call: Call<Void>, t: Throwable) {
                                Log.i(TAG, "onFailure: failure making xAPI call")
                                batchComplete(false)
                            }
                        }
                )
                // A batch is in flight. End-of-sync cleanup in queueBatch runs only when this
                // returns false.
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "StatementCacheSvc"
    }

}
