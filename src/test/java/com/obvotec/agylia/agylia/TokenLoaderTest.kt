/*
 * Checks that TokenLoader.removeStopWords drops the stop words it loads through the application
 * context. It runs under Robolectric so that a real context is available.
 */
package com.obvotec.agylia.agylia

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenLoaderTest {

    @Test
    fun removeStopWordsDropsTheAssetsWordsExactlyAndCollapsesSpaces() {
        val context = RuntimeEnvironment.getApplication()
        // Matching is case-sensitive: the lowercase "the" and "and" are removed while "The" stays.
        // Each run of spaces, tabs or newlines becomes one space, so the trailing newline ends up
        // as the single trailing space. Null input and blank input both give the empty string.
        assertEquals("quick brown fox The dog ", TokenLoader.removeStopWords(context, "  the quick \t brown the fox and The dog\n"))
        assertEquals("", TokenLoader.removeStopWords(context, null))
        assertEquals("", TokenLoader.removeStopWords(context, "   "))
    }
}
