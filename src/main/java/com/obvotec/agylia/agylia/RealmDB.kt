/*
 * Keeps one encrypted Realm database open for catalogue, user, notification and download records,
 * and offers typed reads and transactional writes on it. The constructor builds a configuration
 * whose encryption key comes from createAndStoreKey. That method reads the key from encrypted
 * shared preferences, or creates and stores a new one. If opening fails, the database file and all
 * stored preferences are wiped and the Realm is reopened with a new key. The getters query the
 * shared realm directly. saveUserCatalogue clears the old catalogue, fills in keys and derived
 * fields on the incoming objects, inserts them, and notifies a RealmCallback through a one-shot
 * change listener.
 */
package com.obvotec.agylia.agylia

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.Data.Download.ItemDownload
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.Data.User.UserProfileData
import com.obvotec.agylia.agylia.Data.User.UserProfileEntry
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.Store
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmResults
import java.io.IOException
import java.security.SecureRandom

class RealmDB(context: Context) {
    internal var context: Context = context

    var realm: Realm
        internal set

    /**
     * On failure the file is deleted and every preference is cleared, so the second getRealmConfig
     * call finds no stored key and makes a new one. The retry is not wrapped in a try, so a second
     * failure propagates out of the constructor.
     */
    init {
        val realmConfig = getRealmConfig()

        try {
            this.realm = Realm.getInstance(realmConfig)
        } catch (e: Exception) {
            Log.e(TAG, "Error initializing Realm", e)

            try {
                Realm.deleteRealm(realmConfig)
            } catch (e: Exception) {
                Log.e(TAG, "Error deleting bad Realm DB")
            }

            try {
                clearKey()
            } catch (e: Exception) {
                Log.e(TAG, "Error clearing shared key")
            }


            this.realm = Realm.getInstance(getRealmConfig())

        }
    }

    /**
     * Each call runs createAndStoreKey, so the key depends on what is stored at that moment.
     * deleteRealmIfMigrationNeeded drops all data when the schema changes instead of migrating it.
     */
    fun  getRealmConfig():RealmConfiguration {

        return RealmConfiguration.Builder()
                .name("V9")
                .schemaVersion(9)
                .encryptionKey(createAndStoreKey())
                .deleteRealmIfMigrationNeeded()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build()
    }

    /**
     * Only categories with showInCatalogue set to true are returned, ordered by their index field.
     */
    val categories: List<Category>
        get() {
            val query = realm.where(Category::class.java)
            val results = query.equalTo("showInCatalogue",true).sort("index").findAll()
            return results.toList()
        }

    val applicationConfig: ApplicationConfig?
        get() {
            return realm.where(ApplicationConfig::class.java).findFirst()
        }

    val applicationService: RealmResults<ApplicationService>
        get() {
            return realm.where(ApplicationService::class.java).findAll()
        }

    /**
     * Copies every stored UserProfileEntry into the profile map of the first UserProfile, keyed by
     * the entry key as a string. When no profile exists, the entries are ignored and null is
     * returned.
     */
    val  savedUser: UserProfile?
        get() {
            var profile = realm.where(UserProfile::class.java).findFirst()
            var entries = realm.where(UserProfileEntry::class.java).findAll()

            for (e in entries.toList()){
                if (profile != null) {
                    profile.profile.put(e.key.toString(),e.value.toString())
                }
            }

            if (profile == null){
                Log.w(TAG,"getSavedUser: returning null")
            }
            return profile
        }

    val signedInUser: SignInResponse?
        get() {
            var user = realm.where(SignInResponse::class.java).findFirst()
            if (user == null){
                Log.w(TAG,"getSignedInUser: returning null")
            }
            return user
        }


    /**
     * Builds a new EncryptedSharedPreferences handle on each access, using an AES256-GCM master
     * key obtained through MasterKeys. It is the store that holds the Realm key.
     */
    val sharedPreferences: SharedPreferences
        get() {

            val masterKeys = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)


