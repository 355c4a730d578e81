package com.sylario.android

import android.net.ConnectivityManager
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home and the bottom navigation. The tunnels themselves: VpnTest. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule(order = 0) val host = HostRule()
    /**
     * Declared after HostRule (order 1), so the host is ready before MainActivity starts.
     */
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /** Status, public IP and server; a free user's connect offers Premium; a banner opens its link. */
    @Test
    fun homeShowsStatusIpServerAndGatesFreeUser() {
        app.logIn()
        app.waitFor("127.0.0.1") // the IP lookup stand-in answers with the caller's address
        assertTrue(app.texts().containsAll(listOf("Not protected", "Germany", "Germany - Frankfurt")))
        app.click("Connect")
        app.waitFor("This server needs a Premium plan.")
        app.click("Cancel")
        // The first clickable inside a scrollable container is taken to be the banner. A layout
        // that puts another clickable there first breaks this line.
        app.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollAction()))[0].performClick()
        assertEquals("https://vpnapp.example/pricing", startedActivities().last().dataString)
    }

    /** Error: connecting without a network says so. */
    @Test
    fun connectWithoutNetworkShowsError() {
        app.logIn("premium@vpnapp.example", "Premium1234")
        // The network is cleared only after login, so the login itself still had one.
        shadowOf(VpnApp.instance.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.click("Connect")
        app.waitFor("No internet connection.")
    }

    /** A purchase left pending is verified with the backend when home opens, and the re-login makes the user premium. */
    @Test
    fun pendingPurchaseIsVerifiedOnHome() {
        // Stored before logIn, so the pending purchase is already there when home first opens.
        store.encode("is_purchase_pending", true)
        store.encode("pending_purchased_transaction_id", "GPA.3333-0000-0000-00077")
        store.encode("pending_purchased_price", "9.99")
        app.logIn()
        // The check expects 2 after the re-login; a plain logIn of this account leaves 3, as
        // AuthTest shows.
        app.await { !store.decodeBool("is_purchase_pending", true) && store.decodeInt("user_type", 0) == 2 }
    }

    /** The bottom bar switches between Connection, Servers and Plans (the profile). */
    @Test
    fun bottomBarSwitchesTabs() {
        app.logIn()
        app.tap("Servers")
        app.waitFor("Search servers")
        app.tap("Plans")
        app.waitFor("Log out")
        app.tap("Connection")
        app.waitFor("My IP")
    }
}
