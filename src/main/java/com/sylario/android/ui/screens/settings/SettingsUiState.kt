/*
 * Immutable snapshot of the chosen protocol and the protocol-section expansion state.
 */
package com.sylario.android.ui.screens.settings

import com.sylario.android.model.VpnProtocol

data class SettingsUiState(
    val selectedProtocol: VpnProtocol,
    val isProtocolSectionExpanded: Boolean
)
