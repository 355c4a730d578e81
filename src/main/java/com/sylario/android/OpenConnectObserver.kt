package com.sylario.android

import app.openconnect.core.VPNConnector
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnState
import com.sylario.android.service.OpenVpnService
import kotlinx.coroutines.launch

/**
 * Reports the OpenConnect service's traffic and status through the manager's scope and listener.
 */
class OpenConnectObserver(val manager: VpnManager, app: VpnApp) : VPNConnector(app) {

    override fun a(vpnService: OpenVpnService) {
        manager.scope.launch {
            // Traffic is reported only while the connection state is CONNECTED and e is set.
            // The state is read under a lock on a.
            if (manager.openConnectObserver!!.a?.let { synchronized(it) { it.connectionState } } == OpenVpnService.CONNECTED) {
                if (manager.openConnectObserver!!.e) {
                    val inB: String =
                        OpenVpnService.humanReadableByteCount(
                            manager.openConnectObserver!!.d.rxBytes,
                            true,
                        )

                    val outB: String =
                        OpenVpnService.humanReadableByteCount(
                            manager.openConnectObserver!!.d.txBytes,
                            true,
                        )
                    // The time since startTime; 0 when startTime is absent. The totals take the
                    // speed slots and the duration the session-time slot.
                    val duration = OpenVpnService.formatElapsedTime(
                        vpnService.startTime?.let { System.currentTimeMillis() - it.time } ?: 0L
                    )
                    manager.listener?.onVpnStateChanged(
                        VpnState(
                            inB,
                            outB,
                            duration,
                            ""
                        )
                    )
                }
            }
            when (manager.openConnectObserver?.a?.currentState()) {
                // Any other state, as well as a null a, leaves the status
                // unchanged.
                OpenVpnService.CONNECTING -> {
                    manager.listener?.onStatusChanged(VPNStatus.Connecting)
                }

                OpenVpnService.CONNECTED -> {
                    manager.listener?.onStatusChanged(VPNStatus.Connected)
                }

                OpenVpnService.DISCONNECTED -> {
                    manager.listener?.onStatusChanged(VPNStatus.Disconnected)
                }
            }
        }
    }
}
