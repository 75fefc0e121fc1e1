package com.obvotec.agylia.agylia.HomeActivity

import android.view.WindowManager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.util.Logger

import java.util.Collections
import java.util.WeakHashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Ends the start-up fetch of the profile fields: the home screen takes touches again, the fields are kept
 * on the application, and a signed-in user whose stored profile lacks a mandatory field is asked, once
 * per home screen, to fill it in.
 */
class GetFieldsCallback(private val application: AgyliaApplication, private val controller: HomeActivityController) : Callback<Field> {
    override fun onResponse(call: Call<Field>, response: Response<Field>) {
        controller.homeActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val field = response.body()
        if (!response.isSuccessful || field == null) return
        application.fields = field
        val profile = application.userProfileInfo?.profile ?: return
        val missing = field.fields.any { it.isMandatory && profile[it.name]?.toString().let { v -> v.isNullOrEmpty() || v == "null" } }
        if (missing && prompted.add(controller)) {
            controller.showInvalidUserDialog()
        }
    }

    override fun onFailure(call: Call<Field>, t: Throwable) {
        controller.homeActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        Logger.instance.createFlurryLog("GetFieldsCallback", "Failed to fetch profile fields", t.toString())
    }

    companion object {
        private val prompted: MutableSet<HomeActivityController> = Collections.newSetFromMap(WeakHashMap())
    }
}
