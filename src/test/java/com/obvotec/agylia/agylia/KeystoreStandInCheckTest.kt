package com.obvotec.agylia.agylia

import android.app.Application
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Realm key's store as RealmDB.sharedPreferences makes it, on the AndroidKeyStore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeystoreStandInCheckTest {
    private fun prefs() = EncryptedSharedPreferences.create(
        "as", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), RuntimeEnvironment.getApplication(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)

    @Test
    fun keyStoredInEncryptedPreferencesReadsBack() {
        prefs().edit().putString("KEY", "0a1b2c").commit()
        assertEquals("0a1b2c", prefs().getString("KEY", null))
    }
}
