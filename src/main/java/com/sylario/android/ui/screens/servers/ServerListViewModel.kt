/*
 * Keeps each input of the server list screen in its own MutableStateFlow and merges them with
 * combine into one uiState StateFlow. loadData runs from init: it reads favorites and servers from
 * AppPreferences and keeps only servers matching the chosen VPN protocol. toggleFavorite updates
 * both the persisted string set and the in-memory id set. selectServer either raises the
 * blocked-dialog flag or persists the choice, hands the server to HomeViewModel and pops
 * navigation.
 */
package com.sylario.android.ui.screens.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.sylario.android.model.Server
import com.sylario.android.model.VpnProtocol
import com.sylario.android.ui.screens.home.HomeViewModel
import com.sylario.android.utils.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ServerListViewModel(
    private val homeViewModel: HomeViewModel
) : ViewModel() {

    // One-time trigger for "Blocked" dialog
    val mutableShowBlockedDialog = MutableStateFlow(false)
    val showBlockedDialog = mutableShowBlockedDialog.asStateFlow()

    // Inputs
    private val _searchQuery = MutableStateFlow("")

    private val _isFavoriteTab = MutableStateFlow(false)
    private val _favoriteIds = MutableStateFlow<Set<Int>>(emptySet())

    // Data
    private val _allServers = MutableStateFlow<List<Server>>(emptyList())
    private val _isLoading = MutableStateFlow(true)
    private val _selectedServerId = MutableStateFlow(AppPreferences.store?.decodeInt("selected_server_id", 0) ?: 0)

    // Filters
    private val filterCriteria = combine(_searchQuery, _isFavoriteTab) { search, isFavTab ->
        Pair(search, isFavTab)
    }

    // Combine All
    val uiState: StateFlow<ServerListUiState> = combine(
        _isLoading,
        filterCriteria,
        _favoriteIds,
        _allServers,
        _selectedServerId
    ) { loading, (search, isFavTab), favIds, servers, selId ->

        // 1. Filter by Search
        val filteredByText = if (search.isEmpty()) servers else servers.filter {
            // Case-insensitive match on country or ipName, and a null field never matches. For
            // example, "ger" matches "Germany".
            it.countryName?.contains(search, true) == true || it.ipName?.contains(search, true) == true
        }

        // 2. Group by Country (for Location Tab)
        val grouped = filteredByText.groupBy { it.countryName ?: "Unknown" }

        // 3. Flat List Filter (for Favorite Tab)
        // Note: We calculate this regardless, UI decides whether to show Grouped or Flat
        val favList = filteredByText.filter { it.ip_id in favIds }

        // Until the first emission, collectors see the stateIn default, which has isLoading false
        // and no servers. Sharing stops five seconds after the last collector leaves.
        ServerListUiState(
            isLoading = loading,
            searchQuery = search,
            isFavoriteTab = isFavTab,
            groupedServers = grouped,
            flatFavoriteList = favList,
            favoriteIds = favIds,
            selectedServerId = selId
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ServerListUiState(false, "", false, emptyMap(), emptyList(), emptySet(), 0))

    init {
        loadData()
    }

    fun loadData() {
        viewModelScope.launch {
            _isLoading.value = true
            val storedFavorites = AppPreferences.store?.decodeStringSet("favorite_ids", emptySet()) ?: emptySet()
            // Ids are persisted as strings, and entries that don't parse as Int are dropped here.
            _favoriteIds.value = storedFavorites.mapNotNull { it.toIntOrNull() }.toSet()

            val allServers = AppPreferences.getServersData().orEmpty()
            val protocol = AppPreferences.getVpnProtocol()
            // VpnProtocol.ALL keeps every server. Otherwise a server stays only if its type equals
            // protocol.apiType.
            _allServers.value = if (protocol != VpnProtocol.ALL) allServers.filter {
                it.type == protocol.apiType
            } else allServers

            _isLoading.value = false
        }
    }

    fun toggleFavorite(id: Int) {
        // The copy is assigned back at the end, so the StateFlow receives a new set and emits.
        val current = _favoriteIds.value.toMutableSet()
        if (current.contains(id)) {
            current.remove(id)
            // Re-reading the stored set instead of writing current keeps stored entries that
            // failed to parse as Int.
            val stored = (AppPreferences.store?.decodeStringSet("favorite_ids", emptySet()) ?: emptySet()).toMutableSet()
            stored.remove(id.toString())
            AppPreferences.store?.encode("favorite_ids", stored)
        } else {
            current.add(id)
            val stored = (AppPreferences.store?.decodeStringSet("favorite_ids", emptySet()) ?: emptySet()).toMutableSet()
            stored.add(id.toString())
            AppPreferences.store?.encode("favorite_ids", stored)
        }
        _favoriteIds.value = current
    }

    fun selectServer(navController: NavController, server: Server) {
        // A null ip_id becomes 0, the same value used when no server has been selected.
        val selectedId = server.ip_id ?: 0
        val isBlocked = HomeViewModel.isSubscriptionRestricted()
        // Returning here leaves the stored and in-memory selection unchanged. The flag stays true
        // until something resets it through mutableShowBlockedDialog.
        if (isBlocked) {
            mutableShowBlockedDialog.value = true
            return     // dialog trigger
        }

        AppPreferences.saveSelectedServerId(selectedId)
        _selectedServerId.value = selectedId
        homeViewModel.selectAndConnectServer(server)
        // Leaves the server list once the selection is saved and handed to HomeViewModel.
        navController.popBackStack()
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }
    fun toggleTab(isFavoriteTab: Boolean) {
        _isFavoriteTab.value = isFavoriteTab
    }
}
