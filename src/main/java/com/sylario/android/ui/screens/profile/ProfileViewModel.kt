package com.sylario.android.ui.screens.profile

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylario.android.VpnApp
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; its work is handed to VpnApp.
 */
class ProfileViewModel : ViewModel() {

    // Opened outside the app, so a new task is needed when the context is the application.
    fun openUrl(url: String) {
        // FLAG_ACTIVITY_NEW_TASK is required because the application context has no task to start
        // the activity in.
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            VpnApp.instance.startActivity(this)
        }
    }

    fun stopVpn() {
        // The stop runs in viewModelScope, so it is cancelled if the ViewModel is cleared before
        // it finishes.
        viewModelScope.launch { VpnApp.stopConnect() }
    }
}
