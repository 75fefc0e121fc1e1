/*
 * Runs the app's startup sequence. It shows a splash or loading fragment, then chains network
 * requests, and each request's success callback starts the next one. Scope and theme are fetched
 * first. The scope leads to the service list in the scope's env, then the application config, then
 * a SHA file and a resources zip named per language and scope and fetched through download URLs.
 * Along the way the loading fragment's progress bar moves through 15, 30, 50, 70 or 80, and 95.
 * Results are kept on AgyliaApplication, in Realm and in the activity's preferences, so later
 * steps read what earlier ones stored.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.android.volley.Response
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.OfflineActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentAPIManager
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentRequest
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.ConsulService.ConsulService
import com.obvotec.agylia.agylia.services.ConsulService.ConsulServiceCallback
import com.obvotec.agylia.agylia.services.ecomsService.EcomEndpoint
import com.obvotec.agylia.agylia.services.volley.VolleyService
import com.obvotec.agylia.agylia.services.volley.consulservice.ConsulServiceVolley
import com.obvotec.agylia.agylia.util.DownloadResources
import com.obvotec.agylia.agylia.util.DownloadShaFile
import com.obvotec.agylia.agylia.util.Logger
import com.google.gson.Gson
import io.realm.Realm
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback

/**
 * Implements ConsulServiceCallback, so the fetched* methods are both overrides and the targets of
 * this controller's own Volley listeners; the activity supplies the fragments, files, preferences
 * and Realm that the steps use.
 */
class StartupController(activity: BaseActivity) : ConsulServiceCallback {
    /**
     * One queue wrapper shared by every Volley request this controller sends.
     */
    private val volleyService: VolleyService = VolleyService(activity)
    /**
     * Listeners and callbacks read this property when they run, not when they are created, so
     * reassigning it changes which activity pending steps act on.
     */
    var activity: BaseActivity = activity
        internal set

    private val consulService: ConsulService
    private val consulServiceVolley: ConsulServiceVolley

    /**
     * Both Consul clients are built with the same name, read from the consul_name string resource.
     */
    init {
        val name = activity.getString(R.string.consul_name)
        consulService = ConsulService(activity, name)
        consulServiceVolley = ConsulServiceVolley(activity, name)
    }

    /**
     * The current activity is not finished, so it stays on the back stack below OfflineActivity.
     */
    fun goToOffline(){
        val myIntent = Intent(this.activity, OfflineActivity::class.java)
        this.activity.startActivity(myIntent)
    }

    /**
     * commitAllowingStateLoss lets the swap run even after the activity saved its state, at the
     * cost of the change possibly being lost on restore.
     */
    fun showSplashScreen(){
        val splashFragmentLogo = SplashFragment.newInstance()
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.replace(R.id.your_placeholder, splashFragmentLogo)
        ft.commitAllowingStateLoss()
    }

    fun showLoadingFragment() {
        val loadingFragment = StartUpFragment.newInstance()
        val ft = activity.supportFragmentManager.beginTransaction()
        ft.replace(R.id.your_placeholder, loadingFragment)
        ft.commitAllowingStateLoss()
        // runBlocking waits for both children, but they only enqueue Volley requests, so this
        // returns once the scope and theme requests are queued; their responses arrive later
        // through the listeners, in no fixed order.
        runBlocking {
            launch {
                getScope()
                getTheme()
            }
        }
    }

    /**
     * Every later startup step is started from fetchedScope, so a failed scope request shows a
     * toast and nothing after it runs.
     */
    suspend fun getScope() {
        val request = consulServiceVolley.getConsulScopeVolley(
                Response.Listener { scope ->
                    fetchedScope(scope!!)
                },
                Response.ErrorListener { error ->
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                })
        volleyService.addToRequestQueue(request)
    }

    fun getServiceEcom() {
        val ecomEndpoint = EcomEndpoint(activity.agyliaApplication)
        ecomEndpoint.GetEcomService()
    }

