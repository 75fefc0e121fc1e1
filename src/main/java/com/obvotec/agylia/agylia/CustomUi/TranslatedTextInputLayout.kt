package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** A text input layout whose hint comes from the app's translation map. */
class TranslatedTextInputLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs) {

    init {
        hint = translation(context, hint)
    }
}
