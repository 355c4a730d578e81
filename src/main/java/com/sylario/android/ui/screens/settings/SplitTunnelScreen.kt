/*
 * Lists installed apps in two sections, those excluded from the VPN and those routed through it,
 * all read from SplitTunnelViewModel's collected uiState. The search field writes to the view
 * model through updateSearchQuery, and both lists are drawn as the view model supplies them. A
 * spinner replaces them while isLoading. Rows in either section call the same toggleDisallowedApp,
 * so the view model alone decides which list an app ends up in.
 */
package com.sylario.android.ui.screens.settings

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material3.Icon
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.sylario.android.model.SplitTunnelPackage
import com.sylario.android.ui.screens.components.ServerItemIconContent
import com.sylario.android.ui.screens.components.serverSearchBar
import com.sylario.android.ui.screens.profile.ProfileNavigationAction
import com.sylario.android.ui.theme.Primary

/**
 * Installed apps in two lists: those kept out of the VPN and the rest. A tap on an app's mark
 * moves it to the other list; the choice is stored at once.
 */
@Composable
fun SplitTunnelScreen(navController: NavController, viewModel: SplitTunnelViewModel = viewModel()) {
    val uiState by viewModel.uiState.collectAsState()

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Spacer(modifier = Modifier.height(16.dp))
        SettingsTopBar(title = "Split tunnel", onBack = ProfileNavigationAction(navController, 3) as () -> Unit)
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 1.dp, color = Color(0xFF383E49))
        Spacer(modifier = Modifier.height(16.dp))
        // Icon 0 makes serverSearchBar show its built-in search icon.
        serverSearchBar("Search apps", 0, uiState.searchQuery, { viewModel.updateSearchQuery(it) })
        Spacer(modifier = Modifier.height(16.dp))

        Box(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            // While loading, only the spinner is composed; neither the headers nor the lists are
            // drawn.
            if (uiState.isLoading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Primary)
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The headers are plain items in the same LazyColumn, so they scroll together
                    // with the apps.
                    item { sectionHeader("Apps that bypass the VPN") }
                    // The out: and in: prefixes keep keys unique across the two sections even if
                    // one package appears in both lists; LazyColumn rejects duplicate keys.
                    items(uiState.disallowedApps, key = { "out:" + it.packageName }) { app ->
                        SplitTunnelAppItem(app, true) { viewModel.toggleDisallowedApp(app) }
                    }
                    item { sectionHeader("Apps through the VPN") }
                    // Apps here pass isExcluded as false, but the tap calls the same toggle as in
                    // the section above.
                    items(uiState.allowedApps, key = { "in:" + it.packageName }) { app ->
                        SplitTunnelAppItem(app, false) { viewModel.toggleDisallowedApp(app) }
                    }
                }
            }
        }
    }
}

@Composable
fun sectionHeader(text: String) {
    Text(
        text = text,
        color = Color(0xFF737373),
        fontSize = 14.sp,
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

@Composable
fun SplitTunnelAppItem(app: SplitTunnelPackage, isExcluded: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coil loads app.icon asynchronously, and the fixed 36 dp size keeps the row's layout
        // steady before the image arrives.
        AsyncImage(model = app.icon, contentDescription = null, modifier = Modifier.size(36.dp))
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(app.appName, color = Color(0xFFF0F0F3), fontSize = 16.sp)
            Text(app.packageName, color = Color(0xFF737373), fontSize = 12.sp)
        }
        IconButton(onClick = onToggle) {
            // isExcluded goes in the position where serverItemRow passes its favourite flag, with
            // 1 instead of 0 as the second argument.
            ServerItemIconContent(isExcluded, 1, 0.toByte()).invoke(currentComposer, 0)
        }
    }
}

// The add/remove mark of an app row (drawn for ServerItemIconContent, which picks icon and label).
@Composable
fun splitTunnelToggleIcon(icon: ImageVector, label: String, selected: Boolean) {
    // Excluded apps get a grey mark and the rest a white one; the label doubles as the icon's
    // content description for screen readers.
    Icon(icon, contentDescription = label, modifier = Modifier.size(24.dp), tint = if (selected) Color(0xFF8E8E93) else Color.White)
}
