/*
 * Exercises RealmDB directly, without the app's own start-up. Each test initialises Realm with the
 * Robolectric application, builds a fresh RealmDB, stores objects and reads them back. The checks
 * cover keeping one object per kind (config and sign-in), turning profile entries into text, and
 * catalogue lookups by key, with shown categories ordered by index.
 */
package com.obvotec.agylia.agylia

import android.app.Application
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RealmDBTest {
    private lateinit var db: RealmDB

    @Before
    fun openRealmDB() {
        // Realm.init must run before RealmDB is built.
        Realm.init(RuntimeEnvironment.getApplication())
        db = RealmDB(RuntimeEnvironment.getApplication())
    }

    @Test
    fun realmKeyIsMadeOnceAndReadBackTheSame() {
        val key = db.createAndStoreKey()
        // 64 bytes is the size of a Realm encryption key.
        assertEquals(64, key.size)
        // A second RealmDB gets the same bytes, so the key is read back rather than made again.
        assertArrayEquals(key, RealmDB(RuntimeEnvironment.getApplication()).createAndStoreKey())
    }

    @Test
    fun applicationConfigIsStoredAndTheNextOneReplacesIt() {
        assertNull(db.applicationConfig)
        val first = ApplicationConfig().apply { searchResultText = "first" }
        val second = ApplicationConfig().apply { searchResultText = "second" }
        db.storeApplicationConfig(first)
        db.storeApplicationConfig(second)
        assertEquals("second", db.applicationConfig!!.searchResultText)
        // One row after two stores shows that the second replaced the first.
        assertEquals(1, db.realm.where(ApplicationConfig::class.java).count())
    }

    @Test
    fun onlyTheLastSignInIsKept() {
        assertNull(db.signedInUser)
        db.saveUser(SignInResponse().apply { userName = "ann" })
        db.saveUser(SignInResponse().apply { userName = "bob" })
        assertEquals("bob", db.signedInUser!!.userName)
        // Only bob's row is left.
        assertEquals(1, db.realm.where(SignInResponse::class.java).count())
    }

    @Test
    fun savedProfileComesBackWithItsEntriesMerged() {
        assertNull(db.savedUser)
        val profile = UserProfile().apply {
            username = "ann"
            this.profile["team"] = arrayListOf("red", "blue")
            this.profile["city"] = "Leeds"
        }
        db.saveUser(profile)
        val saved = db.savedUser!!
        assertEquals("ann", saved.username)
        // Lists are stored without their brackets, and every value is read back as text.
        assertEquals("red, blue", saved.profile["team"])
        assertEquals("Leeds", saved.profile["city"])
    }

    @Test
    fun savedCatalogueIsFoundByKeyAndListsShownCategoriesInOrder() {
        // Counts callback runs, one per save.
        var updates = 0
        db.saveUserCatalogue(catalogue("old"), object : RealmDB.RealmCallback {
            override fun realmUpdate() { updates++ }
        })
        db.saveUserCatalogue(catalogue("new"), object : RealmDB.RealmCallback {
            override fun realmUpdate() { updates++ }
        })
        assertEquals(2, updates)

        // The second save dropped the old catalogue's items.
        assertNull(db.getBaseCatalogueItemViaKey("old-1"))
        assertEquals("Intro", db.getBaseCatalogueItemViaKey("new-1")!!.name)
        // The item found has a primaryKey equal to its id.
        assertEquals("new-2", db.getCatalogItemViaIdOrNull("new-2")!!.primaryKey)
        assertNull(db.getCatalogItemViaIdOrNull("missing"))
        // c3 is hidden and left out; the others come in index order (First is 1, Second is 2), not
        // in the insert order of c2 then c1.
        assertEquals(listOf("First", "Second"), db.categories.map { it.name })
    }

    /**
     * Both prefixes get the same item names, so only the ids tell the two catalogues apart.
     */
    private fun catalogue(prefix: String) = UserCatalogue().apply {
        items.add(CatalogueItem().apply { id = "$prefix-1"; name = "Intro" })
        items.add(CatalogueItem().apply { id = "$prefix-2"; name = "Outro" })
        categories.add(category("c3", "Hidden", 0, false))
        categories.add(category("c2", "Second", 2, true))
        categories.add(category("c1", "First", 1, true))
    }

    private fun category(id: String, name: String, index: Int, shown: Boolean) = Category().apply {
        this.id = id
        this.name = name
        this.index = index
        showInCatalogue = shown
    }
}
