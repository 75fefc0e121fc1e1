/*
 * Before each test the user is signed in to a home screen with the catalogue loaded, and
 * afterwards the Realm data and the Picasso singleton are cleared. The sync helper starts a
 * statement sync and runs the main looper until its callback reports. The checks read what the
 * server recorded under its lrs entry, keyed by user.
 */
package com.obvotec.agylia.agylia.AgyliaService

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.Data.Tincan.CachedState
import com.obvotec.agylia.agylia.Data.Tincan.CachedStatement
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Progress sync: cached xAPI statements and activity states go to the LRS, then the catalogue is fetched again. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    /**
     * A property, so that JUnit's new instance for each test starts or resets the server before
     * signIn runs.
     */
    private val server = AppRun.server()
    private val app get() = AppRun.app

    @Before
    fun signIn() {
        AppRun.signedInHome()
    }

    @After
    fun release() {
        AppRun.app.realmDB.clearRealmData()
        AppRun.releasePicasso()
    }

    private fun cached() = app.realmDB.realm.where(CachedStatement::class.java).count()

    private fun lrs(kind: String): JsonObject = server.state().getAsJsonObject("lrs").getAsJsonObject(kind)

    private fun statement(verb: String) = """{"actor":{"account":{"name":"ann"}},"verb":{"id":"http://adlnet.gov/expapi/verbs/$verb"},""" +
        """"object":{"id":"https://demo.learn.test/items/item-scorm"}}"""

    private fun sync(): Boolean {
        var updated: Boolean? = null
        app.catalogueService.syncStatements(object : CatalogueService.UpdateCatalogueCallback {
            override fun onStatementSyncComplete(success: Boolean) {
                updated = success
            }
        })
        // The callback arrives through the main looper, so the looper has to be run; when the wait
        // ends, updated is set, or idleUntil has thrown.
        AppRun.idleUntil("the sync") { updated != null }
        return updated!!
    }

    @Test
    fun syncSendsTheStatementsInBatchesAndTheStatesThenRefreshesTheCatalogue() {
        // 45 statements in all, 44 of them the same, to be sent in batches.
        repeat(44) { app.statementCacheService.CacheStatement(statement("experienced")) }
        app.statementCacheService.CacheStatement(statement("passed"))
        app.stateCacheService.SetCachedState("act-1", "bookmark", "", "text/plain", "page 3")
        // A state that only the server holds, which is expected to come down into the local cache.
        lrs("states").add("u-ann", JsonParser.parseString("""{"act-2":{"progress":{"document":"50","documentType":"text/plain"}}}"""))

        assertTrue(sync())
        // The test also waits for the cache to empty, since the callback does not mark the last
        // batch as answered.
        AppRun.idleUntil("the batches") { cached() == 0L }

        assertEquals(45, lrs("statements").getAsJsonArray("u-ann").size())
        assertEquals("page 3", lrs("states").getAsJsonObject("u-ann").getAsJsonObject("act-1").getAsJsonObject("bookmark").get("document").asString)
        val states = app.realmDB.realm.where(CachedState::class.java).findAll().associate { it.activityId + "/" + it.stateId to it.stateBody }
        assertEquals(mapOf("act-1/bookmark" to "page 3", "act-2/progress" to "50"), states)
        // The passed statement shows in the catalogue only after a further sync fetches the
        // catalogue again.
        sync()
        assertEquals("Passed", app.realmDB.getCatalogItemViaIdOrNull("item-scorm")!!.completion)
        // Nothing new: the catalogue is the same as before.
        assertFalse(sync())
    }

    @Test
    fun aCourseReadsItsSavedStateAfterEachSync() {
        // The course's request path: a PUT stores an activity state and a GET reads it back, with
        // a sync between each read.
        val bridge = TincanContentActivity.Bridge(app)
        val state = "activities/state?activityId=act-1&stateId=bookmark&registration=reg-1"
        bridge.request("PUT", state, "text/plain", "page 3")
        repeat(2) {
            sync()
            assertTrue(bridge.request("GET", state, "", "").contains("page 3"))
        }
    }

    @Test
    fun whatTheLrsRefusesOrNeverAnswersStaysCachedAndTheNextSyncSendsItOnce() {
        val credentials = lrs("credentials").deepCopy()
        // Emptying the server's credentials makes the LRS refuse, so all three statements stay
        // cached.
        credentials.keySet().forEach { lrs("credentials").remove(it) }
        repeat(3) { app.statementCacheService.CacheStatement(statement("experienced")) }
        sync()
        assertEquals(3L, cached())
        assertFalse(lrs("statements").has("u-ann"))

        val user = app.userProfileService.userFromRealm
        val endpoint = user.lrsConfig.endpoint
        // An endpoint where nothing answers, so the three statements still stay cached.
        app.realmDB.realm.executeTransaction { user.lrsConfig.endpoint = "https://localhost:1/lrs/" }
        sync()
        assertEquals(3L, cached())

        credentials.entrySet().forEach { lrs("credentials").add(it.key, it.value) }
        app.realmDB.realm.executeTransaction { user.lrsConfig.endpoint = endpoint }
        app.stateCacheService.SetCachedState("act-1", "bookmark", "", "text/plain", "page 3")
        // An unreadable state on the server, which the cache must not take in.
        lrs("states").add("u-ann", JsonParser.parseString("""{"act-9":"unreadable"}"""))
        // A second sync while the first batch waits for its answer sends nothing again
        app.statementCacheService.SyncCachedContent {}
        // Started while the previous sync still waits for its answer; the count of three below
        // shows that nothing was sent twice.
        sync()
        AppRun.idleUntil("the batch") { cached() == 0L }
        assertEquals(3, lrs("statements").getAsJsonArray("u-ann").size())
        assertEquals(listOf("page 3"), app.realmDB.realm.where(CachedState::class.java).findAll().map { it.stateBody })
    }
}
