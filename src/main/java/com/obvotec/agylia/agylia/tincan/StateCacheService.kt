package com.obvotec.agylia.agylia.tincan

import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Tincan.CachedState
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.ExperienceService.ExperienceService
import com.google.gson.JsonObject
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Caches xAPI state documents in Realm. Every public call does nothing, or returns null, unless a
 * SignInResponse row exists.
 */
class StateCacheService ( private val application: AgyliaApplication ) {

    private val realmConfiguration = application.realmDB.getRealmConfig()
    internal var syncing = false

    /**
     * Returns null when no user is signed in or no row matches the key built from the three ids.
     */
    fun GetCachedState( activityId: String, stateId: String, registration: String ): CachedState? {

        // Get the cached state from Realm
        val  cachedState =  Realm.getInstance(realmConfiguration).use { realm ->
            if ( realm.where( SignInResponse::class.java ).findFirst() == null ) return null
            val state = realm
                    .where(CachedState::class.java)
                    .equalTo("key", CachedState.generateKey(activityId, stateId, registration))
                    .findFirst()
            if ( state != null ) {
                // Copies into an unmanaged CachedState because the Realm instance is closed when
                // use returns. Only body and MIME type are carried over; the other fields keep
                // their defaults.
                CachedState().also {
                    it.stateBody = state.stateBody
                    it.stateMimeType = state.stateMimeType
                }
            } else null
        }

        Log.i(TAG, "GetCachedState: Getting state for $activityId with id $stateId value: ${
            if ( cachedState == null ) " not found" else cachedState.stateBody
        }")
        return cachedState
    }

    fun SetCachedState( activityId: String, stateId: String, registration: String, mimeType: String, stateValue: String ) {
        // go and upsert the stateValue sent from Tincan
        Realm.getInstance(realmConfiguration).use { realm ->
            realm.where( SignInResponse::class.java ).findFirst() ?: return
            Log.i(TAG, "SetCachedState: Caching state for $activityId with ID $stateId for registration $registration")
            val cachedState =  CachedState().also {
                it.stateId = stateId
                it.activityId = activityId
                it.registration = registration
                // Called only once activityId, stateId and registration are assigned.
                it.updateKey()
                it.stateMimeType = mimeType
                it.stateBody = stateValue
                it.updatedOn = Date()
            }
            // insertOrUpdate replaces a row with the same primary key rather than adding a second
            // one.
            realm.executeTransaction { it.insertOrUpdate(cachedState) }
        }
    }

