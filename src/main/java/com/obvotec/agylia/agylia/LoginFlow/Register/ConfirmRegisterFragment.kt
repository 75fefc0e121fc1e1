package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.databinding.ConfirmRegisterFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists what the user entered on the register screen ("VALUES", keyed by field label; "FIELDS" maps labels
 * to field names) and, on submit, creates the account on the platform. The result screen follows either way.
 */
class ConfirmRegisterFragment : Fragment() {
    /** The username is the email address, so the "Email Address" row repeats it and is hidden. */
    var isEmailUser = false
    private var values = LinkedHashMap<String, Any>()
    private var fieldsMap = LinkedHashMap<String, String>()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        values = requireArguments().getSerializable("VALUES") as LinkedHashMap<String, Any>
        fieldsMap = requireArguments().getSerializable("FIELDS") as LinkedHashMap<String, String>
        // RegisterFragment adds "Email Address" only when the username is the email address.
        isEmailUser = fieldsMap.containsKey("Email Address")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ConfirmRegisterFragmentBinding.inflate(inflater, container, false)
        val shown = LinkedHashMap<String, String>()
        values.forEach { (label, value) -> shown[label] = value.toString() }
        binding.valuesList.layoutManager = LinearLayoutManager(context)
        binding.valuesList.adapter = ConfirmRegisterAdaptor(this, fieldsMap, shown)
        binding.submitButton.setOnClickListener {
            it.isEnabled = false
            register()
        }
        return binding.root
    }

    /**
     * Sends the values under the profile fields' names (as profile updates are sent); entries with no field,
     * such as Username and Password, keep their key.
     */
    private fun register() {
        val app = requireActivity().application as AgyliaApplication
        val loginController = (activity as HomeActivity).loginController
        val names = HashMap<String, String>(fieldsMap)
        app.fields?.fields?.forEach { names[it.label] = it.name }
        val body = HashMap<String, Any?>()
        values.forEach { (label, value) -> body[names[label] ?: label] = value }
        PAPIEndpoint(app).RegisterUser(body, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                // An empty result is a success; otherwise the platform's reason is shown.
                loginController.showSignupResultPage(
                    if (response.isSuccessful) "" else response.errorBody()?.string().orEmpty().ifEmpty { response.message() })
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                loginController.showSignupResultPage(t.toString())
            }
        })
    }
}
