/*
 * A bottom sheet whose list comes from two fields. populateAdaptor stores the attachments and item
 * id, and onCreateView reads them when the view is built, handing both and the host activity to an
 * AttachmentAdaptor in a vertical list. populateAdaptor must therefore run before the view is
 * created, because later calls do not reach a list that is already built.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.HomeActivity.NotificationFragment.AttachmentAdaptor
import com.obvotec.agylia.agylia.databinding.BottomSheetBinding

/**
 * The sheet that lists an item's attachments, given by populateAdaptor before it is shown; a tap on one
 * fetches and opens it (AttachmentAdaptor).
 */
class AttachmentBottomSheet : BottomSheetDialogFragment() {
    /**
     * There are no rows until populateAdaptor is called.
     */
    private var attachments: List<Attachment> = emptyList()
    private var itemId: String = ""

    fun populateAdaptor(attachments: List<Attachment>, itemId: String) {
        this.attachments = attachments
        this.itemId = itemId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetBinding.inflate(inflater, container, false)
        binding.attachList.layoutManager = LinearLayoutManager(requireContext())
        binding.attachList.adapter = AttachmentAdaptor(itemId, attachments, requireActivity())
        return binding.root
    }
}
