/*
 * Callbacks through which the VPN layer reports state, status, a needed consent Intent and the end
 * of a session.
 */
package com.sylario.android

import android.content.Intent

import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnState

interface VpnLifeListener {
    fun onVpnStateChanged(state: VpnState)
    fun onStatusChanged(status: VPNStatus)
    fun onPermissionRequired(intent: Intent)
    fun onVpnLifeEnded()
}