    /**
     * Pushes all cached states to the LRS, then rebuilds the cache from what the LRS returns. The
     * callback runs on no user, on an already running sync, on an upload error, or after the
     * rebuild.
     */
    fun SyncState( stateCacheServiceCallback: ()->Unit ) {
        Realm.getInstance(realmConfiguration).use { realm ->
            // check we have a valid user
            val user = realm.where(SignInResponse::class.java).findFirst()
            if (user == null) {
                Log.e(TAG, "SyncState: User null")
                stateCacheServiceCallback()
                return
            }
            if ( syncing ) {
                Log.i(TAG, "SyncState: Already syncing")
                stateCacheServiceCallback()
                return
            }
            // ensure we only have one sync at a time
            synchronized(this) {
                if ( syncing ) return
                syncing = true
            }

            // push all states up to the LRS
            Log.i(TAG, "SyncState: Starting state sync")
            val experienceService = ExperienceService (
                    lrsConfig = user.lrsConfig
            )
            // Upload must finish before the download below, because replaceCache deletes every
            // local row; pulling first would discard states not yet sent to the LRS.
            experienceService.SetStates(
                    documentObject = buildStateDocument(realm),
                    callback = object : Callback<Void> {
                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            // callback on the completion of the add states call
                            if (!response.isSuccessful) {
                                Log.e(TAG, "onResponse: Error setting state")
                                syncing = false
                                stateCacheServiceCallback()
                                return
                            }
                            Log.i(TAG, "onResponse: uploaded local states")

                            // get states
                            experienceService.GetStates(callback = object: Callback<JsonObject> {
                                override fun onResponse(
                                        call:Call<JsonObject>,
                                        response:Response<JsonObject>
                                ) {
                                    // callback on the completion of the get states call
                                    val stateList = ArrayList<CachedState>()
                                    // An unsuccessful response keeps the local cache as it is.
                                    if (response.isSuccessful) {
                                        // got the states as an object with format
                                        /* :
                                        {
                                            activityId: {
                                                stateId: {
                                                    document: "...",
                                                    documentType: "text/plain",
                                                    registration: "..."
                                                }
                                            }
                                        }
                                        */
                                        Log.i(TAG, "onResponse: ${response.body()!!}")

                                        for ( activityIdEntry in response.body()!!.entrySet() ) {
                                            val id = activityIdEntry.key
                                            val statesObject = activityIdEntry.value.asJsonObject
                                            for ( stateEntry in statesObject.entrySet() ) {
                                                val stateId = stateEntry.key
                                                val stateDetails = stateEntry.value.asJsonObject
                                                val document = stateDetails["document"]
                                                stateList.add( CachedState().also {
                                                    it.activityId = id
                                                    it.stateId = stateId
                                                    // A JSON null or absent document is stored as a null
                                                    // body instead of failing on asString.
                                                    it.stateBody = if (document != null && !document.isJsonNull) document.asString else null
                                                    it.stateMimeType = stateDetails["documentType"].asString
                                                    it.registration = stateDetails["registration"]?.asString
                                                    it.updatedOn = Date()
                                                    // updatedOn is the download time, not the LRS value,
                                                    // so the next upload sends that time as the
                                                    // timestamp.
                                                    it.updateKey()
                                                } )
                                            }
                                        }

                                    }
                                    // (Re)build cache
                                    if (response.isSuccessful) replaceCache(stateList)

                                    Log.i(TAG, "onResponse: state sync complete")
                                    syncing = false
                                    stateCacheServiceCallback()
                                }

                                override fun onFailure(call:Call<JsonObject>, t:Throwable) {
                                    // nothing more at the moment, just let the cached states go stale
                                    syncing = false
                                    stateCacheServiceCallback()
                                }
                            })
                        }
                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            // nothing more at the moment, just let the cached states go stale
                            syncing = false
                            stateCacheServiceCallback()
                        }
                    }
            )
        }
    }

    private fun buildStateDocument( realm: Realm ): JsonObject {
        val stateMap = JsonObject()

        // Grouping relies on has() rather than on the sort, so rows of one activity need not be
        // adjacent. Two rows with the same activityId and stateId overwrite each other and the
        // later one wins.
        val cachedStates = realm.where(CachedState::class.java).findAll().sort("activityId")
        for ( state in cachedStates ) {
            // check if the activity exists in the map and if not, add an activity object to the map
            val activityObject = if (!stateMap.has(state.activityId)) {
                JsonObject().also { stateMap.add(state.activityId, it) }
            } else stateMap.getAsJsonObject(state.activityId)

            /* Format for sending a state:
            {
                activityId: {
                    stateId: {
                        document: "...",
                        documentType: "text/plain",
                        registration: "...",
                        timestamp: "yyyy-MM-dd'T'HH:mm:ssZ"
                    }
                }
            }
            */

            // create the stateObject and add the properties to it
            val stateObject = JsonObject()
            stateObject.addProperty( "document", state.stateBody )
            stateObject.addProperty( "documentType", state.stateMimeType )
            stateObject.addProperty( "registration", state.registration )

            // timestamp of the last update, or now if it is unknown
            stateObject.addProperty( "timestamp", SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK).format( state.updatedOn ?: Date() ))

            // store the state object into the activity object
            activityObject.add( state.stateId, stateObject )
        }

        Log.i(TAG, "SyncState: Generated state document: $stateMap")
        return stateMap
    }

    internal fun replaceCache( newStates: List<CachedState> ) {
        Realm.getInstance(realmConfiguration).use {realm ->
            val oldStates = realm.where(CachedState::class.java).findAll()

            // replace the cache
            realm.executeTransaction {
                // Delete and insert share one transaction, so no reader sees the cache between the
                // two steps.
                oldStates.deleteAllFromRealm()
                realm.copyToRealm(newStates)
            }
        }
    }

    companion object {
        private const val TAG = "StateCacheService"
    }

}