    /**
     * The theme is fetched apart from the scope chain; a failed theme request is ignored and does
     * not hold back the rest of startup.
     */
    suspend fun getTheme() {
        withContext(Dispatchers.Default) {
            val request = consulServiceVolley.getConsulThemeVolley(
                    Response.Listener { theme ->
                        fetchedTheme(theme!!)
                    },
                    Response.ErrorListener { error ->
                        error.toString()
                    })
            volleyService.addToRequestQueue(request)
        }
    }

    /**
     * Deletes every stored ApplicationTheme and inserts the new one in a single transaction, so
     * Realm holds only the latest theme.
     */
    override fun fetchedTheme(theme: ApplicationTheme) {
        (activity.applicationContext as AgyliaApplication).setAppTheme(theme)
        val realmDB = activity.realmDB!!
        realmDB.realm.executeTransaction { r: Realm ->
          r.delete(ApplicationTheme::class.java)
          r.insert(theme)
        }
    }

    /**
     * Stores the scope on the application first, because fetchedConfig and downloadResources read
     * it back from there.
     */
    override fun fetchedScope(scope: ApplicationScope) {
        // The bar is only updated when the first fragment is the loading fragment; with the splash
        // fragment in place, the step still goes on.
        if(activity.supportFragmentManager.fragments[0] is StartUpFragment){
            val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
            progress.progress = 15
        }
        (activity.applicationContext as AgyliaApplication).setApplicationScope(scope)
        // Waits only for getCCR to enqueue its request; the services arrive later through
        // fetchedService.
        runBlocking{
            getCCR(scope.env)
        }
    }

    /**
     * Inserts the services without clearing earlier rows, unlike fetchedTheme; then moves the bar
     * to 30 and starts the config request.
     */
    override fun fetchedService(services: List<ApplicationService>) {
        val realmDB = activity.realmDB!!
        realmDB.realm.executeTransaction{ r: Realm ->
            r.insert(services)
            activity.realmDB!!.applicationService
        }
        if(activity.supportFragmentManager.fragments[0] is StartUpFragment){
            val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
            progress.progress = 30
        }
        runBlocking {
            getConfig()
        }
    }

    /**
     * Requests the entries for "papi" in the given env. Gson parses each element of the response
     * into one ApplicationService, so three elements give a list of three, which is passed to
     * fetchedService. A failure shows a toast and ends the chain.
     */
    suspend fun getCCR(env: String?) {
        val ccrRequest = consulServiceVolley.getConsulCCRVolley(
                "papi", env,
                Response.Listener { config ->
                    val list: MutableList<ApplicationService> = mutableListOf()
                    val gson: Gson = Gson()
                    for (elem in config) {
                        val service = gson.fromJson(elem, ApplicationService::class.java)
                        list.add(service)
                    }
                    fetchedService(list)
                },
                Response.ErrorListener { error ->
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                })
        volleyService.addToRequestQueue(ccrRequest)
    }

    suspend fun getConfig() {
        // The enqueue runs on the Default dispatcher; a failed config request shows a toast and no
        // later step starts.
        withContext(Dispatchers.Default) {
            val request = consulServiceVolley.getConsulConfigVolley(
                    Response.Listener { config ->
                        fetchedConfig(config!!)
                    },
                    Response.ErrorListener { error ->
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                    })
            volleyService.addToRequestQueue(request)
        }
    }

    override fun fetchedConfig(config: ApplicationConfig) {
        (activity.applicationContext as AgyliaApplication).updateCachedApplicationConfig(config)
        // Reads back the scope that fetchedScope stored; the bar reaches 50 before the SHA lookup
        // begins.
        val scope = activity.agyliaApplication.applicationScope
        if(activity.supportFragmentManager.fragments[0] is StartUpFragment) {
            val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
            progress.progress = 50
        }
        fetchSHAResources(scope)
    }

