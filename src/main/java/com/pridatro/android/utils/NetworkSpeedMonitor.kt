package com.pridatro.android.utils

import android.net.TrafficStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Samples device-wide traffic counters once a second and publishes the per-second deltas as KB/s
 * text, with the byte deltas, through the speed listener.
 */
class NetworkSpeedMonitor(



    private val listener: SpeedListener


) {
    var monitorJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)

    interface SpeedListener {
        fun onSpeedUpdate(
            downloadSpeed: String,
            uploadSpeed: String,
            totalDownloaded: Long,
            totalUploaded: Long,
        )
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

        
                // The listener is called on the main thread, while the counters are read on IO.
                withContext(Dispatchers.Main) {
                    listener.onSpeedUpdate(
                        "$downloadSpeed KB/s",
                        "$uploadSpeed KB/s",
                        currentRxBytes - lastRxBytes,
                        currentTxBytes - lastTxBytes,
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
