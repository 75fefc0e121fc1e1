/*
 * Routes the home screen's user actions to navigation destinations, activities and external
 * viewers, working entirely through the BaseActivity it holds. Catalogue items enter through
 * openContent, which works out whether the content is local and current, then queues a download,
 * launches a course through openCourse, opens a link, or hands off to viewContent. viewContent
 * picks a landing fragment by friendly type or opens the file directly through openFile.
 * performAction turns custom-scheme URIs into the same kinds of routes. checkUserInfo fetches and
 * saves the signed-in profile and then loads profile fields, while DownloadFileFromURL fetches a
 * remote file into the content folder in the background and opens it with openFile.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.navigation.Navigation

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.ChatBotActivity
import com.obvotec.agylia.agylia.CustomUi.FullScreenVideoActivity
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ImageFragment
import com.obvotec.agylia.agylia.LearnerPortalActivity
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.Logger

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps no state except homeActivity and a request code. Every method uses homeActivity for
 * context, application services, the navigation host home_nav_fragment and starting activities.
 */
class HomeActivityController(val homeActivity: BaseActivity): Serializable {
    // Request code for creating a document.
    private val WRITE_REQUEST_CODE = 43


    /**
     * Packs the search text, the set and the search type under SeeAllFragment's own key constants,
     * so the fragment reads them back with the same keys.
     */
    fun goToSeeAllSelected(search: String, set: Array<String>, searchType: Int) {
        val navController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
        val args = Bundle()
        args.putInt(SeeAllFragment.ISSEARCH_ARG, searchType)
        args.putString(SeeAllFragment.ITEMS_ARG, search)
        args.putStringArray(SeeAllFragment.SEARCH_SET, set)
        navController.navigate(R.id.see_all_fragment_nav, args)
    }