    fun goToStartActivity() {
        // Only a StartupActivity loads translations and moves on to HomeActivity, finishing itself
        // so Back does not return to startup; any other BaseActivity using this controller gets
        // downloadComplete instead.
        if (this.activity is StartupActivity) {
            processTranslationFile()
            // Intent to go on
            val myIntent = Intent(this.activity, HomeActivity::class.java)
            // A tapped notification's CONTENT_REF and PRIMARY_KEY go on to HomeActivity
            myIntent.putExtras(this.activity.intent)
            this.activity.startActivity(myIntent)
            this.activity.finish()
        }else{
           this.activity.downloadComplete()
        }
    }

    /**
     * Uses the localized bundle only when it exists and the language differs from "EN". Otherwise
     * it falls back to replacement.strings, or returns null when that file is absent too. For
     * language "de" with both files present, the bundle path is returned.
     */
    private fun checkFilePath(): String? {
        val language = activity.resources.configuration.locale.language
        val file = File(activity.filesDir?.absolutePath + "/locales.bundle/Localizable.strings")
        return if(file.exists() && language != "EN") {
            file.absolutePath
        } else {
            val replacementFile = File(activity.filesDir?.absolutePath + "/replacement.strings")
            if(replacementFile.exists()) replacementFile.absolutePath else null
        }
    }

