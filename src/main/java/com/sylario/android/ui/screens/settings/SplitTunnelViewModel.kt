/*
 * Builds the split-tunnel app lists. At construction it loads installed applications on the IO
 * dispatcher and caches them sorted in allPackages. The disallowed set is the package names from
 * the saved preference list. refreshLists splits the cache by that set, and applySearch filters
 * both halves by the current query before publishing. Toggling an app rewrites the saved list as
 * JSON.
 */
package com.sylario.android.ui.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.sylario.android.VpnApp
import com.sylario.android.model.SplitTunnelPackage
import com.sylario.android.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SplitTunnelViewModel : ViewModel() {

    private val mutableUiState = MutableStateFlow(
        SplitTunnelUiState(
            isLoading = true,
            searchQuery = "",
            allowedApps = emptyList(),
            disallowedApps = emptyList()
        )
    )

    val uiState: StateFlow<SplitTunnelUiState> = mutableUiState.asStateFlow()

    /**
     * Empty until the init load finishes, so any refresh before then publishes empty lists with
     * isLoading false.
     */
    private var allPackages: List<SplitTunnelPackage> = emptyList()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            mutableUiState.update {
                it.copy(isLoading = true)
            }

            val disAllowedPackageList = AppPreferences.getDisAllowedPackageList()
            // Only package names are compared, so saved entries match installed apps by name
            // alone.
            val disallowedNames = disAllowedPackageList.map { it.packageName }.toSet()

            val packageManager = VpnApp.instance.packageManager
            val installedPackages = packageManager.getInstalledApplications(0).mapNotNull {
                // The app itself is never offered for split tunnelling
                if (it.packageName == VpnApp.instance.packageName) {
                    return@mapNotNull null
                }
                SplitTunnelPackage(
                    appName = it.loadLabel(packageManager).toString(),
                    packageName = it.packageName,
                    icon = it.loadIcon(packageManager)
                )
            }

            // Lowercasing makes the order ignore case, e.g. "beta" sorts before "Zeta".
            allPackages = installedPackages.sortedBy { it.appName.lowercase() }

            refreshLists(disallowedNames)
        }
    }

    fun toggleDisallowedApp(app: SplitTunnelPackage) {
        val updated = AppPreferences.getDisAllowedPackageList().toMutableList()
        val exists = updated.any { it.packageName == app.packageName }

        if (exists) {
            updated.removeAll { it.packageName == app.packageName }
        } else {
            // Saved entries carry no icon, because the Drawable is set to null before serialising.
            updated.add(app.copy(icon = null))
        }

        AppPreferences.store?.encode(
            "disAllowedPackageList",
            runCatching { Gson().toJson(updated) }.getOrNull()
        )

        // The in-memory set is used rather than re-reading preferences, so the lists update even
        // when store is null.
        val disallowedSet = updated.map { it.packageName }.toSet()
        refreshLists(disallowedSet)
    }

    fun updateSearchQuery(query: String) {
        // The query is stored first because refreshLists reads it back from the current state.
        mutableUiState.update { it.copy(searchQuery = query) }
        refreshLists(AppPreferences.getDisAllowedPackageList().map { it.packageName }.toSet())
    }

    private fun refreshLists(
        disallowedSet: Set<String>
    ) {
        val allowed = allPackages.filter { it.packageName !in disallowedSet }
        val disallowed = allPackages.filter { it.packageName in disallowedSet }

        applySearch(mutableUiState.value.searchQuery, allowed, disallowed)
    }

    private fun applySearch(
        query: String,
        allowed: List<SplitTunnelPackage>,
        disallowed: List<SplitTunnelPackage>
    ) {
        // An empty query keeps every app, since contains("") is true. Matching checks only appName
        // and ignores case.
        mutableUiState.update {
            it.copy(
                isLoading = false,
                allowedApps = allowed.filter { item ->
                    item.appName.contains(query, ignoreCase = true)
                },
                disallowedApps = disallowed.filter { item ->
                    item.appName.contains(query, ignoreCase = true)
                },
            )
        }
    }
}
