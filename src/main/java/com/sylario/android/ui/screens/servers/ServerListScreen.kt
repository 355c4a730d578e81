/*
 * Shows a list of servers and lets the user search it, switch between a favourites tab and a
 * grouped tab, select a server and toggle favourites. The view model's state flows drive the whole
 * screen: each emission recomposes it, and each user action goes back to the view model rather
 * than changing local state. Below a fixed header sit the search bar and the tab row, then a
 * content area. That area shows a spinner, a flat favourites list or the grouped list. A saveable
 * nullable index is handed to the grouped list, and a premium dialog is shown on top whenever the
 * view model's blocked-dialog flag is true.
 */
package com.sylario.android.ui.screens.servers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.compose.animation.core.e_2

import com.sylario.android.R
import com.sylario.android.ui.screens.components.PremiumDialog
import com.sylario.android.ui.screens.components.emptyStateMessage
import com.sylario.android.ui.screens.components.favoriteServerRow
import com.sylario.android.ui.screens.components.serverSearchBar
import com.sylario.android.ui.screens.components.serverTabRow
import com.sylario.android.ui.screens.profile.ProfileNavigationAction
import com.sylario.android.ui.theme.Primary

@Composable
fun ServerListScreen(
    viewModel: ServerListViewModel,
    navController: NavController
) {
    // Keyed on Unit, so loadData runs once each time the screen enters composition, not on every
    // recomposition caused by state changes.
    LaunchedEffect(Unit) {
        viewModel.loadData()
    }
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // This flag is read at the end of the function to decide whether the dialog is composed at
    // all.
    val showDialog by viewModel.showBlockedDialog.collectAsState()

    // The same MutableState object, starting at null, is passed to groupedServerItems so it can
    // read and write it. rememberSaveable keeps its value across configuration changes.
    val expandedStates = rememberSaveable { mutableStateOf<Int?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF000000), RectangleShape)
    ) {
        // Header
        Spacer(modifier = Modifier.height(15.dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.nav_servers),
                color = Color(0xFFF0F0F3),
                fontSize = 20.sp,
                style = MaterialTheme.typography.titleLarge
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFF383E49))
        Spacer(modifier = Modifier.height(16.dp))

        // The field is controlled: typed text goes to setSearchQuery and is shown again only when
        // it comes back through uiState.searchQuery.
        serverSearchBar(
            stringResource(R.string.search_servers),
            0,
            uiState.searchQuery,
            { viewModel.setSearchQuery(it) }
        )

        Spacer(modifier = Modifier.height(16.dp))
        serverTabRow(
            isFavoriteSelected = uiState.isFavoriteTab,
            onTabSelected = { viewModel.toggleTab(it) }
        )
        Spacer(modifier = Modifier.height(24.dp))

        // Contenuto
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Branch order matters: isLoading is checked first, so the spinner replaces both lists
            // while loading, whichever tab is selected.
            when {
                uiState.isLoading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = Primary
                    )
                }
                uiState.isFavoriteTab -> {
                    if (uiState.flatFavoriteList.isEmpty()) {
                        emptyStateMessage(stringResource(R.string.no_favorites_found))
                    } else {
                        LazyColumn(
                            contentPadding = PaddingValues(bottom = 80.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // A row is highlighted when its ip_id equals selectedServerId. The
                            // highlight therefore follows view-model state, not a local click
                            // flag.
                            items(uiState.flatFavoriteList) { server ->
                                val isSelected = server.ip_id == uiState.selectedServerId
                                favoriteServerRow(
                                    server = server,
                                    isSelected = isSelected,
                                    onSelect = { viewModel.selectServer(navController, server) },
                                    onToggleFavorite = { viewModel.toggleFavorite(server.ip_id ?: 0) }
                                )
                                // The spacer, divider and spacer are inside each item, so a
                                // divider also follows the last row. This adds to the 12dp
                                // spacedBy gap between items.
                                Spacer(modifier = Modifier.height(8.dp))
                                HorizontalDivider(thickness = 0.5.dp, color = Color(0xFF383E49))
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                        }
                    }
                }
                else -> {
                    if (uiState.groupedServers.isEmpty()) {
                        emptyStateMessage(stringResource(R.string.no_servers_found))
                    } else {
                        // The 80dp bottom padding adds scrollable space after the last entry, the
                        // same as in the favourites list.
                        LazyColumn(
                            contentPadding = PaddingValues(bottom = 80.dp)
                        ) {
                            // This is called inside the LazyColumn's builder scope, so it adds the
                            // grouped entries as lazy items. It gets the whole state, the expanded
                            // index, the view model and the controller.
                            groupedServerItems(
                                uiState = uiState,
                                expandedStates = expandedStates,
                                viewModel = viewModel,
                                navController = navController
                            )
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed outside the Column, so it appears over the screen. Dismissing it and
    // purchasing both call e_2(22, viewModel).invoke(), and purchasing then also invokes
    // ProfileNavigationAction with the nav controller.
    if (showDialog) {
        PremiumDialog(
            onDismiss = { e_2(22, viewModel).invoke() },
            onPurchase = {
                e_2(22, viewModel).invoke()
                ProfileNavigationAction(navController, 0).invoke()
            }
        )
    }
}
