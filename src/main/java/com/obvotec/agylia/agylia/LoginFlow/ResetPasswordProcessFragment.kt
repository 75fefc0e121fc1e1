/*
 * Shows a loading view while it asks the server to reset the password of the user named by the
 * userId argument. It then hands the outcome to LoginController. Success opens the finished-reset
 * screen, and a transport failure is reported through authUserNotFound with the throwable's text.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPasswordProcessFragment : Fragment() {
    internal lateinit var loginController: LoginController
    internal lateinit var uid: String
    internal lateinit var processText: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View? {

        val view = inflater.inflate(R.layout.loading_fragment, container, false)
        // The controller and uid set through setLoginController and setUid are overwritten here.
        // The host activity must therefore be a HomeActivity, and the arguments must hold userId,
        // or this line or the next throws.
        loginController = (activity as HomeActivity).loginController
        uid = arguments?.getString("userId")!!
        val endpoint = PAPIEndpoint((activity as BaseActivity).agyliaApplication)
        // The request is sent each time the view is created. Only a 2xx response moves on; a
        // refusal leaves the loading view showing, and a failed request shows why.
        endpoint.ResetPassword(uid, object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if(response.isSuccessful){
                    loginController.showFinishedResetFragment()
                }
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                // The whole Throwable string, class name included, becomes the message passed on
                // for display.
                loginController.authUserNotFound(t.toString())
            }
        })
        return view

    }

    fun setUid(uid:String):Unit{
        this.uid=uid;
    }
    fun setLoginController(controller:LoginController):Unit{
        this.loginController=controller;
    }
}
