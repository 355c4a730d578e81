/*
 * Builds the settings page: a shared top bar, a protocol picker backed by SettingsViewModel, and
 * rows leading to split tunnel and the system VPN settings. uiState is collected from the view
 * model, so opening the section or picking a protocol changes the screen only after the view model
 * emits new state. The caller's isConnected flag blocks protocol changes in this UI.
 */
package com.sylario.android.ui.screens.settings

import androidx.compose.animation.core.e_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylario.android.model.VpnProtocol
import com.sylario.android.ui.screens.profile.MenuItem
import com.sylario.android.ui.screens.profile.OptionRow
import com.sylario.android.ui.screens.profile.ProfileNavigationAction

/**
 * The back arrow and a centred title, as at the top of the settings, split-tunnel and pricing
 * screens.
 */
@Composable
fun SettingsTopBar(title: String, onBack: () -> Unit) {
    // The title is centred in the whole Box, not in the space after the back button, so it stays
    // centred on screen.
    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color(0xFFF0F0F3))
        }
        Text(
            text = title,
            color = Color(0xFFF0F0F3),
            fontSize = 20.sp,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

/**
 * The protocol choice (stored; it cannot change while connected), split tunnel and the system's
 * VPN settings. A null viewModel means the screen's own SettingsViewModel.
 */
@Composable
fun SettingsScreen(navController: NavController, isConnected: Boolean, viewModel: SettingsViewModel?) {
    val settingsViewModel = viewModel ?: viewModel<SettingsViewModel>()
    val uiState by settingsViewModel.uiState.collectAsState()

    Column(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        Spacer(modifier = Modifier.height(16.dp))
        // Back passes the same integer, 3, that SplitTunnelScreen uses for its back arrow.
        SettingsTopBar(title = "Settings", onBack = ProfileNavigationAction(navController, 3) as () -> Unit)
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 1.dp, color = Color(0xFF383E49))

        // Whether the section is open lives in the view model's state, not in this composable.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { settingsViewModel.toggleProtocolSection() }
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Protocol", color = Color(0xFFF0F0F3), fontSize = 16.sp, modifier = Modifier.weight(1f))
            // The stored protocol's enum name is shown as the row's value, whether or not the
            // section is open.
            Text(uiState.selectedProtocol.name, color = Color(0xFF737373), fontSize = 14.sp)
        }
        if (uiState.isProtocolSectionExpanded) {
            // One OptionRow is drawn per VpnProtocol entry, in declaration order, and only the
            // stored protocol is checked.
            VpnProtocol.entries.forEach { protocol ->
                OptionRow(protocol.name, protocol == uiState.selectedProtocol) {
                    // While connected, taps are silently ignored; the rows still show, and the
                    // note below gives the reason.
                    if (!isConnected) settingsViewModel.selectProtocol(protocol)
                }
            }
            if (isConnected) {
                Text(
                    "Disconnect to change the protocol.",
                    color = Color(0xFF737373),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
        }
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFF383E49))
        MenuItem(0, "Split tunnel", ProfileNavigationAction(navController, 2) as () -> Unit)
        MenuItem(0, "System VPN settings", { e_2(23, settingsViewModel).invoke() })
    }
}
