/*
 * Reuses the video landing page for audio items by filling the fields the inherited logic reads.
 * It inflates the shared media layout, looks up the catalogue item in the host activity's realm
 * database by the id in the arguments, and seeds the playback position from that item's saved play
 * time.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.databinding.MediaContentFragmentBinding

/**
 * Landing page of curriculum content for audio
 */
class AudioLandingFragment : VideoLandingFragment() {

    companion object {
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = MediaContentFragmentBinding.inflate(inflater, container, false)

        val realmDB = (activity as BaseActivity).realmDB

        // The id must be stored under this key as a String; a missing argument fails the cast.
        item = realmDB!!.getBaseCatalogueItemViaKey(requireArguments().getSerializable(
            CATALOGUE_ITEM_KEY
        ) as String)

        // Throws if no item matches the id or the item reports no play time.
        currentTime = item?.getPlayTime(requireActivity())!!

        attachmentBottomSheet = AttachmentBottomSheet()

        preferencesController = PreferencesController(activity as HomeActivity)

        return binding.root
    }
}
