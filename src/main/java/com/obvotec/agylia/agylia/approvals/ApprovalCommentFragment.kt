/*
 * Lets the user approve, reject or comment on an approval, with the mode chosen by the fragment's
 * "state" argument. onCreate reads the approval and mode from the arguments, onCreateView inflates
 * the binding, and onViewCreated wires the save button to approve, reject or addComment and
 * attaches a watcher that enables or disables that button. Each action builds a request body from
 * the comment text and the signed-in user's ref and name, then sends it through a PAPIEndpoint
 * built from the host activity's application. Every action casts the activity to HomeActivity, so
 * the fragment must be hosted there.
 */
package com.obvotec.agylia.agylia.approvals

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.AddApprovalCommentFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.AcceptApprovalBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.approvalsAPI.AddApprovalComment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys shared by newInstance and onCreate; both sides must use the same keys for the
 * arguments to be found.
 */
private const val ARG_PARAM1 = "approval"
private const val ARG_PARAM2 = "state"

/**
 * A simple [Fragment] subclass.
 * Use the [ApprovalCommentFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ApprovalCommentFragment : Fragment() {
    /**
     * Set from the arguments in onCreate; approve, reject and addComment all assert it non-null.
     */
    private var approval: Approval? = null
    /**
     * One of "approve", "reject" or "add" selects what the save button does; any other value makes
     * a click do nothing.
     */
    private var state: String? = null

    private val mTextWatcher : TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        // In approve or add mode any edit enables the button, even one that leaves the field
        // empty.
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // A rejection requires a comment, so the save button stays disabled while it is empty
            if( state.equals("reject") && charSequence.isEmpty()){
                binding.saveBtn.isEnabled = false
                binding.saveBtn.setTextColor(context!!.resources.getColor(R.color.materialGrey500))
            }
            else{
                binding.saveBtn.isEnabled = true
                binding.saveBtn.setTextColor(context!!.resources.getColor(R.color.colorPrimary))
            }
        }
        override fun afterTextChanged(editable: Editable) {
        }
    }

    /**
     * Backs the view binding; reading binding throws while this is null, such as before
     * onCreateView runs.
     */
    private var _binding: AddApprovalCommentFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
           // A missing key gives null rather than an exception because the cast target is
           // nullable.
           approval = it.getSerializable(ARG_PARAM1) as Approval?
            state = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root to the
        // container itself.
        _binding =
            AddApprovalCommentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode is read at click time, so the listener follows whatever state onCreate set.
        binding.saveBtn.setOnClickListener(View.OnClickListener {
            when (this.state) {
                "approve" -> {
                    approve(approval!!)
                }
                "reject" -> {
                    reject(approval!!)
                }
                "add" -> {
                    addComment()
                }
            }
        })
        // The watcher fires only on edits, so until the first keystroke the button keeps its
        // existing state; approve mode is enabled up front below because it needs no comment.
        binding.commentTxt.addTextChangedListener(mTextWatcher)
        if( state.equals("approve")){
            binding.saveBtn.isEnabled = true
            binding.saveBtn.setTextColor(requireContext().resources.getColor(R.color.colorPrimary))
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ApprovalCommentFragment.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String
        ) = ApprovalCommentFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }

    /**
     * Sends an accept request for the given approval. The comment is attached only when the field
     * holds at least one character, so an approval can go out with no comment. ApproveCallback,
     * given the approval and this fragment, handles the result.
     */
    fun approve(approval: Approval){
        var name = ""
        var ref = ""
        val approvalsClient =
            PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        // The user's ref goes into both the body and any comment.
        ref = (activity as HomeActivity).getAgyliaApplication().getUserProfileInfo()!!.ref
        val body: AcceptApprovalBody = AcceptApprovalBody(ref, "approvals.lms.example", approval)
        if (binding.commentTxt.getText().toString().length > 0) {
            name = (activity as HomeActivity).agyliaApplication.getUserProfileInfo()!!.name
            val comment: AcceptApprovalBody.Comment =
                AcceptApprovalBody.Comment(binding.commentTxt.getText().toString(), ref, name)
            body.setComment(comment)
        }
        approvalsClient.acceptApproval(body,  ApproveCallback(approval,this))
    }

    /**
     * Mirrors approve but calls rejectApproval with a RejectCallback. Since the watcher disables
     * the button while the field is empty, a reject sent from the button normally carries a
     * comment.
     */
    fun reject(approval: Approval){
        var name = ""
        var ref = ""

        val approvalsClient =
            PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        ref = (activity as HomeActivity).getAgyliaApplication().getUserProfileInfo()!!.ref

        val body: AcceptApprovalBody = AcceptApprovalBody(ref, "approvals.lms.example", approval)
        if (binding.commentTxt.getText().toString().length > 0) {
            name = (activity as HomeActivity).agyliaApplication.getUserProfileInfo()!!.name
            val comment: AcceptApprovalBody.Comment =
                AcceptApprovalBody.Comment(binding.commentTxt.getText().toString(), ref, name)
            body.setComment(comment)
        }
        approvalsClient.rejectApproval(body, RejectCallback(approval, this))
    }

    /**
     * Posts the field's text as a comment on the current approval, with the application scope's
     * host and the user's ref and name. Every value read here is asserted non-null, so a missing
     * profile, scope or approval field throws before any request is made. Unlike approve and
     * reject, the text is sent even when empty.
     */
    fun addComment() {
        val host: String = (activity as HomeActivity).agyliaApplication
            .getApplicationScope()!!.host
        val ref: String = (activity as HomeActivity).agyliaApplication
            .getUserProfileInfo()!!.ref
        val name: String = (activity as HomeActivity).agyliaApplication
            .getUserProfileInfo()!!.name
        val approvalsClient = PAPIEndpoint((activity as HomeActivity).agyliaApplication)
        val params: AddApprovalComment.Params =
            AddApprovalComment.Params(approval!!.ref!!, host)
        val comment: AddApprovalComment.Comment =
            AddApprovalComment.Comment(binding.commentTxt.getText().toString(), ref, name)
        // Only the approval's key, title, type and content_type are sent, and each must be set.
        val commentApproval: AddApprovalComment.Approval = AddApprovalComment.Approval(
            approval!!.key!!,
            approval!!.title!!,
            approval!!.type!!,
            approval!!.content_type!!
        )
        val addApprovalCommentBody: AddApprovalComment = AddApprovalComment(params, comment, commentApproval)
        approvalsClient.addApprovalComment(addApprovalCommentBody, object : Callback<Void> {
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // On success the fragment leaves by triggering a back press; a non-success status
                // does nothing, so the user stays on the form.
                if (response.isSuccessful()) {
                    activity!!.onBackPressed()
                }
            }

            // A failed call shows a toast and keeps the form open, so the same text can be sent
            // again.
            override fun onFailure(call: Call<Void>, throwable: Throwable) {
                Toast.makeText(activity, "Failed to comment please try again", Toast.LENGTH_SHORT).show()
            }
        })
    }

}
