/*
 * Runs the app's VPN sessions over two back ends: Shadowsocks through a bound VpnTunnelService,
 * and OpenConnect through an OpenConnectObserver that reads this manager's scope, listener and
 * observer field. The service connection stores the tunnel service once bound, and every call on
 * it is skipped while it is still null, so connecting and stopping Shadowsocks only take effect
 * after binding. Tunnel status arrives in updateShadowSockState, is queued one job at a time, and
 * reaches updateConnectionState, which reports the status to the listener and starts or stops the
 * speed monitor that feeds traffic totals.
 */
package com.sylario.android

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import app.openconnect.VpnProfile
import com.sylario.android.model.Server
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnProtocol
import com.sylario.android.model.VpnState
import com.sylario.android.service.OpenVpnService
import com.sylario.android.utils.AppPreferences
import com.pridatro.android.utils.NetworkSpeedMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.outline.OutlinePlugin
import org.outline.vpn.VpnTunnelService

class VpnManager : OutlinePlugin.ShadowSockStateListener {
    var listener: VpnLifeListener? = null

    private var tunnelService: VpnTunnelService? = null
    var serviceBound = false
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; OpenConnectObserver
     * launches its reports in this scope as well.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    var speedMonitor: NetworkSpeedMonitor? = null
    /**
     * The one id given to startConnection, isConnectionActive and stopConnection, so all three
     * address the same tunnel.
     */
    private val connectionId = "23423423"
    /**
     * Calls come from IO coroutines and from the service connection callback, and the listener is
     * invoked on whichever thread is calling; one call runs at a time, so one monitor is made.
     */
    @Synchronized
    fun updateConnectionState(connected: Boolean) {
        if (connected) {
            // These sums are captured by the speed callback built below; since that callback is
            // made only when no monitor exists yet, locals created by later calls are never seen
            // by it.
            var uploadedBytes: Long? = null
            var downloadedBytes: Long? = null

            if (speedMonitor == null) {
                speedMonitor = NetworkSpeedMonitor(object : NetworkSpeedMonitor.SpeedListener {
                    override fun onSpeedUpdate(
                        downloadSpeed: String,
                        uploadSpeed: String,
                        totalDownloaded: Long,
                        totalUploaded: Long,
                    ) {
                        // Each callback adds the reported totals to the running sums. For example,
                        // sums of 100 and 50 plus a report of 10 and 5 become 110 and 55.
                        val downloaded = (downloadedBytes ?: 0L) + totalDownloaded
                        val uploaded = (uploadedBytes ?: 0L) + totalUploaded
                        downloadedBytes = downloaded
                        uploadedBytes = uploaded

                        listener?.onVpnStateChanged(VpnState(
                            OpenVpnService.humanReadableByteCount(downloaded, true),
                            OpenVpnService.humanReadableByteCount(uploaded, true),
                            downloadSpeed,
                            uploadSpeed
                        ))
                    }
                },
                )
            }
            // Runs on every connect, including for a monitor kept from an earlier session.
            speedMonitor?.startMonitoring()

            listener?.onStatusChanged(VPNStatus.Connected)
        } else {
            listener?.onStatusChanged(VPNStatus.Disconnected)
            // Only the monitoring job is cancelled; the monitor itself stays, so the next connect
            // reuses it together with its running sums.
            speedMonitor?.monitorJob?.cancel()
        }
    }

    /** Status updates run one after another, in the order they arrive. */
    private val stateUpdates = Dispatchers.IO.limitedParallelism(1)

    override fun updateShadowSockState(status: OutlinePlugin.ConnectionStatus) {
        scope.launch(stateUpdates) {
            when (status) {
                OutlinePlugin.ConnectionStatus.CONNECTED -> {
                    updateConnectionState(true)
                }

                OutlinePlugin.ConnectionStatus.DISCONNECTED -> {
                    updateConnectionState(false)
                }

                // A reconnecting tunnel is reported as Disconnected until a CONNECTED status
                // arrives; INVALID below only logs and leaves the reported status as it was.
                OutlinePlugin.ConnectionStatus.RECONNECTING -> {
                    Log.e("tunnel-ss", "status: RECONNECTING")
                    updateConnectionState(false)
                }

                OutlinePlugin.ConnectionStatus.INVALID -> {
                    Log.e("tunnel-ss", "status: INVALID")
                }
            }
        }
    }

    val vpnServiceConnection = object : ServiceConnection {
        // Robolectric, unless told which service to hand out, connects with null name and binder.
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            serviceBound = true
            // A binder of any other type, or null, leaves tunnelService null.
            tunnelService = (service as? VpnTunnelService.LocalBinder)?.service

            // For other protocols, binding only records the service and reports no status.
            if (AppPreferences.getSelectedProtocol() == VpnProtocol.SHADOWSOCKS) {
                var active = false
                try {
                    // A failing check is printed and counted as inactive, so Disconnected is
                    // reported.
                    active = tunnelService?.isConnectionActive(connectionId) ?: false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                updateConnectionState(active)
            }
        }

        // Rebinds with this same connection object and BIND_AUTO_CREATE, asking the service to
        // autostart, so onServiceConnected runs again once the service is back.
        override fun onServiceDisconnected(arg0: ComponentName?) {
            val context = VpnApp.instance
            serviceBound = false
            val startIntent =
                Intent(context, VpnTunnelService::class.java)
                    .putExtra("autostart", true)
                    .putExtra(OutlinePlugin.MessageData.ERROR_REPORTING_API_KEY.value, "")
            context.bindService(startIntent, this, Context.BIND_AUTO_CREATE)
        }
    }

    suspend fun connectShadowsocks(
        host: String,
        port: String,
        password: String,
        method: String,
        server: Server,
    ) {
        try {
            // The port goes into the config as text, just as it was passed. With no bound service
            // nothing starts and no error is raised.
            val config =
                JSONObject().apply {
                    put("host", host)
                    put("port", port)
                    put("password", password)
                    put("method", method)
                    put("server_name", server.ipName)
                }
            tunnelService?.let {
                it.startConnection(connectionId, config)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    suspend fun stopShadowSocks() {
        try {
            var active = false
            try {
                active = tunnelService?.isConnectionActive(connectionId) ?: false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failed activity check leaves active false, so stopConnection is skipped; the outer
            // block catches only RemoteException.
            if (active) {
                tunnelService?.stopConnection(connectionId)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    fun openProfile(profile: VpnProfile) {
        VpnApp.instance.apply {
            val intent = Intent(this, GrantPermissionsActivity::class.java)
            intent.putExtra("$packageName.UUID", profile.m.toString())
            intent.action = Intent.ACTION_MAIN
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }


    /**
     * OpenConnectObserver reads this field with !!, so it has to be assigned before that
     * observer's callback runs.
     */
    var openConnectObserver: OpenConnectObserver? = null

    /**
     * The current observer while it is still attached (onStopCleanUp clears its receiver g),
     * else a new one bound to the OpenConnect service.
     */
    fun observeOpenConnect(app: VpnApp): OpenConnectObserver =
        openConnectObserver?.takeIf { it.g != null } ?: OpenConnectObserver(this, app)
}
