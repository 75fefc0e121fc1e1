/*
 * Builds the registration form: username, password, an accept switch, a list of legal-info entries
 * and a Next button that is only live when the input passes checkFields. Username and password are
 * copied into registerValues as the user types, and the field adaptor is handed that same map, so
 * every field value ends up in one place. Each text change, switch toggle and resume calls
 * checkFields, which turns Next on or off. A click on Next adds any spinner choices and sends
 * fieldsMap and registerValues to the login controller's confirm dialog.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.databinding.RegisterFragmentBinding
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

class RegisterFragment : Fragment() {

    internal lateinit var field: Field
    private var _binding: RegisterFragmentBinding? = null
    internal lateinit var fieldsList: RecyclerView
    internal lateinit var fieldListAdaptor : RegisterFieldsAdaptor
    /**
     * Values keyed by field name; any entry whose toString() is empty keeps Next disabled.
     */
    internal var registerValues: LinkedHashMap<String, Any> = LinkedHashMap()
    /**
     * On this screen only the "Email Address" entry is ever added, on the Next click.
     */
    internal var fieldsMap : LinkedHashMap<String, String> = LinkedHashMap()
    internal var buttons: ArrayList<String> = ArrayList()
    internal lateinit var acceptSwitch : Switch
    internal lateinit var configList : RecyclerView
    var fragmentView: View? = null
    private val binding get() = _binding!!

    @Throws(IOException::class)
    private fun getArrayOfStrings() : ArrayList<String> {
        val arrayOfStrings = ArrayList<String>()
        try {
            // One file entry per line of order.txt is returned, in file order.
            val path = "${activity?.filesDir?.absolutePath}/legal-info/order.txt"

            val bufferedReader = BufferedReader(FileReader(path))
            var line: String? = bufferedReader.readLine()

            while (line != null) {
                arrayOfStrings.add(line)
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
        }
        catch (ex : Exception){
        }

        return arrayOfStrings
    }

    /**
     * This is null when the fragment has no arguments; callers compare with true or false, so null
     * is handled differently at each use.
     */
    private val useEmailAsUsername: Boolean?
        get() = arguments?.getBoolean("useEmailAsUsername")

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = RegisterFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onResume() {
        super.onResume()

        // Recomputes the Next state on each return to this screen; acceptSwitch is already set by
        // onViewCreated at this point.
        checkFields()
    }
   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       fragmentView = view

       fieldsList = view.findViewById(R.id.fields_list)
       var scope = (activity?.application as AgyliaApplication).applicationScope
       scope!!.registration

       // Only an explicit true swaps the hint; null keeps the default hint even though checkFields
       // still asks for an email.
       if (useEmailAsUsername == true) {
           binding.usernameLayout.hint = activity?.resources?.getString(R.string.email_address)
           binding.username.invalidate()
       }

       try {
           buttons = getArrayOfStrings()
       }
       catch (ex : IOException){
           ex.printStackTrace()
       }
       view.findViewById<View>(R.id.done_btn).setOnClickListener {
           requireActivity().onBackPressed()
       }

       // Both keys start as the current text, usually empty, so the empty-value check in
       // checkFields holds Next off until they are filled.
       registerValues["Username"] = binding.username.text.toString()
       registerValues["Password"] = binding.password.text.toString()

        binding.username.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (useEmailAsUsername == false) {
                    checkFields()
                }
                else {
                    // For an invalid email the error is shown as well, and checkFields disables
                    // Next.
                    if (isValidEmail(s.toString()))
                        checkFields()
                    else {
                        binding.username.setError("Enter a valid email address", null)
                        checkFields()
                    }
                }
                registerValues["Username"] = binding.username.text.toString()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {

            }
        })

        binding.password.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Both keys are refreshed before checkFields, so the map matches both text boxes
                // when the check runs.
                registerValues["Username"] = binding.username.text.toString()
                registerValues["Password"] = binding.password.text.toString()
                checkFields()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {

            }
        })



        acceptSwitch = view.findViewById(R.id.agree_switch)
        translate(acceptSwitch)
        // Toggling the switch rechecks the form, since the switch state is one of the Next
        // conditions.
        acceptSwitch.setOnCheckedChangeListener { buttonView, isChecked ->  checkFields()}

        getFields()

        val homeActivity = activity as HomeActivity
        val loginController = homeActivity.loginController

        configList = view.findViewById(R.id.config_list)
        // Each row shows one order.txt line; a tap calls loginController.openConfig("legal-info",
        // line).
        var adaptor = RegisterItemsAdaptor(loginController, buttons)
        configList.adapter = adaptor
        val mLayoutManager = LinearLayoutManager(context)
        configList.layoutManager = mLayoutManager

        // Runs checkFields again once the view's pending work is done, so Next starts in the right
        // state.
        binding.nextbtn.post {
            checkFields()
        }
    }

    private fun getFields() {
        val app = activity?.application as AgyliaApplication
        // The response is handled by GetFieldsCallback, which is given this fragment.
        PAPIEndpoint(app).GetProfileFields(GetFieldsCallback(app, this))
    }

    fun updateRegisterFields(field: String, value: Any) {
        registerValues.set(field, value)
    }

    fun setAdaptor(field: Field?) {
        if (context == null) return;

        // The cast keeps the same map object (LinkedHashMap is a HashMap), so values the adaptor
        // writes are seen by checkFields and the Next click. It returns early when the fragment is
        // detached.
        fieldListAdaptor = RegisterFieldsAdaptor(requireContext(), this, field!!, registerValues as HashMap<String, Any?>)
    }

    fun isValidPassword(password: String): Boolean {
        val pattern: Pattern?
        pattern = activity?.resources?.getString(R.string.password_regx)?.let { Pattern.compile(it) }
        var matcher: Matcher = pattern!!.matcher(password)
        return matcher.matches()
    }
    fun isValidEmail(email: String): Boolean {
        val pattern: Pattern? = Patterns.EMAIL_ADDRESS
        // Also a whole-string match, so an address with trailing spaces fails.
        return pattern!!.matcher(email).matches()
    }

     /**
      * Next is enabled only when the password fits the regex, the username is non-empty (a valid
      * email address unless useEmailAsUsername is false), the switch is on, and no registerValues
      * entry is an empty string. Otherwise the click listener is removed and grey colours are
      * applied.
      */
     fun checkFields() {
        var fieldsValidated = true;
        // check password
        if (!isValidPassword(binding.password.text.toString())) {
            fieldsValidated = false;
            val homeActivity = activity as HomeActivity
            binding.password.setError(activity?.resources?.getString(R.string.password_complexity)
                    ?.let { homeActivity.translateString(it) }, null)
        }
        else {
            binding.password.error = null;
        }

        // check username
        if (binding.username.text!!.length == 0 || useEmailAsUsername != false && !isValidEmail(binding.username.text.toString()))
            fieldsValidated = false;

        // check accept tick
        if (!acceptSwitch.isChecked)
            fieldsValidated = false;


        for (i in registerValues.values) {
            if (i.toString().isEmpty())
                fieldsValidated = false
        }

         if (fieldsValidated) {
            binding.nextbtn.isEnabled = true
            binding.nextbtn.setBackgroundColor((activity as HomeActivity).resources
                    .getColor(R.color.colorPrimary))
            binding.nextbtn.setTextColor((activity as HomeActivity).resources
                    .getColor(R.color.white))
            // A new listener is set on each passing check; it reads the values when clicked, not
            // when set.
            binding.nextbtn.setOnClickListener {
                (activity as HomeActivity).hideSoftKeyboard(it)
                if (useEmailAsUsername == true) {
                    // The username doubles as the email, so an "Email Address" entry is added to
                    // both maps before confirmation.
                    fieldsMap["Email Address"] = "mail"
                    registerValues["Email Address"] = binding.username.text.toString()
                }
                for (i in field.fields) {
                    if (i.type == "choice") {
                        // Each choice field's spinner is found by a tag equal to its label, and
                        // its current selection is stored under the field name.
                        val value =
                                fragmentView!!.findViewWithTag<Spinner>(i.label).selectedItem.toString()
                        registerValues[i.name] = value
                    }
                }
                (activity as HomeActivity).loginController.showConfirmRegisterDialog(fieldsMap, registerValues)
            }
        } else {
            // The listener is removed as well as the button disabled, so a stale listener from an
            // earlier passing check cannot fire.
            binding.nextbtn.setOnClickListener(null)
            binding.nextbtn.isEnabled = false
            binding.nextbtn.setTextColor(ResourcesCompat.getColor(resources, R.color.materialGrey500, null))
            binding.nextbtn.setBackgroundColor(ResourcesCompat.getColor(resources,
                    R.color.materialGrey300, null))
        }
    }
    /**
     * Passes the view to the host activity, which must be a BaseActivity, for translation.
     */
    fun translate(view: TextView) {
        (activity as BaseActivity).translateView(view)
    }
}
