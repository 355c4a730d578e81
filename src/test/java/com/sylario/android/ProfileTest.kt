/*
 * Robolectric tests of the profile tab and the screens reached from it: legal links, logout,
 * protocol settings, split tunnel and support. Each test logs in through openProfile, drives the
 * UI by visible text, then checks the store or the last intent the app started.
 */
package com.sylario.android

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sylario.android.ui.screens.settings.SplitTunnelViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profile, settings, split tunnel and support, each reached from the profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule(order = 0) val host = HostRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /**
     * Waiting for Log out confirms the profile tab is showing before a test goes on.
     */
    private fun openProfile() {
        app.logIn()
        app.tap("Plans")
        app.waitFor("Log out")
    }

    /** A legal link, and logout back to login. */
    @Test
    fun profileOpensLegalLinkAndLogsOut() {
        openProfile()
        app.click("Privacy policy")
        assertEquals("https://vpnapp.example/privacy-policy", startedActivities().last().dataString)
        app.click("Log out")
        app.waitFor("Welcome")
        // With a default of true, a removed key would also fail this check, so logout must leave
        // the flag set to false.
        assertFalse(store.decodeBool("is_logged_in", true))
    }

    /** The chosen protocol is stored; the system VPN settings open. */
    @Test
    fun settingsStoreProtocolAndOpenSystemVpnSettings() {
        openProfile()
        app.click("Settings")
        app.waitFor("Protocol")
        app.click("Protocol")
        app.waitFor("SHADOWSOCKS")
        app.click("SHADOWSOCKS")
        // The pick is stored at once under vpn_protocol, as the option's text.
        assertEquals("SHADOWSOCKS", store.decodeString("vpn_protocol", null))
        app.click("System VPN settings")
        // This is the platform action for the system VPN settings screen.
        assertEquals("android.net.vpn.SETTINGS", startedActivities().last().action)
    }

    /** Installed apps are listed and searchable; excluding one stores it. */
    @Test
    fun splitTunnelExcludesAnApp() {
        installApp("org.example.mail", "Example Mail")
        installApp("org.example.maps", "Example Maps")
        openProfile()
        app.click("Split tunnel")
        app.waitFor("Example Maps")
        // Field 0 is the search box; filtering on mail must hide Example Maps.
        app.type(0, "mail")
        app.await { "Example Maps" !in app.texts() }
        app.tap("Add to favorites")
        app.await { app.onAllNodes(hasContentDescription("Remove from favorites")).fetchSemanticsNodes().isNotEmpty() }
        // Excluded packages share one stored string, so the check uses contains.
        assertTrue(store.decodeString("disAllowedPackageList", "")!!.contains("org.example.mail"))
        // A fresh view model, read once loading ends, must list the excluded app from the store.
        val reopened = SplitTunnelViewModel()
        app.await { !reopened.uiState.value.isLoading }
        assertEquals(listOf("Example Mail"), reopened.uiState.value.disallowedApps.map { it.appName })
    }

    /** Support opens the support chat page. */
    @Test
    fun supportOpensChatPage() {
        openProfile()
        app.click("Support")
        app.waitFor("Log out")
        // Only the prefix of the chat embed page is checked.
        assertTrue(startedActivities().last().dataString!!.startsWith("https://go.crisp.chat/chat/embed/"))
    }
}
