/*
 * Shows one image file from local storage under a toolbar whose navigation button acts as the back
 * button. The file path comes from the "path" argument that newInstance sets, and the file is
 * decoded while the view is built. Several of the CloudContentCallback and UiUpdateCallback
 * methods it implements have empty bodies.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse

class ImageFragment : Fragment(), CloudContentCallback, UiUpdateCallback {
    override fun returnStringValue(value: String) {
    }

    override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
    }

    override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {
        TODO("Not yet implemented")
    }

    override fun publishProgress(progress: Int) {
    }

    override fun updateAccessUi(hasAccess: Boolean) {
        TODO("Not yet implemented")
    }

    override fun downloadStopped() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.image_view_fragment, container, false)
        // getSerializable reads back the String written by putString; arguments!! throws if
        // newInstance was bypassed.
        val path: String = arguments!!.getSerializable(PATH) as String

        val toolbar = v.findViewById<Toolbar>(R.id.toolbar)
        // activity!! throws if the fragment is no longer attached when the button is pressed.
        toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
        val image : ImageView = v.findViewById(R.id.imageview)
        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then leaves the view empty.
        val  bitmap = BitmapFactory.decodeFile(path)
        image.setImageBitmap(bitmap)
        return v
    }

    companion object {

        /**
         * Public, so callers can use the same key for the image path.
         */
        val PATH : String = "path"
        private val TAG = "ImageFragment"

        /**
         * Holds the last instance made by newInstance; each call replaces it.
         */
        private var fragment: ImageFragment? = null

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ImageFragment.
         */
        fun newInstance(imagePath: String): ImageFragment {
            fragment = ImageFragment()
            val args = Bundle()
            args.putString(PATH, imagePath)
            fragment!!.arguments = args
            return fragment!!
        }
    }
}
