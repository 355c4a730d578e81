/*
 * Drives MainActivity under Robolectric through the Compose test rule and the shared helpers, then
 * checks both the screen and what the MMKV store kept. HostRule is ordered first, so the backend
 * and start-up pieces are ready before the activity rule launches the app.
 */
package com.sylario.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.google.gson.Gson
import com.sylario.android.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server list. Its search/favourite/group rules: the rule tests. */
@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    @get:Rule(order = 0) val host = HostRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /** Countries grouped, search, favourite, favourites tab, then selecting a server returns home with it. */
    @Test
    fun searchFavouriteAndSelectServer() {
        app.logIn("premium@vpnapp.example", "Premium1234")
        app.tap("Servers")
        app.waitFor("Japan")
        assertTrue(app.texts().containsAll(listOf("Germany", "United States", "Singapore")))
        // The first text field is the search box; "tok" keeps Japan only through its Tokyo server,
        // so the Germany group disappears.
        app.type(0, "tok")
        app.await { "Germany" !in app.texts() }
        app.click("Japan")
        app.waitFor("Japan - Tokyo")
        app.tap("Favorite")
        app.click("Favorites")
        app.waitFor("Japan - Tokyo")
        // Favourites persist as a set of id strings; 5 is the Tokyo server's id.
        assertEquals(setOf("5"), store.decodeStringSet("favorite_ids", null))
        app.click("Japan - Tokyo")
        app.waitFor("My IP")
        assertTrue("Japan - Tokyo" in app.texts())
        assertEquals(5, store.decodeInt("selected_server_id", 0))
    }

    /** A server that a later login stored, after home loaded its list, stays the one selected. */
    @Test
    fun serverFromAReplacedListStaysSelected() {
        app.logIn("premium@vpnapp.example", "Premium1234")
        val servers = AppPreferences.getServersData()!!
        // Writes a list with one more server (id 99, "Germany - Munich") straight into the store
        // after home has loaded the old one, so the list screen has to read the new list.
        store.encode("servers_list", Gson().toJson(servers + servers[0].copy(ip_id = 99, ipName = "Germany - Munich")))
        app.tap("Servers")
        app.waitFor("Germany")
        app.type(0, "mun")
        app.click("Germany")
        app.waitFor("Germany - Munich")
        app.click("Germany - Munich")
        app.waitFor("My IP")
        assertTrue("Germany - Munich" in app.texts())
        assertEquals(99, store.decodeInt("selected_server_id", 0))
    }
}
