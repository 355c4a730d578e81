/*
 * Split-tunnel screen state: loading flag, search text, and allowed and disallowed app lists.
 */
package com.sylario.android.ui.screens.settings

import com.sylario.android.model.SplitTunnelPackage

data class SplitTunnelUiState(
    val isLoading: Boolean,
    val searchQuery: String,
    val allowedApps: List<SplitTunnelPackage>,
    val disallowedApps: List<SplitTunnelPackage>,
)
