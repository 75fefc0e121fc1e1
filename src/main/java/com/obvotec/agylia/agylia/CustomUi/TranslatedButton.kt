package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** A button whose label comes from the app's translation map. */
class TranslatedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs) {

    init {
        text = translation(context, text)
    }
}