            return EncryptedSharedPreferences.create(
                    "as",
                    masterKeys,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)


        }

    fun storeApplicationConfig(applicationConfig: ApplicationConfig) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(applicationConfig) }
    }

    /**
     * findAllAsync returns results that load in the background, so callers must wait for them to
     * load or attach a listener before reading.
     */
    fun getCatalogueItemQuery(primaryKey: String): RealmResults<CatalogueItem> {
        return realm.where(CatalogueItem::class.java).equalTo("primaryKey", primaryKey).findAllAsync()

    }

    fun getBaseCatalogueItemViaKey(primaryKey: String): CatalogueItem? {
        var base: CatalogueItem? = null
        val item = realm.where(CatalogueItem::class.java).equalTo("primaryKey", primaryKey).findAll()
        if (item.size > 0) {
            base = item.first()
        }
        return base
    }
    fun getCatalogItemViaIdOrNull(key: String): CatalogueItem? {
        val item = realm.where(CatalogueItem::class.java).equalTo("id",key).findAll()
        return if(item.size>0) item.first() else null
    }

    fun deleteCatalogue() {
        deleteUserCatalogue()
    }

    /**
     * deleteCatalogue runs in its own earlier transaction. The listener registered here fires on
     * the next change notification, calls realmUpdate once, then removes all change listeners on
     * this realm, including any others. Each item gets its id as primaryKey, and each entry gets
     * its parent set to the item id. xAll joins the id, name, friendlyType and the description
     * with stop words removed. If reading the stop words throws IOException, the item is still
     * saved, just without xAll.
     */
    fun saveUserCatalogue(userCatalogue: UserCatalogue, callBack:RealmCallback) {
        deleteCatalogue()
        realm.executeTransaction { realm ->
            realm.where(Entire::class.java).findAll().deleteAllFromRealm()
            realm.addChangeListener { _ ->
                Log.v("REALM", "DATA CHANGED")
                callBack.realmUpdate()
               realm.removeAllChangeListeners()
            }
            val itemIterator = userCatalogue.items.iterator()

            while (itemIterator.hasNext()) {
                val item = itemIterator.next()
                item.primaryKey = item.id
                try {
                    if(item.targetingMode!="NotDirectlyTargeted" || item.targetingMode =="NotDirectlyTargeted"  ){

                        if(item.entries.size>0 &&(item.entries != null)){
                            for( entire in item.entries){
                                entire.parent = item.id
                            }
                        }
                       item.xAll = item.id + " " +item.name + "  " +item.friendlyType + " " + TokenLoader.removeStopWords(this.context, item.description)

                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // Items whose content is already on the device are marked DOWNLOADED before being
                // stored.
                if (item.isDownloaded(context)) {
                    item.downloadState = DownloadState.DOWNLOADED.toString()
                }

            }

            val categoryIterator = userCatalogue.categories.iterator()

            while (categoryIterator.hasNext()) {
                val category = categoryIterator.next()
                val id = category.id
                // A category with a null id throws here, which aborts the whole transaction, so
                // nothing from this catalogue is inserted.
                category.primaryKey = id!!
            }

            realm.insertOrUpdate(userCatalogue)
        }
    }

    fun saveItem(item: CatalogueItem) {

        realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(item)
        }

    }
    /**
     * The field is changed after beginTransaction, so the change is also allowed when item is a
     * managed object.
     */
    fun saveItemComplete(item: CatalogueItem) {
        realm.beginTransaction()
        item.completion = "Completed"
        realm.insertOrUpdate(item)
        realm.commitTransaction()

    }

    /**
     * Deleting every SignInResponse first leaves this one as the only row, which signedInUser then
     * returns through findFirst.
     */
    fun saveUser(signInResponse: SignInResponse) {
        Log.i(TAG, "saveUser: saving user with name: " + signInResponse.userName)
        realm.executeTransaction {
            realm -> realm.delete(SignInResponse::class.java)
            realm.insertOrUpdate(signInResponse)
        }
    }
    fun updateUser(userProfile:UserProfile){
        realm.executeTransaction{
            realm -> realm.insertOrUpdate(userProfile)
        }
    }

    fun deleteUserCatalogue() {
        realm.executeTransaction { realm ->
            realm.delete(CatalogueItem::class.java)
            realm.delete(Category::class.java)
            realm.delete(UserCatalogue::class.java)
            realm.delete(Entire::class.java)

        }
    }

    /**
     * Replaces all UserProfileData with a single record holding one entry per profile key. An
     * ArrayList value prints as "[a, b]" and is stored as "a, b" once its brackets are cut off.
     * Other values go through toString, so a null value becomes "null".
     */
    fun saveUserProfile(userProfile: UserProfile) {
        realm.executeTransaction { realm ->
            realm.delete(UserProfileData::class.java)
            var newEntry = UserProfileData()
            var keys = userProfile.getProfile().keys
            for (key in keys) {
                val entry = UserProfileEntry()
                entry.key = key
                var value = userProfile.getProfile().get(key).toString()
                if(userProfile.getProfile().get(key) is ArrayList<*>){
                    value = value.substring(1,value.length-1)
                }
                entry.value = value
                newEntry.profileMap.add(entry)
            }

            realm.insertOrUpdate(newEntry)

        }
    }

    /**
     * Clears profiles, profile data and entries, stores the profile, then rebuilds the flattened
     * entry list the same way as saveUserProfile.
     */
    fun saveUser(userProfile:UserProfile) {
        realm.executeTransaction { realm ->
            realm.delete(UserProfile::class.java)
            realm.delete(UserProfileData::class.java)
            realm.delete(UserProfileEntry::class.java)
            realm.insertOrUpdate(userProfile)

            var newEntry = UserProfileData()

            var keys = userProfile.getProfile().keys

            for (key in keys) {
                val entry = UserProfileEntry()
                entry.key = key
                var value = userProfile.getProfile().get(key).toString()
                if(userProfile.getProfile().get(key) is ArrayList<*>){
                    value = value.substring(1,value.length-1)
                }
                entry.value = value
                newEntry.profileMap.add(entry)
            }

            realm.insertOrUpdate(newEntry)
        }
        Log.i(TAG,"saveUserProfile: saved user profile for: " + userProfile.getUsername())
    }


    /**
     * deleteAll removes every object type, including the signed-in user, notifications and
     * downloads. The encryption key in preferences is kept.
     */
    fun clearRealmData(){
        realm.executeTransaction { realm -> realm.deleteAll() }
        Log.i(TAG,"clearRealmData: clearing all data")
    }

    fun notificationsRealmResult(): RealmResults<StoredNotification> {
        return  realm.where(StoredNotification::class.java).findAll()
    }
    fun fetchNotifications(): List<StoredNotification> {
        val notes= realm.where(StoredNotification::class.java).findAll()
        return  notes.toList()
    }
    /**
     * first() throws when no Entire row matches the id.
     */
    fun fetchEntries(id:String) :Entire {
        return  realm.where(Entire::class.java).equalTo("itemId",id).findAll().first()
    }
    fun fetchAllEntries(id:String) :RealmResults<Entire> {
        return  realm.where(Entire::class.java).equalTo("itemId",id).findAll()
    }


    /**
     * Throws when no notification has this primary key.
     */
    fun fetchNotificationViaKey(pkey:String):StoredNotification{
        return  realm.where(StoredNotification::class.java).equalTo("primaryKey",pkey).findAll().first()
    }

    fun storeNotification(note: StoredNotification){
        realm.beginTransaction()
        realm.insertOrUpdate(note)
        realm.commitTransaction()
    }
    /**
     * Counts only the notifications whose read flag is false.
     */
    fun getUnreadCount():Int{
        val result = realm.where(StoredNotification::class.java).findAll().where().equalTo("read",false)
        return  result.count().toInt()
    }

    fun storeItemDownload(download: ItemDownload){
        realm.beginTransaction()
        realm.insertOrUpdate(download)
        realm.commitTransaction()
    }

    fun getItemDownViaIdOrNull(key: String): ItemDownload? {
        val item = realm.where(ItemDownload::class.java).equalTo("itemId",key).findAll()
        return if(item.size>0) item.first() else null
    }

    /**
     * A non-empty stored value is decoded from hex and returned as the key. Otherwise 64 random
     * bytes are generated, the size Realm requires for an encryption key. These are saved as 128
     * hex characters; apply writes the value to disk in the background.
     */
    fun createAndStoreKey(): ByteArray {

        var sharedPreferences = this.sharedPreferences

        val  key = sharedPreferences.getString("KEY", "")
        var buffer = ByteArray(64)

        if(key!!.length > 0){
            buffer = Store.hexStringToByteArray(key)
            return buffer
        }else{
            SecureRandom().nextBytes(buffer)
            val saveKey = Store.bytesToHex(buffer)
            sharedPreferences.edit().putString("KEY", saveKey).apply()
        }


        return buffer
    }
    /**
     * clear() removes every preference in this file, not only the key.
     */
    fun clearKey(){

        sharedPreferences.edit().clear().apply()
    }

    /**
     * Called by saveUserCatalogue's one-shot change listener once the saved data triggers a change
     * notification.
     */
    interface RealmCallback {
        fun realmUpdate()
    }

    companion object {
        private val TAG = "RealmDB"
    }
}
