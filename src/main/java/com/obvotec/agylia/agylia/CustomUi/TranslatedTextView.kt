package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import com.obvotec.agylia.agylia.AgyliaApplication
import java.util.Locale

/**
 * A text view whose text is replaced from the app's translation map: the text of the layout when it is
 * inflated, and text set in code when translate() is called after it.
 */
class TranslatedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        translate()
    }

    fun translate() {
        text = translation(context, text)
    }
}

/** The translation of text in the app's translation map (looked up as BaseActivity.translateView does), else text. */
internal fun translation(context: Context, text: CharSequence?): CharSequence? {
    val app = context.applicationContext as? AgyliaApplication ?: return text
    val key = text.toString().replace("[^a-zA-Z0-9\\s\\-(\")(\\n)\\[\\]:;.,?!+]".toRegex(), "").lowercase(Locale.getDefault())
    if (text.isNullOrEmpty() || !app.translationMap.containsKey(key)) {
        if (!text.isNullOrEmpty()) Log.v("TRANSLATION_MISSING", text.toString())
        return text
    }
    return app.translationMap.getValue(key)
}
