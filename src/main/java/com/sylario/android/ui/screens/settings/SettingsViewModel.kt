/*
 * Holds the settings screen state in a StateFlow. The state starts at ALL and collapsed, then
 * takes the saved protocol during construction. Selecting a protocol writes its name to
 * preferences before publishing it, while toggling only flips the expansion flag in memory.
 */
package com.sylario.android.ui.screens.settings

import androidx.lifecycle.ViewModel
import com.sylario.android.model.VpnProtocol
import com.sylario.android.utils.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SettingsViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(
        SettingsUiState(
            selectedProtocol = VpnProtocol.ALL,
            isProtocolSectionExpanded = false
        )
    )
    val uiState: StateFlow<SettingsUiState> = _uiState.asStateFlow()

    init {
        _uiState.update {
            // The ALL default is visible only until this read replaces it with whatever
            // getVpnProtocol returns.
            it.copy(selectedProtocol = AppPreferences.getVpnProtocol())
        }
    }

    // The chosen protocol is stored by name; server lists filter on it.
    fun selectProtocol(protocol: VpnProtocol) {
        // If store is null the write is skipped, but the UI state below still changes.
        AppPreferences.store?.encode("vpn_protocol", protocol.name)
        _uiState.update { it.copy(selectedProtocol = protocol) }
    }

    fun toggleProtocolSection() {
        _uiState.update { it.copy(isProtocolSectionExpanded = !it.isProtocolSectionExpanded) }
    }
}
