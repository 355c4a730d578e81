package com.sylario.android.ui.screens.servers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavController

/**
 * One item per country group. expandedStates holds the index of the single open group (null for
 * none); each group sees it as the set of open countries that ServerListItemContent toggles.
 */
fun LazyListScope.groupedServerItems(
    uiState: ServerListUiState,
    expandedStates: MutableState<Int?>,
    viewModel: ServerListViewModel,
    navController: NavController
) {
    // The stored index is a position in this key order. It stays meaningful only while
    // groupedServers keeps the same order.
    val countries = uiState.groupedServers.keys.toList()
    val expandedCountries = ExpandedCountries(countries, expandedStates)
    uiState.groupedServers.forEach { (countryName, servers) ->
        item(key = countryName) {
            // Items are keyed by country name, so an item keeps its state when groups move.
            // rememberUpdatedState hands each item the latest uiState.
            ServerListItemContent(
                countryName = countryName,
                servers = servers,
                expandedCountries = expandedCountries,
                uiStateState = rememberUpdatedState(uiState),
                viewModel = viewModel,
                navController = navController
            )
        }
    }
}

// Adding a country opens it alone (it is the last of the new set); removing it closes all.
private class ExpandedCountries(
    private val countries: List<String>,
    private val expandedIndex: MutableState<Int?>
) : MutableState<Set<String>> {
    /**
     * Reading yields at most one country. An index past the end of the list reads as an empty set.
     */
    override var value: Set<String>
        get() = expandedIndex.value?.let { countries.getOrNull(it) }?.let { setOf(it) } ?: emptySet()
        set(newValue) {
            // Example with countries [A, B, C]: setting {B} stores 1, setting {} stores null, and
            // a name not in the list also stores null.
            expandedIndex.value = newValue.lastOrNull()?.let { countries.indexOf(it) }?.takeIf { it >= 0 }
        }

    override fun component1(): Set<String> = value
    /**
     * Lets the state be destructured as (value, setValue).
     */
    override fun component2(): (Set<String>) -> Unit = { value = it }
}
