/*
 * Renders one country's server group inside a lazy list, then an 8dp spacer, a thin divider and
 * another 8dp spacer as a separator. Whether the group is expanded comes from the passed-in set of
 * country names, so that state lives with the caller, not this item. Header clicks toggle that
 * set, while server clicks and favorite toggles are forwarded to ServerListViewModel. The selected
 * id and favorite ids come from the current ServerListUiState.
 */
package com.sylario.android.ui.screens.servers

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.sylario.android.model.Server
import com.sylario.android.ui.screens.components.countryServerGroup

// Country group item of the server list, followed by a divider
@Composable
fun LazyItemScope.ServerListItemContent(
    countryName: String,
    servers: List<Server>,
    expandedCountries: MutableState<Set<String>>,
    uiStateState: State<ServerListUiState>,
    viewModel: ServerListViewModel,
    navController: NavController
) {
    val isExpanded = expandedCountries.value.contains(countryName)
    val uiState = uiStateState.value
    // Keyed on the state object and country name, so the lambda survives recomposition. It reads
    // .value at click time, so it always toggles against the latest set.
    val onHeaderClick = remember(expandedCountries, countryName) {
        {
            val current = expandedCountries.value
            // A new set is assigned rather than mutating the old one, so the state sees a changed
            // value. For example, {"Japan"} becomes {} when Japan is clicked, and {"Japan","Peru"}
            // when Peru is clicked.
            expandedCountries.value = if (countryName in current) current - countryName else current + countryName
        }
    }
    val onServerClick = remember(viewModel, navController) { { server: Server ->
        viewModel.selectServer(navController, server)
    } }
    val onToggleFavorite = remember(viewModel) { { serverId: Int -> viewModel.toggleFavorite(serverId) } }

    // Call the actual UI Component
    countryServerGroup(
        countryName = countryName,
        servers = servers,
        isExpanded = isExpanded,
        selectedServerId = uiState.selectedServerId,
        favoriteIds = uiState.favoriteIds,
        onHeaderClick = onHeaderClick,
        onServerClick = onServerClick,
        onToggleFavorite = onToggleFavorite,
    )


    Spacer(modifier = Modifier.size(8.dp))
    Divider(thickness = 0.5.dp, color = Color(0xFF383E49))
    Spacer(modifier = Modifier.size(8.dp))
}
