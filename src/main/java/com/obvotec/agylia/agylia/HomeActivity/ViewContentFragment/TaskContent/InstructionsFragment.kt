/*
 * Renders a task's instructions and its attachment button. onViewCreated joins the catalogue
 * item's short description with the task's long description. It passes the result through
 * getTenCharPerLineString, renders it as Markdown with Markwon, then calls lookForAttachment. That
 * method labels the button with the attachment count. It also installs a new AttachmentBottomSheet
 * on the owning TaskLandingFragment, and the button later shows that sheet.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.InstructionsFragmentLayoutBinding
import io.noties.markwon.Markwon

/**
 * taskFragment must be non-null whenever taskItem has attachments, because lookForAttachment
 * dereferences it with !!. The defaults give the no-argument constructor that a restore calls.
 */
class InstructionsFragment(var item: CatalogueItem = CatalogueItem(), var taskItem: TaskItem = TaskItem(), private var taskFragment: TaskLandingFragment? = null) : Fragment() {
       private var _binding: InstructionsFragmentLayoutBinding? = null
       /**
        * Throws if read before onCreateView assigns _binding, so lookForAttachment must run only
        * after the view is inflated.
        */
       private val binding get() = _binding!!
       private val ARG_OBJECT = "object"

       override fun onCreateView(
           inflater: LayoutInflater, container: ViewGroup?,
           savedInstanceState: Bundle?
       ): View {
              _binding = InstructionsFragmentLayoutBinding.inflate(inflater, container, false)
              return binding.root
       }

       override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
              // The integer is written as text into the value view only when the arguments carry
              // the "object" key.
              arguments?.takeIf { it.containsKey(ARG_OBJECT) }?.apply {
                     view.findViewById<TextView>(R.id.value).text = getInt(ARG_OBJECT).toString()
              }
              // View for the instruction
              val desView = view.findViewById<TextView>(R.id.description_txt)
              val markwon = Markwon.create(requireContext())
              item.description?.let {
                     // We are concatenating the instruction from the short description and the long description
                     val tempString = "${it}${taskItem.task!!.long_description}"
                     val string = getTenCharPerLineString(tempString)
                     markwon.setMarkdown(desView, string)
              }
              lookForAttachment()
       }

       fun lookForAttachment(){
              // INVISIBLE keeps the button's layout space. For a task with no attachments, the
              // method ends here with the button hidden.
              binding.attachmentBtn.visibility = View.INVISIBLE
              val attachmentSize = taskItem.attachments.size
              if(attachmentSize > 0){
                     binding.attachmentBtn.visibility = View.VISIBLE
                     // to set proper language
                     if(attachmentSize > 1){
                            binding.attachmentBtn.text = "$attachmentSize attachments"
                     } else {
                            binding.attachmentBtn.text = "$attachmentSize attachment"
                     }
                     val attachmentsList = taskItem.attachments.toList()
                     // A fresh sheet is created and stored on the parent on each call. It is then
                     // read back so it can be filled with the list and the item id.
                     taskFragment!!.setBottomSheet(AttachmentBottomSheet())
                     val attachmentBottomSheet = taskFragment!!.attachmentBottomSheet
                     attachmentBottomSheet!!.populateAdaptor(attachmentsList, item.id)
                     binding.attachmentBtn.setOnClickListener{
                            // Reads the parent's sheet at click time rather than a captured local.
                            // The host activity must be a BaseActivity, or the cast throws.
                            taskFragment!!.attachmentBottomSheet!!.show((activity as BaseActivity).supportFragmentManager, "ModalBottomSheet")
                     }

              }
       }

       /**
        * Copies the text in 60-character slices, appended in order. For 130 characters it appends
        * two full slices, then the last 10.
        */
       fun getTenCharPerLineString(text:String):String{
              var result:String = ""
              var remaining = text
              while(remaining.length>60){
                     result += remaining.substring(0,60)
                     remaining = remaining.substring(60)
              }
              result += remaining.substring(0)
              return result
       }

}
