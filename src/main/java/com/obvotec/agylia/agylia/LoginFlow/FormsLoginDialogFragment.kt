/*
 * Builds the login screen hosted by HomeActivity. onCreateView inflates the layout and colours the
 * reset and register links with the theme's primary colour. It hides register unless a
 * registration value is set and sends each button press to the activity's LoginController. One
 * shared watcher calls checkFieldsForEmptyValues after every edit of the user name or password;
 * the login button is enabled only when both are non-empty and is painted primary or grey to
 * match. onViewCreated then fills the legal list from a text file in app storage, and it relies on
 * loginController and the view fields that onCreateView sets first.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterItemsAdaptor
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing
import com.google.android.material.textfield.TextInputEditText
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class FormsLoginDialogFragment : Fragment() {
    internal lateinit var loginController: LoginController
    internal lateinit var userName :EditText
    internal lateinit var password :TextInputEditText
    internal lateinit var resetPassword : TextView
    internal lateinit var register : TextView
    internal lateinit var loginButton : TextView
    internal lateinit var endPoint : TextView
    internal lateinit var view : View
    internal lateinit var legalList: RecyclerView

    /**
     * Lines of legal-info/order.txt in file order; it stays empty when the file can't be read, and
     * an empty list hides the legal heading.
     */
    internal var buttons = ArrayList<String>()

    /**
     * One watcher instance is shared by both fields, and only the after-change callback acts, so
     * the button state is rechecked once per edit.
     */
    private val mTextWatcher = object : TextWatcher{
        override fun afterTextChanged(editable: Editable) {
            checkFieldsForEmptyValues()
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Reads filesDir/legal-info/order.txt into a list with one entry per line, blank lines
     * included. A missing file throws FileNotFoundException, which is an IOException, and
     * onViewCreated catches it.
     */
    private fun getArrayOfStrings(): ArrayList<String>{
        var f = BufferedReader(FileReader(activity?.filesDir?.absolutePath+"/legal-info/order.txt"))
        var array =  ArrayList<String>()
        var fString = f.readLine()
        while(fString != null){
            array.add(fString)
            fString = f.readLine()
        }
        f.close()
        return array
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //inflate this layout
        view = inflater.inflate(R.layout.login_dialog_layout,container,false)
        // The host activity is cast to HomeActivity, so the fragment works only there; the !!
        // below throws if the theme or its primary colour is null.
        var appTheme = (activity as HomeActivity).agyliaApplication.getAppTheme()
        var primaryColor = appTheme?.primaryColor
        resetPassword = view.findViewById(R.id.login_reset_pass_btn)
        resetPassword.setTextColor(ColorParsing.ParseRGBA(primaryColor!!))
        loginButton = view.findViewById(R.id.login_login_btn)
        register = view.findViewById(R.id.login_register_btn)
        legalList = view.findViewById(R.id.login_legal_list)
        register.setTextColor(ColorParsing.ParseRGBA(primaryColor!!))
        userName = view.findViewById(R.id.login_user_name_txt)
        password = view.findViewById(R.id.login_password)
        endPoint = view.findViewById(R.id.login_end_point_txt)
        // Register stays visible only for a non-null, non-empty registration value; a null or
        // empty value gives INVISIBLE, so the link's space is kept in the layout.
        if(((activity as HomeActivity).agyliaApplication.getApplicationScope()?.getRegistration() != null)){
            if(((activity as HomeActivity).agyliaApplication.getApplicationScope()?.getRegistration() == "")){
                register.visibility = View.INVISIBLE
            }
        }else{
            register.visibility = View.INVISIBLE

        }

        loginController = (activity as HomeActivity).loginController
        // Starts disabled; the check at the end of onViewCreated applies the matching background
        // colour.
        loginButton.isEnabled = false


        loginButton.setOnClickListener{
            loginController.performAuthenticate(userName.text.toString(), password.text.toString())
        }
        resetPassword.setOnClickListener{
            loginController.showResetPasswordDialog()
        }
        register.setOnClickListener{
            loginController.showRegisterDialog()
        }

        userName.addTextChangedListener(mTextWatcher)
        password.addTextChangedListener(mTextWatcher)
        // Shows the application scope's host in the endpoint field; a null host leaves the text
        // empty.
        var host = (activity as HomeActivity).agyliaApplication.getApplicationScope()?.getHost()
        endPoint.text = host
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // If reading fails, buttons keeps its earlier value, so with no file the list gets no
            // adapter and the size check below hides the heading.
            buttons = getArrayOfStrings()
            legalList = view.findViewById(R.id.login_legal_list)
            legalList.adapter = RegisterItemsAdaptor(loginController, buttons)
            val layoutManager = LinearLayoutManager(context)
            legalList.layoutManager = layoutManager
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // For example, an empty or unreadable order.txt leaves the size at 0, and the legal
        // heading is set to GONE, which frees its space.
        if(buttons.size < 1){
            view.findViewById<TextView>(R.id.login_legal_txt).visibility =  View.GONE
        }


        // Runs once after setup so the button colour matches its disabled state before any typing.
        checkFieldsForEmptyValues()
    }


    internal fun checkFieldsForEmptyValues(){
        // This is the same view as loginButton, because both are found by the same id in this
        // fragment's layout, so the flag set below is the one the branch reads.
        var btn = view.findViewById<TextView>(R.id.login_login_btn)
        val username = userName.text.toString()
        val password = password.text.toString()
        // Whitespace counts as content: a single space in each field is enough to enable login.
        btn.isEnabled = username!="" && password!=""
        if(loginButton.isEnabled){
            loginButton.setBackgroundColor((activity as HomeActivity).resources.getColor(R.color.colorPrimary))
        }else{
            loginButton.setBackgroundColor((activity as HomeActivity).resources.getColor(R.color.materialGrey300))

        }
    }



}
