/*
 * Sets up process-wide state when the app starts: it initialises Realm, registers notification
 * channels on Android O and later, builds the shared services held in lateinit properties, and
 * publishes itself through the static instance. Theme and scope are read lazily from
 * SharedPreferences as Gson JSON and cached, and their setters write the preference before
 * updating the cache. Application config is read lazily from Realm and replaced through
 * updateCachedApplicationConfig. User data is fetched from Realm on every read through
 * userProfileService, so those getters work only after onCreate has run. Image loading goes
 * through a Picasso singleton backed by an OkHttp disk cache.
 */
package com.obvotec.agylia.agylia

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.AgyliaService.UserProfileService
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.volley.VolleyService
import com.obvotec.agylia.agylia.tincan.StateCacheService
import com.obvotec.agylia.agylia.tincan.StatementCacheService
import com.obvotec.agylia.agylia.util.DownloadManager
import com.google.gson.Gson
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.realm.Realm

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.Cache
import okhttp3.OkHttpClient

class AgyliaApplication : Application() {
    var authFailed: Boolean = false
    /**
     * Not cached: each read queries Realm through userProfileService, which throws
     * UninitializedPropertyAccessException if read before onCreate assigns it.
     */
    val signInResponse : SignInResponse?
    get() {
        return userProfileService.getUserFromRealm()
    }
    val userProfileInfo : UserProfile?
    @JvmName("userProfileInfo") get() {
        return userProfileService.getUserProfileFromRealm()
    }
    fun getUserProfileInfo() = userProfileInfo
    lateinit var realmDB: RealmDB
        internal set
    internal var translationMap : HashMap<String, String> = HashMap()
    /**
     * Built-in fallback strings, filled in onCreate and copied into translationMap only when
     * setTranslationMap receives an empty map.
     */
    internal var replacmentMap : HashMap<String, String> = HashMap()
    var services : HashMap<String,String> = HashMap()
        internal set
    internal var fields :Field? =null
    internal var fbToken:String? =null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Realm must be initialised before setupRealm creates RealmDB and before the services
        // below are constructed.
        Realm.init(this)

        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            createAudioPlaybackNotificationChannel()
        }
        resources.getString(R.string.aws_token_name)
        setupRealm()
        userProfileService = UserProfileService(this)
      
        downloadManager = DownloadManager(this)
        statementCacheService = StatementCacheService(this)
        stateCacheService = StateCacheService(this)
        catalogueService = CatalogueService(this)
        configurePicasso();
        replacmentMap["search-empty"] = "No results found. Please change your query and try again."
        replacmentMap["login-disclaimer"] = "By proceeding you acknowledge that you have read and agree to the documents listed above"
        replacmentMap["password-complexity"] = "Password should be 8 characters including a number, an uppercase letter, lowercase letter and at least one special character"
        replacmentMap["welcome-getting-started-empty"] = "No Getting Started content is currently available. Please check back later."
        volleyService = VolleyService(this)
    }

    private fun createNotificationChannel() {
        val notificationMansager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id of the channel.
        val id = resources.getString(R.string.app_name) + "_channel_id";
        val name = getString(R.string.notifications)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(id, name, importance)

// Configure the notification channel.
        mChannel.enableLights(true)
        mChannel.lightColor = Color.RED
        mChannel.enableVibration(true)
        // Android reads this array as alternating off and on durations in milliseconds, starting
        // with the delay before the first buzz.
        mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        notificationMansager.createNotificationChannel(mChannel)
        mChannel.setShowBadge(false)
    }

    private fun createAudioPlaybackNotificationChannel() {
            // Create the media playback NotificationChannel, but only on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The user-visible name of the channel
                val channelName = getString(R.string.media_channel_name)

                // The user-visible description of the channel
                val channelDescription = getString(R.string.media_channel_description)

                // The id comes from the companion constant so player notification code can post to
                // this channel; IMPORTANCE_LOW keeps playback notifications silent.
                val channel = NotificationChannel(
                    EXOPLAYER_NOTIFICATION_CHANNEL,
                    channelName,
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    description = channelDescription
                }
                // Register the channel with the system
                val notificationManager = getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(channel)
            }
        }

    fun setupRealm() {
        realmDB = RealmDB(applicationContext)
    }

    fun getTranslationMap(): HashMap<String, String> {
        return translationMap
    }

    /**
     * The given map is stored by reference, so when it is empty the defaults are written into the
     * caller's own map object. Every key is then printed as a "key" = "key"; line.
     */
    fun setTranslationMap(transMap: HashMap<String, String>) {
        translationMap = transMap
        if (transMap.size <= 0){
            translationMap.putAll(replacmentMap)
        }
        println("*************************")
        for ((key, value) in translationMap) {
            val translate = "\"$key\" = \"$key\";"
            println(translate)
        }
        println("*************************")
    }

    /**
     * Returns false only when a scope is already cached and it hides biometrics. The field is read
     * directly rather than through getApplicationScope, so a scope still held only in preferences
     * is not considered, and the stored choice decides (false if never set).
     */
    fun useBioMetric(): Boolean{

        if (applicationScope!=null) {
            if (!applicationScope!!.showBio) {
                return false;
            }
        }
        var pref = getSharedPreferences("biometric", Context.MODE_PRIVATE)
        return pref.getBoolean("biometric", false)
    }

    /**
     * Uses the "asked" key in the same "biometric" preferences file as the on/off choice.
     */
    fun askedForBioMetric(): Boolean {
        var pref = getSharedPreferences("biometric", Context.MODE_PRIVATE)
        return pref.getBoolean("asked", false)
    }

    fun setAskedForBioMetric(asked:Boolean) {
        val pref = getSharedPreferences("biometric", Context.MODE_PRIVATE)
       val editor = pref.edit()
        editor.putBoolean("asked", asked)
        // commit writes synchronously, so the flag is on disk before this returns; its boolean
        // result is ignored.
        editor.commit()
    }

    fun setUseBioMetrics(use: Boolean){
        val pref = getSharedPreferences("biometric", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean("biometric", use)
        editor.commit()
    }

    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the manifest label is a literal string rather than a resource, so
        // nonLocalizedLabel is used instead.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    internal var appTheme:ApplicationTheme? = null

    fun getAppTheme(): ApplicationTheme? {
        // The default is an empty string, and Gson returns null for an empty or null document, so
        // with no saved theme appTheme stays null and preferences are read again on the next call.
        if (appTheme == null){
            var pref = getSharedPreferences("theme", Context.MODE_PRIVATE)
            var themeJSon = pref.getString("THEME","")
            appTheme = Gson().fromJson(themeJSon, ApplicationTheme::class.java)
        }
        return appTheme
    }

    fun getDefaultSSOConfig():String?{
        // Only the first tile is consulted. Null if there is no config or no tile.
        return getApplicationConfig()?.tiles?.firstOrNull()?.findSSOTileAction()
    }

    fun getAppService():List<ApplicationService> {
        return  realmDB.applicationService
    }

    /**
     * Linear search that returns the first service whose serviceName matches exactly, or null;
     * with an empty list the range 0..-1 is empty and the loop never runs.
     */
    fun getService(service:String): ApplicationService? {
      var services = getAppService()
        for (index in 0..services.size-1){
            if(services[index].serviceName ==  service){
                return services[index]
            }
        }
        return null
    }

    fun setAppTheme(theme:ApplicationTheme){
        val gson = Gson()
        var pref = getSharedPreferences("theme", Context.MODE_PRIVATE)
        var editor = pref.edit()
        editor.putString("THEME", gson.toJson(theme))
        // The JSON is written before the cache is set, so a later process restart reloads the same
        // theme.
        editor.commit()
        appTheme = theme
    }

    private var cachedApplicationConfig : ApplicationConfig? = null
    val applicationConfig: ApplicationConfig?
        @JvmName("applicationConfig") get() = getApplicationConfig()

    fun getApplicationConfig(): ApplicationConfig? {
        if (cachedApplicationConfig == null){
            // Reads through a new RealmDB instance rather than the realmDB field. A null result is
            // not cached, so Realm is queried again on each call until a config exists.
            cachedApplicationConfig = RealmDB(applicationContext).applicationConfig
        }
        return cachedApplicationConfig
    }
    fun updateCachedApplicationConfig(config:ApplicationConfig) {
        // Persists first, then replaces the cache so later getApplicationConfig calls return this
        // object without reading Realm.
        realmDB.storeApplicationConfig(config)
        cachedApplicationConfig = config
    }

    internal var applicationScope : ApplicationScope? = null

    fun getApplicationScope(): ApplicationScope? {
        // Same lazy pattern as getAppTheme: an absent or empty "scope" entry leaves the field
        // null, and preferences are read again next time.
        if (applicationScope == null){
            var pref = getSharedPreferences("scope", Context.MODE_PRIVATE)
            var scopeJSon = pref.getString("scope", "")
            applicationScope =  Gson().fromJson(scopeJSon, ApplicationScope::class.java)
        }
        return applicationScope
    }

    fun setApplicationScope(applicationScope:ApplicationScope){
        var pref = getSharedPreferences("scope", Context.MODE_PRIVATE)
        val gson = Gson()
        var editor = pref.edit()
        editor.putString("scope", gson.toJson(applicationScope))
        editor.commit()
        this.applicationScope = applicationScope

    }
    /**
     * The JvmName avoids a JVM signature clash with the explicit getUserProfileService() below;
     * the same applies to catalogueService.
     */
    @get:JvmName("userProfileService")
    lateinit var userProfileService: UserProfileService
        internal set
    fun getUserProfileService() = userProfileService
    lateinit var downloadManager :DownloadManager
        internal set
    lateinit var statementCacheService:StatementCacheService
        internal set
    lateinit var stateCacheService: StateCacheService
        internal set
    @get:JvmName("catalogueService")
    lateinit var catalogueService: CatalogueService
        internal set
    fun getCatalogueService() = catalogueService
    /**
     * Nullable rather than lateinit because it is assigned last in onCreate.
     */
    var volleyService : VolleyService? = null

companion object{
    const val EXOPLAYER_NOTIFICATION_CHANNEL = "exoplayer-notifications"
    /**
     * Null until onCreate runs; set once per process.
     */
    var instance: AgyliaApplication? = null
}

    private fun configurePicasso() {
        // Media responses are cached for seven days regardless of the server's headers
        val builder = OkHttpClient().newBuilder()
            .addNetworkInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response? {
                    val originalResponse = chain.proceed(chain.request())

                    if (originalResponse.request().url().pathSegments().isNotEmpty()) {
                        if (originalResponse.request().url().pathSegments().get(0) == "media-server" || originalResponse.request().url().host().indexOf("cm-media-store") != -1) {
                            val cacheControl = CacheControl.Builder()
                                .maxAge(7, TimeUnit.DAYS)
                                .build()

                            return originalResponse.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", cacheControl.toString())
                                .build()
                        } else {
                            return  originalResponse
                        }
                    } else {
                        return  originalResponse
                    }


                }
            })
        val cacheDirectory = cacheDir
        // 200 × 1024 × 1024 = 209,715,200 bytes; the product fits in an Int before widening to
        // Long.
        val cacheSize = (200 * 1024 * 1024).toLong()
        builder.cache(Cache(cacheDirectory, cacheSize))

        val httpClient = builder.build()
        val picasso = Picasso.Builder(this)
            .downloader(OkHttp3Downloader(httpClient))
            .build()
        // Picasso throws IllegalStateException if a singleton is already set, so this must run
        // only once, which onCreate ensures.
        Picasso.setSingletonInstance(picasso)

    }


}
