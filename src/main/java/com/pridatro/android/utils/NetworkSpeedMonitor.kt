package com.pridatro.android.utils

import android.net.TrafficStats
import com.sylario.android.VpnManagerUpdateShadowSockSpeed1
import com.sylario.android.model.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Samples device-wide traffic counters once a second and publishes the per-second deltas as KB/s
 * text through the updater's refs and the VPN state listener.
 */
class NetworkSpeedMonitor(



    private val updater: VpnManagerUpdateShadowSockSpeed1


) {
    private var monitorJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    interface SpeedListener {

    }

    private var lastRxBytes = 0L
    private var lastTxBytes = 0L

    fun startMonitoring() {
        // Restarting cancels any earlier loop so that only one coroutine updates the baselines and
        // the listener.
        monitorJob?.cancel()

        // Inițializează valorile
        lastRxBytes = TrafficStats.getTotalRxBytes()
        // The baseline is taken before the loop starts, so the first tick measures one second of
        // traffic rather than the total since boot.
        lastTxBytes = TrafficStats.getTotalTxBytes()

        monitorJob = scope.launch {
            while (isActive) {
                delay(1000) // Actualizează la fiecare secundă

                val currentRxBytes = TrafficStats.getTotalRxBytes()
                val currentTxBytes = TrafficStats.getTotalTxBytes()

                // Calculează viteza (bytes/sec) și convertește în KB/s
                val downloadSpeed = (currentRxBytes - lastRxBytes) / 1024
                // Integer division truncates. A delta of 2,097,152 bytes over one second gives
                // 2048 KB/s, and 1023 bytes gives 0.
                val uploadSpeed = (currentTxBytes - lastTxBytes) / 1024

        
                // The refs and the listener are touched on the main thread, while the counters are
                // read on IO.
                withContext(Dispatchers.Main) {
                    updater.firstRef.element = "$downloadSpeed KB/s"
                    updater.secondRef.element = "$uploadSpeed KB/s"
                 
                    updater.manager.listener?.onVpnStateChanged(
                        VpnState(
                            down = updater.firstRef.element,
                            up = updater.secondRef.element,
                            ping = "N/A",
                            quality = ""
                        )
                    )
                }

                // Actualizează valorile pentru următoarea iterație
                lastRxBytes = currentRxBytes
                // The baselines advance only after publishing, so each tick reports just the bytes
                // since the previous sample.
                lastTxBytes = currentTxBytes
            }
        }
    }


}