    /**
     * Does nothing unless a user is signed in. A successful response saves the profile, registers
     * in the background with the same body and then calls getFields, in that order. A
     * non-successful HTTP response logs out through loginController, and a null controller means
     * no logout. A network failure only writes a log entry with the username, so the session is
     * left as it is.
     */
    fun checkUserInfo(loginController: LoginController?, function: Unit) {

        if((homeActivity.application as AgyliaApplication).userProfileService.isSignedIn()) {
            val papi =
                PAPIEndpoint(homeActivity.agyliaApplication)
            val username = (homeActivity.application as AgyliaApplication).userProfileService.username
            papi.GetUserProfile(
                username,
                object : Callback<UserProfile> {
                    override fun onResponse(
                        call: Call<UserProfile>,
                        response: Response<UserProfile>
                    ) {

                        if(response.isSuccessful){

                            (homeActivity.application as AgyliaApplication).userProfileService.saveUserProfileInfo(response.body()!!)

                            homeActivity.registerInBackground(response.body()!!, homeActivity)
                            getFields()
                        }else{
                            loginController?.logout()
                        }
                    }

                    override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                        Logger.getInstance()
                            .createFlurryLog(
                                "HomeActivityController",
                                "Failed to fetch user information",
                                username.toString()
                            )
                    }
                })
        }
    }

    /**
     * Requests the profile field definitions. The response goes to GetFieldsCallback, which is
     * given the application object and this controller.
     */
    fun getFields() {
        val agyliaApplication = homeActivity.application as AgyliaApplication
        val papi = PAPIEndpoint(agyliaApplication)
        papi.GetProfileFields(GetFieldsCallback(agyliaApplication, this))

    }

    /**
     * Chooses a destination in two stages. Task, Curriculum, Video, Audio and Event always go to
     * their landing fragment and return, whatever goToLandingPage is. Every other type goes to the
     * file fragment when goToLandingPage is true. Otherwise it opens directly: a PDF in PDFViewer,
     * an Image in ImageFragment, and anything else through openCataloqueItem. Each direct open
     * marks the item complete first.
     */
    fun viewContent(item: CatalogueItem, goToLandingPage: Boolean) {
        val navController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
        val args = Bundle()
        // The destinations read this key to load the item, so it must be the item's primary key.
        args.putString("catalogueItemId", item.primaryKey)

        when( item.friendlyType) {
            "Task" -> {
                navController.navigate(R.id.taskLandingFragment, args)
                return
            }

            "Curriculum" -> {
                navController.navigate(R.id.action_global_curriculumLandingFragment, args)
                return

            }


            "Video" -> {
                // A video delivered as a zip package is not a plain media file, so it is sent to
                // the file fragment rather than the video player.
                if(item.originalFilename.contains("package.zip")){
                    navController.navigate(R.id.action_global_file_fragment_nav, args)
                }else {
                    navController.navigate(R.id.action_global_videoLandingFragment, args)
                }
                return

            }
            "Audio" -> {
                navController.navigate(R.id.action_global_audioLandingFragment, args)
                return
            }
            "Event" -> {
                navController.navigate(R.id.action_global_event_item, args)
                return
            }
            else -> {}
        }

        // For example, openContent passes false for a downloaded PDF file item, so it opens at
        // once in PDFViewer. The ce scheme in performAction passes true, so the same PDF goes to
        // the file fragment instead.
        if (goToLandingPage) {
            navController.navigate(R.id.action_global_file_fragment_nav, args)
        } else {
            when( item.friendlyType ) {
                "PDF" -> {
                    item.itemComplete((homeActivity.agyliaApplication))
                    val filePath = item.getDownloadLocation(homeActivity)
                    val intent = Intent(
                        homeActivity,
                        PDFViewer::class.java
                    )
                    intent.putExtra("FILE", filePath)
                    intent.putExtra("TITLE", item.name)
                    homeActivity.startActivity(intent)
                }
                "Image" -> {
                    item.itemComplete(homeActivity.agyliaApplication)
                    // This new Bundle shadows the outer args, so the image destination receives
                    // only the file path and not the item id.
                    val args = Bundle()
                    args.putString(ImageFragment.PATH, item.getDownloadLocation(homeActivity))
                    navController.navigate(R.id.action_global_imageFragment, args)


                }
                else ->{
                    openCataloqueItem(item)
                }
            }

        }


    }

    /**
     * Marks the item complete before opening it, so completion is recorded even when no viewer app
     * is installed.
     */
    private fun openCataloqueItem(item: CatalogueItem) {
        val path = item.getDownloadLocation(homeActivity)
        item.itemComplete(homeActivity.agyliaApplication)
        openFile(path)
    }

    /**
     * Parameters are passed as file name then URL, matching params[0] and params[1] in
     * doInBackground.
     */
    fun openWebfile(url: String, fileName: String){
        DownloadFileFromURL(this).execute(fileName, url)
    }

    /**
     * Looks for path among the entries directly inside filesDir/content. A match is turned into a
     * content URI through the FileProvider authority packageName plus ".fileprovider". Otherwise
     * the URI is built from path itself. Either way, a VIEW intent with a read grant is set as the
     * activity result and started.
     */
    fun openFile(path: String) {
        // This action string is replaced by ACTION_VIEW before the intent is sent.
        val action = homeActivity.packageName + ".ACTION_RETURN_FILE"
        val intent = Intent(action)
        val internalFileTest =
            File(homeActivity.filesDir, "content").listFiles()

        // The result starts as cancelled and only becomes RESULT_OK once a URI and intent exist.
        homeActivity.setResult(Activity.RESULT_CANCELED, null)

        // Only the size of this array is used, to drive indices over the directory listing. Its
        // strings are never read.
        val sharedList = Array(internalFileTest.size) { "it = $it" }

        var sharedFile: File? = null
        // Compares absolute path strings exactly, so a path written as content/./a.pdf would not
        // match content/a.pdf. The loop does not break, so the last match wins.
        for (i in sharedList.indices) {
            if (path == internalFileTest[i].absolutePath) {
                sharedFile = File(internalFileTest[i].absolutePath)
            }
        }

        var fileUri: Uri? = null

        // When FileProvider rejects the matched file, fileUri stays null and control falls through
        // to the else branch below.
        if (sharedFile != null) {
            try {
                val authority = homeActivity.packageName + ".fileprovider"
                fileUri = FileProvider.getUriForFile(
                    homeActivity,
                    authority, sharedFile!!
                )
            } catch (e: IllegalArgumentException) {
                Log.e(
                    "File Selector",
                    "The selected file can't be shared: $sharedFile"
                )
            }

        }

        if (fileUri != null) {
            // Grant temporary read permission to the content URI
            try {
                // The MIME type from the content resolver lets the system pick a viewer app that
                // handles it.
                intent.setDataAndType(
                    fileUri,
                    homeActivity.contentResolver.getType(fileUri)
                )
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                homeActivity.setResult(Activity.RESULT_OK, intent)
                homeActivity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {

            }

        } else {
            val file = File(path)
            val authority = homeActivity.packageName + ".fileprovider"
            val pathUri = FileProvider.getUriForFile(
                homeActivity,

                authority,
                file
            )
            try {
                intent.setDataAndType(
                    pathUri,
                    homeActivity.contentResolver.getType(pathUri)
                )
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                homeActivity.setResult(Activity.RESULT_OK, intent)
                homeActivity.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    homeActivity,
                    "No application installed to open this file type",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Requires a non-null applicationScope and a stored user profile, because the non-null
     * assertions throw otherwise. The API key, host and username are passed with loc and state for
     * the portal activity.
     */
    fun openLearnerPortal(loc: String, state: String) {
        //open new activity pass over loc string
        val agyliaApplication = homeActivity.application as AgyliaApplication
        val userProfile = agyliaApplication.userProfileService.userProfileFromRealm
        val i = Intent(homeActivity, LearnerPortalActivity::class.java)
        i.putExtra("loc", loc)
        i.putExtra("state", state)
        i.putExtra("key", homeActivity.agyliaApplication.applicationScope!!.apiKey)
        i.putExtra("host", homeActivity.agyliaApplication.applicationScope!!.host)
        i.putExtra("user", userProfile!!.username)

        homeActivity.startActivity(i)
    }

    fun performAction(actionUri: String) {
        //root of uri should represent action
        //parse and process here - scheme,subject,path constraints
        val uri = Uri.parse(actionUri)
        val navController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)

        if(uri.scheme == null) {
            return
        }

        if( uri.scheme == "learner-portal" ) {
            // With no loc parameter, the portal address is built from the application scope's
            // name. With no state parameter, the state defaults to app.private.cpd.list.
            var loc = uri.getQueryParameter("loc") ?: null
            val state = uri.getQueryParameter("state") ?: "app.private.cpd.list"
            if(loc == null) {
                loc = "https://" + homeActivity.agyliaApplication.applicationScope?.name + ".portal.example"
            }
            openLearnerPortal(loc, state)
        }else  if ( uri.scheme == "ce" ){
            val id = uri.host
            //fetch catalogue item by id
            val catalogueService = homeActivity.agyliaApplication.catalogueService
            val item = catalogueService.getItemById(id!!) ?: null

            if (item != null) {
                // Requires the activity to be a HomeActivity, or the cast throws. The item
                // returned by itemToOpen is shown with goToLandingPage set to true. An unknown id
                // does nothing.
                val locked = item.itemToOpen((homeActivity as HomeActivity).agyliaApplication.realmDB)
                homeActivity.controller.viewContent(locked, true)
            }


        } else if( uri.scheme == "forum") {
            val agyliaApplication = homeActivity.application as AgyliaApplication
            // Forum access needs a signed-in user. Otherwise a warning toast is shown and no
            // navigation happens.
            if(agyliaApplication.userProfileService.isSignedIn()) {
                val args = Bundle()
                args.putString("uri", actionUri)
                // The forum fragment receives the whole action URI plus the application API key
                // under the key "secret".
                args.putString("secret", homeActivity.agyliaApplication.applicationScope?.apiKey)
                navController.navigate(R.id.action_global_forumFragment, args)
            } else {
                Toast.makeText(homeActivity, R.string.unauthed_forum_warning, Toast.LENGTH_LONG).show()
            }
        }else if( uri.scheme == "link" ){
            // The loc query parameter is opened as a browser URL.
            val resultLink = uri.getQueryParameter("loc")
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(resultLink))
            homeActivity.startActivity(browserIntent)
        } else if( uri.scheme == "chatbot") {
            val agyliaApplication = homeActivity.application as AgyliaApplication
            // Requires a stored profile, because the non-null assertion throws otherwise. Its
            // username and forename are passed to the chat bot together with the action URI.
            val userProfile = agyliaApplication.userProfileService.userProfileFromRealm
            bundleOf("uri" to actionUri, "name" to userProfile!!.forname, "userid" to userProfile.username)
            val intent = Intent(homeActivity, ChatBotActivity::class.java)
            intent.putExtra("uid", userProfile.username)
            intent.putExtra("name", userProfile.forname)
            intent.putExtra("uri",actionUri)
            homeActivity.startActivity(intent)

        }

    }

    /**
     * Sets isDownloaded from whether the file exists at the download location. A link item counts
     * as not downloaded while the network is up. With latestVersion, a stored download whose
     * contentVersion is lower than the item's is deleted and treated as not downloaded. For
     * example, stored version 2 against item version 3 triggers a delete, so a file item downloads
     * again.
     */
    fun openContent(item: CatalogueItem, latestVersion: Boolean) {
        val filePath = item.getDownloadLocation(homeActivity)
        val downloaded = File(filePath).exists()

        // Link items are treated as not downloaded while the network is available
        var isDownloaded = downloaded
        if(item.type == CatalogueItem.TYPE_LINK) {
            if (homeActivity.isNetworkAvailable()) {
                isDownloaded = false
            }
        }


        if (latestVersion) {
            val itemDownload = (homeActivity.application as AgyliaApplication).realmDB.getItemDownViaIdOrNull(item.id )
            if(itemDownload != null) {
                if(itemDownload.contentVersion < item.contentVersion) {
                    val deleteTask = DeleteFileTask(homeActivity.applicationContext)
                    // The delete runs as a background task, and only the isDownloaded flag changes
                    // before the routing below.
                    deleteTask.execute(item.getDownloadFolder(homeActivity.applicationContext), item)
                    isDownloaded = false
                }
            }
        }

        val navController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
        val args = Bundle()
        args.putString("catalogueItemId", item.primaryKey)

        // The type is lower-cased before matching, so the constants match only if they are
        // lower-case strings. Types that match no branch do nothing. A null type throws because of
        // the non-null assertion.
        when (item.type!!.toLowerCase()) {
            "file" -> {

                // Audio and video are not gated on download state here. Packages run as courses,
                // and everything else goes to its landing fragment through viewContent.
                if(item.friendlyType == "Audio" || item.friendlyType == "Video") {
                    if(item.originalFilename.contains("package.zip")) {
                        openCourse(item, isDownloaded)
                    } else {
                        viewContent(item, false )
                    }
                } else {
                    if (!isDownloaded) {
                        // Queues the download and then shows the download fragment with the same
                        // item id.
                        homeActivity.agyliaApplication.downloadManager.addDownloadTask(item, true)
                        navController.navigate(R.id.action_global_download_fragment_nav, args)
                    } else {
                        viewContent(item, false)
                    }

                }

            }
            CatalogueItem.TYPE_LINK -> {
                if(item.linkText.contains("vimeo")){
                    // Offline, a vimeo link plays its downloaded <ref>.mp4 in the item's folder
                    // from time 0. Online, it opens in a browser.
                    if(!homeActivity.isNetworkAvailable()){
                        // open full screen video from the start
                        openFullScreenVideo(item, filePath + item.linkText.split("video").last() + ".mp4", 0)
                    }else{
                        val browserIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(item.linkText))
                        item.itemComplete(homeActivity.agyliaApplication)
                        homeActivity.startActivity(browserIntent)
                    }
                }else{
                    val browserIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(item.linkText))
                    item.itemComplete(homeActivity.agyliaApplication)
                    homeActivity.startActivity(browserIntent)
                }

            }
            // Courses use the isDownloaded value computed above, including the version check.
            CatalogueItem.TYPE_TINCAN, CatalogueItem.TYPE_SCORM -> openCourse(item, isDownloaded)
        }
    }

    /**
     * A downloaded course launches offline, using the download folder as its start URL. Otherwise,
     * with a network, it fetches the course URL and launches online from foundItemDownloadUrl.
     * With neither, nothing happens. itemStart is recorded just before each launch. Of the
     * callback methods, only foundItemDownloadUrl opens anything.
     */
    fun openCourse(item: CatalogueItem, isDownloaded: Boolean) {
        if (isDownloaded) {
            item.itemStart(homeActivity.agyliaApplication)
            val intent = Intent(homeActivity, TincanContentActivity::class.java)
            intent.putExtra("ITEMID", item.id)
            intent.putExtra("STARTURL", item.getDownloadFolder(homeActivity.applicationContext))
            intent.putExtra("LAUNCH_MODE", "offline")
            homeActivity.startActivity(intent)
        } else if (homeActivity.isNetworkAvailable()) {
            CloudContentService(homeActivity.agyliaApplication).fetchItemDownloadUrls(
                item,
                object : CloudContentCallback {
                    override fun foundItemDownloadUrl(
                        item: CatalogueItem,
                        requestResponse: ContentRequestResponse
                    ) {
                        val url = requestResponse.courseUrl
                        item.itemStart(homeActivity.agyliaApplication)
                        // Open the course online
                        val intent = Intent(homeActivity, TincanContentActivity::class.java)
                        intent.putExtra("ITEMID", item.id)
                        intent.putExtra("STARTURL", url)
                        intent.putExtra("LAUNCH_MODE", "online")

                        homeActivity.startActivity(intent)
                    }

                    override fun foundTaskEvidenceURL(
                        attachment: Attachment,
                        name: String,
                        url: String,
                        host: String,
                        requestResponse: ContentRequestResponse
                    ) {
                    }

                    override fun downloadStopped() {
                    }

                    override fun publishProgress(progress: Int) {
                    }

                    override fun foundAttachmentDownloadUrl(
                        name: String,
                        url: String,
                        requestResponse: ContentRequestResponse
                    ) {
                        TODO("Not yet implemented")
                    }
                },
                false
            )
        }
    }

    /**
     * Started for a result with request code 1000 so the activity can recognise the return.
     * openContent passes 0 so playback starts at the beginning.
     */
    fun openFullScreenVideo(item: CatalogueItem, path: String, currentTime: Int) {
        val intent = Intent(homeActivity, FullScreenVideoActivity::class.java)
        intent.putExtra("ITEM", item.id)
        intent.putExtra("PATH", path)
        intent.putExtra("TIME", currentTime)
        homeActivity.startActivityForResult(intent, 1000)
    }

    /**
     * All three strings go through translateString. The single button opens logoutDialogFragment
     * with go_to_edit set to true.
     */
    fun showInvalidUserDialog() {
        val dialogBuilder = AlertDialog.Builder(homeActivity)
        dialogBuilder.setTitle(homeActivity.translateString("Missing Information"))
        dialogBuilder.setMessage(homeActivity.translateString("You are missing some required profile information. Please provide the missing information now."))

        dialogBuilder.setNegativeButton(homeActivity.translateString("OK"))
        {_, _ ->
            val navController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
            val args = Bundle()
            args.putBoolean("go_to_edit", true)
            navController.navigate(R.id.logoutDialogFragment, args)

        }
        val alertDialog = dialogBuilder.create()
        alertDialog.show()
    }

    /**
     * Opens the system create-document picker with the given MIME type and suggested name. The
     * chosen location returns to the activity under WRITE_REQUEST_CODE.
     */
    private fun createFile(mimeType: String, fileName: String) {
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {

                addCategory(Intent.CATEGORY_OPENABLE)
                type = mimeType
                putExtra(Intent.EXTRA_TITLE, fileName)
            }

            homeActivity.startActivityForResult(intent, WRITE_REQUEST_CODE)
    }

    /**
     * Takes the first config entry whose source is "static", then its first default item whose ref
     * is "focus". It returns null if the config, either list or either match is missing.
     */
    fun getFocusedTile(): HomeItemEntry? {
        val agyliaApplication = homeActivity.application as AgyliaApplication
        val applicationConfig = agyliaApplication.applicationConfig
        val staticItems = applicationConfig?.items?.find { it.source == "static" }
        return staticItems?.defaultItems?.find { it.ref == "focus" }
    }

    /**
     * Keeps url and filename in fields because doInBackground sets them and onPostExecute reads
     * filename afterwards. Its null return value carries nothing.
     */
    class DownloadFileFromURL(var controller: HomeActivityController) : AsyncTask<String, String, String>() {
        var url: URL? = null
        var filename : String = ""

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: String): String? {
            try {
                val link = params[1]
                url = URL(link)
                filename = params[0]
                val newFolder = "content"
                val extStorageDirectory = controller.homeActivity.filesDir.toString()
                val newFile = File(extStorageDirectory, newFolder)
                // mkdir returns false when the folder already exists. That case is fine, because
                // the value only decides whether to log.
                val wasCreated = newFile.mkdir()
                if (wasCreated) {
                    Log.v("Message", extStorageDirectory)
                }


                // Rejects names that would escape the content folder. The exception is caught
                // below, which clears filename.
                val path = getDownloadPath(controller.homeActivity, filename)

                File(path).createNewFile()

                // The connection is used only to read the content length. openStream then opens a
                // second stream for the body.
                val conection = url!!.openConnection()
                conection.connect()

                val lenghtOfFile = conection.contentLength

                val input = url!!.openStream()
                val bis = BufferedInputStream(input, 8192)

                val path1 = getDownloadPath(controller.homeActivity, filename)
                val output = FileOutputStream(path1)

                val data = ByteArray(1024)

                var total: Long = 0

                while (true) {
                    val count = bis.read(data)
                    if (count == -1) {
                        break
                    }
                    total += count.toLong()

                    // Percent of the reported length. For example, 512 of 2048 bytes gives 25.
                    val pro = ((total*100)/lenghtOfFile).toInt()
                    publishProgress("" + pro)

                    output.write(data, 0, count)
                }
                // The streams are flushed and closed only when the loop finishes without an
                // exception.
                output.flush()

                output.close()
                bis.close()

            } catch (e: Exception) {
                Log.e("Error: ", e.toString())
                // A failed download leaves no file name, so nothing is opened
                filename = ""
            }

            return null
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(file_url: String?) {
            // filename is set in doInBackground, which finishes before this runs. If
            // doInBackground failed, the empty name is rejected by getDownloadPath, and nothing
            // is opened.
            val path = try {
                getDownloadPath(controller.homeActivity,filename)
            } catch (e: Exception) {
                Log.e("Error: ", e.message ?: "Invalid file name")
                return
            }
            controller.openFile(path)
        }

        /**
         * Resolves the name against the content folder and accepts it only if the canonical result
         * lies strictly inside. For example, "a.pdf" gives filesDir/content/a.pdf, while "../x"
         * resolves outside and throws IllegalArgumentException. An empty name resolves to the
         * folder itself, which fails the separator prefix test and is rejected.
         */
        fun getDownloadPath(context: Context, name: String): String {
            val base = File(getContentPath()).canonicalFile
            val target = File(base, name).canonicalFile
            if (!target.path.startsWith(base.path + File.separator)) {
                throw IllegalArgumentException("Invalid file name: $name")
            }
            return getContentPath() + name
        }

        /**
         * The trailing slash lets getDownloadPath append a name directly to form a child path.
         */
        fun getContentPath(): String {
            val filesDir = controller.homeActivity.filesDir
            val directory = File(filesDir, "content")
            return directory.absolutePath + "/"
        }
    }
}
