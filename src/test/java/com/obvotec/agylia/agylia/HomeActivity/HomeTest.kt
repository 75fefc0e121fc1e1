/*
 * Tests the home screen against the state held in server. It covers the rows a signed-out home
 * builds from its config, their sort keys, refresh through the swipe layout and see all. It also
 * covers how actions and catalogue items map to navigation destinations, and the search screen's
 * lists and results. Rows are read from the HomeViewModel the activity holds, while see all and
 * search results are read from their adapters after layOut gives the lists room. The companion
 * helpers are shared with the offline and tile tests.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonArray
import com.obvotec.agylia.agylia.AppRun
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeItemRow
import com.obvotec.agylia.agylia.HomeActivity.Search.SearchFragment
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllItemsAdaptor
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.awaitDestination
import com.obvotec.agylia.agylia.shownView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home rows, see all, opening items and action URIs, and search. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val server = AppRun.server()

    @After
    fun release() {
        // Clears the stored catalogue so the next test's home does not start with items written
        // here.
        AppRun.app.realmDB.clearRealmData()
        AppRun.releasePicasso()
    }

    /**
     * ViewModelProvider hands back the instance the activity already holds, so these are the shown
     * rows; value stays null until the view model publishes.
     */
    private fun rows(home: HomeActivity) = ViewModelProvider(home)[HomeViewModel::class.java].rows.value

    /**
     * The row's entries in their current order, as catalogue refs.
     */
    private fun titles(row: HomeItemRow) = row.entries.map { it.ref }

    @Test
    fun homeShowsTheConfiguredRowsAndSeeAllOpensARow() {
        val home = AppRun.startHome()
        // A first row with entries means the catalogue has been fetched and stored.
        AppRun.idleUntil("the rows") { rows(home)?.firstOrNull()?.entries?.isNotEmpty() == true }
        val rows = rows(home)!!
        assertEquals(listOf("All learning", "Safety", "Mandatory", "Featured"), rows.map { it.title })
        // Signed out: the public items only, by name; the category row; no static row.
        assertEquals(listOf("item-image", "item-pdf", "item-link", "item-video"), titles(rows[0]))
        // doSort applies the row's sort keys in place; the Safety row leaves catalogue name order
        // only after this call.
        rows[1].doSort()
        assertEquals(listOf("item-image", "item-video", "item-link", "item-pdf"), titles(rows[1]))
        assertTrue(rows[3].entries.isEmpty())
        // The stop words are gone from the search text.
        val pdf = AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-pdf")!!
        // xAll is the item's search text, and the spaces on both sides check that whole stop words
        // were removed, not letters inside other words.
        assertFalse(pdf.xAll.contains(" before ") || pdf.xAll.contains(" your "))
        assertTrue(pdf.xAll.contains("read"))

        // Pull to refresh fetches the catalogue again.
        val item = server.state().getAsJsonArray("catalogue")[2].asJsonObject
        item.addProperty("public", true)
        val list = AppRun.shown(home).requireView()
        list.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).also { refresh(it) }
        AppRun.idleUntil("the refreshed rows") { rows(home)!![0].entries.size == 5 }

        // See all lists a row in its sort: by name ascending (as the catalogue gives it), by created date descending
        val orders = listOf("All learning" to titles(rows(home)!![0]), "Safety" to listOf("item-image", "item-video", "item-course", "item-link", "item-pdf"))
        // Row i sits at adapter position i + 1 in the home list, so position 0 is something other
        // than a row.
        for ((position, order) in orders.withIndex()) {
            val rowList = shownView<RecyclerView>(home, R.id.home_item_list)
            // Laying out on each pass binds holders for the positions asked for; an unlaid list
            // gives null from findViewHolderForAdapterPosition and the !! throws.
            layOut(rowList)
            rowList.findViewHolderForAdapterPosition(position + 1)!!.itemView.findViewById<View>(R.id.see_all_txt).performClick()
            AppRun.idleUntil("see all") { AppRun.shown(home) is SeeAllFragment }
            val seeAll = AppRun.shown(home).requireView()
            assertEquals(order.first, seeAll.findViewById<TextView>(R.id.title).text.toString())
            val entries = (seeAll.findViewById<RecyclerView>(R.id.see_all_items).adapter as SeeAllItemsAdaptor).items
            assertEquals(order.second, entries.map { it.ref })
            // Popping and waiting for the home destination brings the row list back before the
            // next pass.
            home.navController!!.popBackStack()
            awaitDestination(home, R.id.home_fragment_nav)
        }
    }

    @Test
    fun aClosedHomeStopsItsSyncTimerAndItsPendingSearch() {
        // Counts live threads named compassUpdate; the result is compared with the count taken
        // before, so threads already running do not affect it.
        fun timers() = Thread.getAllStackTraces().keys.count { it.name == "compassUpdate" }
        val before = timers()
        // A controller is built from the launch intent so the lifecycle can be driven step by
        // step.
        val home = Robolectric.buildActivity(HomeActivity::class.java, AppRun.launch().second).setup()
        // setup() must add exactly one such thread.
        assertEquals(before + 1, timers())
        home.get().navController!!.navigate(R.id.search_fragment_nav)
        // The query is typed but not submitted, which leaves a search pending when the activity
        // goes away.
        shownView<SearchView>(home.get(), R.id.search_txt).setQuery("safety", false)
        home.pause().stop().destroy()
        // 200 ms of looper time lets any delayed search come due after destroy.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        // Thread exit is not immediate, so the count is polled with a 5_000 limit.
        AppRun.idleUntil("the timer to stop", 5_000) { timers() == before }
    }

    @Test
    fun anEmptyCatalogueAnswerEmptiesTheRows() {
        val home = AppRun.startHome()
        AppRun.idleUntil("the rows") { rows(home)?.firstOrNull()?.entries?.isNotEmpty() == true }
        // An empty array is an answer with no items, not a failed fetch.
        server.state().add("catalogue", JsonArray())
        refresh(AppRun.shown(home).requireView().findViewById(R.id.swipe_refresh))
        // Both the view model's rows and the stored CatalogueItem table must be empty; a refresh
        // that kept old items would fail the second check.
        AppRun.idleUntil("the empty rows") { rows(home)!!.all { it.entries.isEmpty() } }
        assertTrue(AppRun.app.realmDB.realm.where(CatalogueItem::class.java).findAll().isEmpty())
    }

    @Test
    fun rowSortingKeys() {
        // Dates are millisecond times so the order is plain: created a=3, b=1, c=2; modified a=1,
        // b=2, c=2.
        fun entry(ref: String, created: Long, modified: Long) = com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry().apply {
            this.ref = ref; createdDate = java.util.Date(created); modifiedDate = java.util.Date(modified)
        }
        // Builds a row with a, b, c in that order and adds one HomeItemSort per key, with
        // ascending given as the text true or false; it then sorts and returns the refs.
        fun sorted(vararg keys: Pair<String, String>) = HomeItemRow().apply {
            entries.addAll(listOf(entry("a", 3, 1), entry("b", 1, 2), entry("c", 2, 2)))
            keys.forEach { sortType.add(com.obvotec.agylia.agylia.Data.Catalogue.HomeItemSort().apply { key = it.first; ascending = it.second }) }
            doSort()
        }.entries.map { it.ref }
        // Created ascending gives b(1), c(2), a(3); descending reverses it.
        assertEquals(listOf("b", "c", "a"), sorted("created" to "true"))
        assertEquals(listOf("a", "c", "b"), sorted("created" to "false"))
        // Stable: the later key decides, the earlier one orders the ties.
        assertEquals(listOf("a", "b", "c"), sorted("created" to "true", "modified" to "true"))
        // With the name key the result is a, b, c, the order the entries were added in.
        assertEquals(listOf("a", "b", "c"), sorted("name" to "true"))
    }

    @Test
    fun actionsAndItemsOpenTheirScreens() {
        val home = AppRun.signedInHome()
        val screens = mapOf(
            "item-task" to R.id.taskLandingFragment, "item-curriculum" to R.id.curriculumLandingFragment,
            "item-video" to R.id.file_fragment_nav, "item-audio" to R.id.audioLandingFragment,
            "item-event" to R.id.event_item, "item-pdf" to R.id.file_fragment_nav,
            // The course waits in its curriculum until the handbook is done.
            "item-course" to R.id.curriculumLandingFragment)
        for ((id, screen) in screens) {
            home.controller.performAction("ce://$id")
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals(id, screen, home.navController!!.currentDestination!!.id)
        }
        // Completing the handbook PDF lets the course open in the file screen with its own id as
        // catalogueItemId.
        AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-pdf")!!.itemComplete(AppRun.app)
        home.controller.performAction("ce://item-course")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.id.file_fragment_nav, home.navController!!.currentDestination!!.id)
        assertEquals("item-course", AppRun.shown(home).requireArguments().getString("catalogueItemId"))

        // The loc value of a link action becomes the data of an outside activity, read from the
        // home's shadow.
        home.controller.performAction("link://open?loc=https://demo.learn.test/x")
        assertEquals("https://demo.learn.test/x", shadowOf(home).nextStartedActivity.data.toString())

        // With false, the image is shown inside the home, but the PDF goes to a separate PDFViewer
        // activity; viewing the image also stores it as completed.
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-image")!!, false)
        assertEquals(R.id.imageFragment, home.navController!!.currentDestination!!.id)
        home.controller.viewContent(AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-pdf")!!, false)
        assertEquals(PDFViewer::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertEquals(CatalogueItem.STATE_COMPLETED, AppRun.app.realmDB.getCatalogItemViaIdOrNull("item-image")!!.completion)
    }

    @Test
    fun searchListsMatchesTypesAndCategories() {
        val home = AppRun.signedInHome()
        // Selecting the bottom navigation item is how a user reaches search; the fragment is
        // awaited before its views are read.
        home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.navigation).selectedItemId = R.id.search_fragment_nav
        AppRun.idleUntil("search") { AppRun.shown(home) is SearchFragment }
        val view = AppRun.shown(home).requireView()
        val results = view.findViewById<RecyclerView>(R.id.item_search_list)
        val search = view.findViewById<SearchView>(R.id.search_txt)
        // Sets the text without submitting it and runs 200 ms of looper time, so the search that
        // the text change schedules gets to run.
        fun query(text: String) {
            search.setQuery(text, false)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        }
        // Each list begins with its header row; the types follow in alphabetical order.
        assertEquals(listOf("Types", "Audio", "Course", "Curriculum", "Document", "Event", "Image", "Link", "Task", "Video"),
            texts(view.findViewById(R.id.type_search_list)))
        assertEquals(listOf("Categories", "First aid", "Safety"), texts(view.findViewById(R.id.categorie_search_list)))

        // Upper-case HAZARDS still finds one item, so matching ignores case.
        query("HAZARDS")
        assertEquals(1, results.adapter!!.itemCount)
        // A stop word is not in the search text; no match shows the config's message in place of the results.
        query("before")
        layOut(results)
        assertEquals("Results", results.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.content_description).text.toString())
        query("safety")
        assertEquals(3, results.adapter!!.itemCount)

        // Text cleared before its query runs shows no results
        search.setQuery("hazards", false)
        query("")
        // Zero results: the cleared text wins, although hazards was typed first and its search was
        // still waiting.
        assertEquals(0, results.adapter!!.itemCount)
        // Position 1 of the category list is First aid, after the Categories header; tapping it
        // opens see all with that category's two items.
        layOut(view.findViewById(R.id.categorie_search_list))
        (view.findViewById<RecyclerView>(R.id.categorie_search_list)).findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(R.id.item_txt).performClick()
        AppRun.idleUntil("see all") { AppRun.shown(home) is SeeAllFragment }
        val entries = (AppRun.shown(home).requireView().findViewById<RecyclerView>(R.id.see_all_items).adapter as SeeAllItemsAdaptor).items
        assertEquals(listOf("item-scorm", "item-audio"), entries.map { it.ref })
    }

    companion object {
        /**
         * Reads the home's own swipeRefresh layout, a different id from the swipe_refresh inside
         * fragments; the tile tests wait on it.
         */
        fun refreshing(home: HomeActivity) = home.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing

        /** Pulls the list down as the user does: the layout's refresh listener runs. */
        fun refresh(layout: SwipeRefreshLayout) {
            // The listener is read by reflection from the private mListener field, and
            // isRefreshing is set first so the layout is in the state a pull leaves before
            // onRefresh runs.
            val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            layout.isRefreshing = true
            (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }

        /** Lays the list out tall enough for all its rows. */
        fun layOut(list: RecyclerView) {
            // Width 1080 and height 20000, both EXACTLY, so every row of these short lists gets a
            // bound holder; a row left out would make the callers' !! throw.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
        }

        fun texts(list: RecyclerView): List<String> {
            layOut(list)
            // Reads item_txt at each position after layout, headers included, so the result starts
            // with the list's header text.
            return (0 until list.adapter!!.itemCount).map {
                (list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_txt)).text.toString()
            }
        }
    }
}
