package com.sylario.android

import app.openconnect.core.VPNConnector
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnState
import com.sylario.android.service.OpenVpnService
import kotlinx.coroutines.launch

/**
 * The parameter named context is the VpnManager, and its scope and listener are used here.
 */
class OpenConnectObserver(val context: VpnManager, app: VpnApp) : VPNConnector(app) {

    override fun a(vpnService: OpenVpnService) {
        context.scope.launch {
            // Traffic is reported only while the connection state is 5 (connected) and e is set.
            // The state is read under a lock on a.
            if (context.openConnectObserver!!.a?.let { synchronized(it) { it.connectionState } } == 5) {
                if (context.openConnectObserver!!.e) {
                    val inB: String =
                        OpenVpnService.humanReadableByteCount(
                            context.openConnectObserver!!.d.rxBytes,
                            true,
                        )

                    val outB: String =
                        OpenVpnService.humanReadableByteCount(
                            context.openConnectObserver!!.d.txBytes,
                            true,
                        )
                    // The time since startTime; 0 when startTime is absent. The totals take the
                    // speed slots and the duration the session-time slot.
                    val duration = OpenVpnService.formatElapsedTime(
                        vpnService.startTime?.let { System.currentTimeMillis() - it.time } ?: 0L
                    )
                    context.listener?.onVpnStateChanged(
                        VpnState(
                            inB,
                            outB,
                            duration,
                            ""
                        )
                    )
                }
            }
            // 4: connecting, 5: connected, 6: disconnected
            when (context.openConnectObserver?.a?.currentState()) {
                // Any state other than 4, 5 or 6, as well as a null a, leaves the status
                // unchanged.
                4 -> {
                    context.listener?.onStatusChanged(VPNStatus.Connecting)
                }

                5 -> {
                    context.listener?.onStatusChanged(VPNStatus.Connected)
                }

                6 -> {
                    context.listener?.onStatusChanged(VPNStatus.Disconnected)
                }
            }
        }
    }
}
