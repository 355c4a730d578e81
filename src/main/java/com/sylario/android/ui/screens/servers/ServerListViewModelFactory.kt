/*
 * Lets ViewModelProvider build ServerListViewModel with the given HomeViewModel and throws
 * IllegalArgumentException for any unrelated class.
 */
package com.sylario.android.ui.screens.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylario.android.ui.screens.home.HomeViewModel

class ServerListViewModelFactory(
    private val homeViewModel: HomeViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also passes when a supertype of ServerListViewModel is requested.
        if (modelClass.isAssignableFrom(ServerListViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ServerListViewModel(homeViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
