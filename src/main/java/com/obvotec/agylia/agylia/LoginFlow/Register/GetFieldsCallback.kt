/*
 * Saves the fetched field list on the application before looking at the screen, so later screens
 * can use it even when the register screen has gone; only a screen that is still attached gets its
 * list filled.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import androidx.recyclerview.widget.LinearLayoutManager

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.util.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the fields on the application and lists them on the register screen, if it is still shown.
 */
class GetFieldsCallback(private val application: AgyliaApplication, private val fragment: RegisterFragment) : Callback<Field> {
    override fun onResponse(call: Call<Field>, response: Response<Field>) {
        val field = response.body()
        // An error status or an empty body changes neither the application's fields nor the
        // screen.
        if (!response.isSuccessful || field == null) return
        application.fields = field
        // A fragment that detached before the answer came has no context to build the layout
        // manager with.
        if (fragment.context == null) return
        fragment.field = field
        fragment.setAdaptor(field)
        fragment.fieldsList.layoutManager = LinearLayoutManager(fragment.context)
        fragment.fieldsList.adapter = fragment.fieldListAdaptor
    }

    override fun onFailure(call: Call<Field>, t: Throwable) {
        Logger.instance.createFlurryLog("GetFieldsCallback", "Failed to fetch profile fields", t.toString())
    }
}