    /**
     * Builds a map from lines of the form "key" = "value"; with the key lowercased and literal \n
     * sequences removed, so "Hello\nWorld" = "Hallo"; gives key "helloworld". If no file exists,
     * the method returns and the application's map is left unchanged; any read or parse error sets
     * it to replacmentMap.
     */
    private fun processTranslationFile() {
       val translationMap = HashMap<String, String>()
        try {
            // Use the localized strings file, or the replacement strings file as fallback
            val filePath = checkFilePath() ?: return
            // The whole file is read at once and decoded as UTF-16.
            val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(filePath),"UTF16"))
            val FILE_CONTENT = bufferedReader.readText()
            // MULTILINE makes ^ and $ match at each line, so each line is tested on its own and
            // lines not in the quoted form are skipped.
            val pattern : Pattern = Pattern.compile("^\\s*\"(.*)\"\\s*=\\s*\"(.*)\";\$", Pattern.MULTILINE)
            // give bundlefiles content to matcher
            val matcher : Matcher = pattern.matcher(FILE_CONTENT)
            while (matcher.find()) {
                translationMap[matcher.group(1)!!.replace("[\n\r\"]","").replace("\\n","").toLowerCase()] = matcher.group(2)!!
            }
            // Assigned only after the whole file is parsed, so a failure partway through never
            // leaves a partial map on the application.
            activity.agyliaApplication.translationMap = translationMap
        } catch (e: Exception) {
            Log.v("Startup", "$e : processTranslationFile")
            activity.agyliaApplication.translationMap = activity.agyliaApplication.replacmentMap
        }
    }

    /**
     * scope must be non-null or the !! throws. For language "fr" and scope name "prod", the file
     * requested is "fr-prod-resources.sha" under agylia-app-resources.
     */
    private fun fetchSHAResources(scope: ApplicationScope?) {
        val language = activity.resources.configuration.locale.language
        val file: String = language + "-" + scope!!.name + "-resources.sha"
        val request: CloudContentRequest = CloudContentRequest(file, "agylia-app-resources")
        // Address and port come from the "papi" service on the application; getService must return
        // it or the !! throws.
        val client = CloudContentAPIManager(
                (activity.application as AgyliaApplication).getService("papi")!!.serviceAddress,
                (activity.application as AgyliaApplication).getService("papi")!!.servicePort, scope)
        client.getDownloadUrl(request, object : Callback<ContentRequestResponse?> {
            override fun onResponse(call: Call<ContentRequestResponse?>, response: retrofit2.Response<ContentRequestResponse?>) {
                if (response.isSuccessful) {
                    val resBody: ContentRequestResponse = response.body()!!
                    val urlFile: String = "https://" + resBody.hosts[0] + resBody.launch +
                            "?access_token=" + resBody.token + "&bypass_rewrite=true"
                    val shaDownload: DownloadShaFile = DownloadShaFile(activity, this@StartupController)
                    // DownloadShaFile gets this controller along with the URL and the response's
                    // ref.
                    shaDownload.execute(urlFile, resBody.ref)
                } else {
                    // An unsuccessful response or a failure is only logged; no further step is
                    // started from here.
                    Logger.getInstance().createFlurryLog("StartupController", "Fetched sha unSuccessful",
                        response.message())
                }
            }

            override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                Logger.getInstance().createFlurryLog("StartupController", "Fetched sha Failed",
                    t.message.toString())
            }
        })
    }

    /**
     * A non-empty name stores its full path under RESOURCESSHA, so "x.sha" becomes filesDir +
     * "/x.sha"; it then sets 70 and requests the zip. A null or empty name clears the stored path,
     * requests the zip, sets 80 and calls goToStartActivity. Any exception is printed and
     * swallowed.
     */
    fun downloadedResourcesSha(fileName: String?){
        try {
            if(fileName != null && fileName != ""){
                var newSha = activity.filesDir.absolutePath + "/" + fileName
                val sharedPref = activity.getPreferences(Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putString("RESOURCESSHA", newSha)
                    // commit writes synchronously, so the path is saved before downloadResources
                    // runs.
                    commit()
                }
                if (activity.supportFragmentManager.fragments[0] is StartUpFragment) {
                    val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
                    progress.progress = 70
                }
                downloadResources()
            } else {
                val sharedPref = activity.getPreferences(Context.MODE_PRIVATE)
                sharedPref.edit().putString("RESOURCESSHA", null).commit()
                downloadResources()
                if (activity.supportFragmentManager.fragments[0] is StartUpFragment) {
                    val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
                    progress.progress = 80
                }
                goToStartActivity()
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same URL lookup as fetchSHAResources but for the "-resources.zip" file. The scope is read
     * from the application and must be non-null when the client is built.
     */
    private fun downloadResources() {
        val language = activity.resources.configuration.locale.language
        val scope = activity.agyliaApplication.applicationScope
        val file: String = language + "-" + scope?.name + "-resources.zip"
        val request: CloudContentRequest = CloudContentRequest(file, "agylia-app-resources")
        val client = CloudContentAPIManager(
                (activity.application as AgyliaApplication).getService("papi")!!.serviceAddress,
                (activity.application as AgyliaApplication).getService("papi")!!.servicePort, scope!!)
        client.getDownloadUrl(request, object : Callback<ContentRequestResponse?> {
            override fun onResponse(call: Call<ContentRequestResponse?>, response: retrofit2.Response<ContentRequestResponse?>) {
                if (response.isSuccessful) {
                    // The bar reaches 95 once the URL is known, before the download itself starts.
                    if (activity.supportFragmentManager.fragments[0] is StartUpFragment) {
                        val progress = (activity.supportFragmentManager.fragments[0] as StartUpFragment).progess!!
                        progress.progress = 95
                    }
                    val resBody: ContentRequestResponse = response.body()!!
                    val urlFile: String = "https://" + resBody.hosts[0] + resBody.launch +
                            "?access_token=" + resBody.token + "&bypass_rewrite=true"
                    val resourcesDownload: DownloadResources = DownloadResources(activity, this@StartupController)
                    // DownloadResources gets the URL, the local name res.zip and this controller.
                    resourcesDownload.execute(urlFile, "res.zip")
                } else {
                    // An unsuccessful response or a failure is only logged; startup does not move
                    // on from here.
                    Logger.getInstance().createFlurryLog("StartupController", "Download Resources unSuccessful",
                        response.message().toString())
                }
            }

            override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                Logger.getInstance().createFlurryLog("StartupController", "Fetched Resources Failed",
                    t.message.toString())
            }
        })
    }
}
