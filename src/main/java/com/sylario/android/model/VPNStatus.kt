/*
 * Closed set of VPN states, where only Error carries data, a message string.
 */
package com.sylario.android.model

sealed class VPNStatus {
    object Disconnected : VPNStatus()
    object Connecting : VPNStatus()
    object Connected : VPNStatus()
    data class Error(val message: String) : VPNStatus()
}
