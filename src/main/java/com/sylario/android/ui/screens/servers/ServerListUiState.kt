/*
 * Immutable snapshot the server list renders, carrying both country-grouped and flat favorite
 * views of the filtered servers.
 */
package com.sylario.android.ui.screens.servers

import com.sylario.android.model.Server

data class ServerListUiState(
    val isLoading: Boolean,
    val searchQuery: String,
    val isFavoriteTab: Boolean,
    val groupedServers: Map<String, List<Server>>,
    val flatFavoriteList: List<Server>,
    val favoriteIds: Set<Int>,
    val selectedServerId: Int
)
