/*
 * Checks rules that rest on the app's MMKV store under Robolectric: which servers a login keeps,
 * how user_status and user_type map to a subscription status, how plans come from the price and
 * SKU strings, how the server list view model combines protocol, search, favourites and groups,
 * and the flag fallback. Servers go in as JSON through saveFilteredServers, the path a login reply
 * takes; other inputs are written by key before the code under test reads them.
 */
package com.sylario.android

import android.os.Looper
import androidx.navigation.NavController
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.google.gson.Gson
import com.sylario.android.model.LoginResponse
import com.sylario.android.model.SubscriptionStatus
import com.sylario.android.ui.screens.home.HomeViewModel
import com.sylario.android.ui.screens.pricing.BillingViewModel
import com.sylario.android.ui.screens.pricing.SubscriptionViewModel
import com.sylario.android.ui.screens.servers.ServerListViewModel
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.CountryUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rules over the app's store (AppPreferences.store, set up by the real VpnApp) under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class StoreRulesTest {
    /**
     * Builds one ip_bundle entry; a null platform or country becomes a JSON null, not a quoted
     * string.
     */
    private fun server(id: Int, type: Int, platform: String?, country: String? = "Germany", name: String? = "Berlin") =
        """{"ip_id":$id,"type":$type,"platform":${platform?.let { "\"$it\"" }},"countryName":${country?.let { "\"$it\"" }},"ipName":"$name"}"""

    private fun saveServers(vararg servers: String) =
        AppPreferences.saveFilteredServers(Gson().fromJson("""{"ip_bundle":[${servers.joinToString(",")}]}""", LoginResponse::class.java))

    @Test
    fun loginKeepsOnlyAndroidServersOfType2Or4AndReplacesTheOldList() {
        // Only 1 (type 2, "Android") and 2 (type 4, "ALL") survive: 3 has type 3, 4 is for ios,
        // and 5 has no platform; the platform match ignores case.
        saveServers(server(1, 2, "Android"), server(2, 4, "ALL"), server(3, 3, "android"),
            server(4, 2, "ios"), server(5, 4, null))
        assertEquals(listOf(1, 2), AppPreferences.getServersData()!!.map { it.ip_id })
        // A save that keeps nothing leaves an empty list, not the previous one.
        saveServers(server(6, 1, "all"))
        assertEquals(emptyList<Int>(), AppPreferences.getServersData()!!.map { it.ip_id })
    }

    @Test
    fun onlyFreeAndExpiredUsersAreRestricted() {
        fun status(userStatus: Int?, userType: Int?): Pair<SubscriptionStatus, Boolean> {
            if (userStatus == null) store.remove("user_status") else store.encode("user_status", userStatus)
            if (userType == null) store.remove("user_type") else store.encode("user_type", userType)
            return HomeViewModel.getSubscriptionStatus() to HomeViewModel.isSubscriptionRestricted()
        }
        assertEquals(SubscriptionStatus.PREMIUM to false, status(1, 2))
        assertEquals(SubscriptionStatus.FREE to true, status(1, 3))
        // With either key missing the status is UNKNOWN and nothing is restricted; status 3 with
        // type 2 reads as EXPIRED.
        assertEquals(SubscriptionStatus.UNKNOWN to false, status(1, null))
        assertEquals(SubscriptionStatus.EXPIRED to true, status(3, 2))
        assertEquals(SubscriptionStatus.UNKNOWN to false, status(null, 3))
    }

    @Test
    fun plansAreParsedFromThePriceAndSkuStrings() {
        // Entries are "name:price" split on commas with spaces trimmed; "broken" has no colon and
        // gives no plan, yet SKUs pair with entries by position, so broken takes "unused", 6
        // Months takes s6 and Weekly, fifth, gets none.
        store.encode("androidPrice", "Monthly:9.99, Yearly : 59.88,broken,6 Months:36,Weekly:abc")
        store.encode("skuIdsAndroid", "m1,y1,unused,s6")
        val state = SubscriptionViewModel(BillingViewModel(VpnApp.instance)).state.value
        // Yearly shows 59.88 / 12 = 4.99 a month, 6 Months shows 36 / 6 = 6 without decimals, and
        // the unparsable Weekly price shows $0; names other than Monthly and Yearly get "Billed
        // for" and the one-month defaults.
        assertEquals(listOf(
            listOf(1, "Billed Monthly", "$9.99", "m1", "", "Pay monthly, cancel anytime"),
            listOf(12, "Billed Yearly", "$4.99", "y1", "Best Sell", "Pay yearly, save more"),
            listOf(6, "Billed for 6 Months", "$6", "s6", "", "Billed every 6 months"),
            listOf(1, "Billed for Weekly", "$0", "", "", "Pay monthly, cancel anytime"),
        ), state.plans.map { listOf(it.id, it.name, it.price, it.sku_ids, it.highlighted_text, it.sub_title) })
        assertEquals("y1", state.selectedSku)

        store.encode("androidPrice", "3 Months:30,Monthly:5")
        // With no Yearly entry the first plan's SKU is chosen; by position "3 Months" holds m1.
        assertEquals("m1", SubscriptionViewModel(BillingViewModel(VpnApp.instance)).state.value.selectedSku)
        store.remove("skuIdsAndroid")
        val none = SubscriptionViewModel(BillingViewModel(VpnApp.instance)).state.value
        // Without a SKU string there are no plans, and the selection falls back to one_year.
        assertEquals(emptyList<Any>() to "one_year", none.plans to none.selectedSku)
    }

    @Test
    fun serverListCombinesProtocolSearchFavouritesAndGroups() {
        // The host's part (androidx.startup) that HomeViewModel's WorkManager needs; Robolectric keeps the last test's instance.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.sylario.android.androidx-startup")
        saveServers(server(1, 2, "android", "Germany", "Heidelberg"), server(2, 2, "android", "Germany", "Frankfurt"),
            server(3, 2, "android", null, "Hidden Berg"), server(4, 4, "android", "Bergland", "Outline"),
            server(5, 2, "android", "Bergstan", "Alpha"))
        // Under OPENCONNECT only type-2 servers are listed, so server 4 never appears; a null
        // country groups under "Unknown".
        store.encode("vpn_protocol", "OPENCONNECT")
        // "x" is no id and stays out of favoriteIds, but it survives in the store through the
        // later toggles.
        store.encode("favorite_ids", setOf("2", "3", "x"))
        // Status 1 with type 3 is a free, restricted user, so the pick below is blocked.
        store.encode("user_status", 1); store.encode("user_type", 3)
        store.encode("selected_server_id", 1)
        val viewModel = ServerListViewModel(HomeViewModel())
        val scope = CoroutineScope(Dispatchers.Main)
        // The running collector keeps uiState updated; Dispatchers.Main runs on Robolectric's main
        // looper, which state() drains before each read.
        scope.launch { viewModel.uiState.collect {} }
        fun state() = shadowOf(Looper.getMainLooper()).idle().let { viewModel.uiState.value }
        try {
            state().let {
                assertEquals(mapOf("Germany" to listOf(1, 2), "Unknown" to listOf(3), "Bergstan" to listOf(5)), it.groupedServers.mapValues { e -> e.value.map { s -> s.ip_id } })
                assertEquals(listOf(2, 3) to setOf(2, 3), it.flatFavoriteList.map { s -> s.ip_id } to it.favoriteIds)
            }
            // Search ignores case and matches name or country: 1 (Heidelberg) and 3 (Hidden Berg)
            // by name, 5 by its country Bergstan; 2 (Frankfurt) drops out.
            viewModel.setSearchQuery("BERG")
            // Toggling 3 removes it and toggling 1 adds it, leaving favourites 1 and 2; the search
            // then hides 2 from the favourites list.
            viewModel.toggleFavorite(3); viewModel.toggleFavorite(1)
            state().let {
                assertEquals(mapOf("Germany" to listOf(1), "Unknown" to listOf(3), "Bergstan" to listOf(5)), it.groupedServers.mapValues { e -> e.value.map { s -> s.ip_id } })
                assertEquals(listOf(1), it.flatFavoriteList.map { s -> s.ip_id })
            }
            assertEquals(setOf("1", "2", "x"), store.decodeStringSet("favorite_ids", emptySet()))
            // A free user's pick raises the blocked dialog and changes nothing.
            viewModel.selectServer(NavController(VpnApp.instance), viewModel.uiState.value.groupedServers["Germany"]!![0].copy(ip_id = 2))
            assertTrue(viewModel.showBlockedDialog.value)
            assertEquals(1, state().selectedServerId)
            assertEquals(1, store.decodeInt("selected_server_id", 0))
        } finally {
            scope.cancel()
        }
    }

    @Test
    fun flagFallsBackToTheDefaultForMissingUnknownOrUndrawnCountries() {
        val default = R.drawable.sea_can
        // A null code and both numeric codes all give the default flag.
        assertEquals(listOf(default, default, default), listOf(null, "4", "276").map { CountryUtils.getFlagImage(it) })
    }
}
