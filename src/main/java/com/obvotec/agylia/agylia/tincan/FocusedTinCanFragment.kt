package com.obvotec.agylia.agylia.tincan

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.databinding.FocusedTincanActivityBinding
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.UserService.AvatarService

/**
 * The home screen of a tenant with a focused item (the static home entry "focus", whose action is "ce://<item id>"):
 * the item's course, played from its download folder if it is there, else online. The user button opens the
 * account screen.
 */
class FocusedTinCanFragment : Fragment() {
    /**
     * The online callback reads this field after onCreateView returns, so it must stay assigned
     * first.
     */
    lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FocusedTincanActivityBinding.inflate(inflater, container, false)
        webView = binding.browserWebview
        val activity = activity as HomeActivity
        AvatarService().getProfileImageURL(binding.userBtn)
        binding.userBtn.setOnClickListener { activity.loginController.showSignOutDialog() }
        val app = activity.agyliaApplication
        val id = activity.controller.getFocusedTile()?.action?.let { Uri.parse(it) }?.takeIf { it.scheme == "ce" }?.host
        val item = id?.let { app.realmDB.getCatalogItemViaIdOrNull(it) } ?: return binding.root
        item.itemStart(app)
        // This is null when the download folder is missing or its manifest names no launch file,
        // which sends the item online.
        val offline = TincanContentActivity.launchUrl("offline", item.getDownloadFolder(activity))
        if (offline != null) {
            TincanContentActivity.play(webView, app, item, offline)
        } else {
            // Only foundItemDownloadUrl acts here, so a lookup that finds no URL leaves the
            // WebView blank.
            CloudContentService(app).fetchItemDownloadUrls(item, object : CloudContentCallback {
                override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
                    TincanContentActivity.play(webView, app, item, requestResponse.courseUrl)
                }

                override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {}
                override fun downloadStopped() {}
                override fun publishProgress(progress: Int) {}
                override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {}
            }, false)
        }
        return binding.root
    }
}
