/*
 * Holds the home screen's VPN state as StateFlows and passes user actions to the app-wide VPN
 * controls in VpnApp. On construction it registers itself as the lifecycle listener, restores the
 * stored server list and a selection filtered by the saved protocol, fetches the public IP and
 * loads slider banners from stored JSON. VpnApp callbacks then drive the flows. A disconnect
 * refreshes the public IP and clears the state and ping data, while the first Connected status
 * starts a one-shot ping of the selected server whose result is merged into VpnState. Connect
 * requests check network availability and the stored subscription status before calling
 * startConnect.
 */
package com.sylario.android.ui.screens.home

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylario.android.VpnApp
import com.sylario.android.VpnLifeListener
import com.sylario.android.model.BannerData
import com.sylario.android.model.Server
import com.sylario.android.model.SliderImage
import com.sylario.android.model.SubscriptionStatus
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnProtocol
import com.sylario.android.model.VpnState
import com.sylario.android.repository.IpInfoRepository
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.NetworkUtils
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel(),VpnLifeListener {
    val ipInfoRepository = IpInfoRepository()

    /**
     * Starts as Disconnected, and only onStatusChanged writes it afterwards, so it mirrors what
     * VpnApp reports.
     */
    private val mutableVpnStatus = MutableStateFlow<VPNStatus>(VPNStatus.Disconnected)
    val vpnStatus: StateFlow<VPNStatus> = mutableVpnStatus.asStateFlow()

    /**
     * Stays null until the first onVpnStateChanged, and is reset to null on every disconnect.
     */
    private val mutableVpnState = MutableStateFlow<VpnState?>(null)
    val vpnState: StateFlow<VpnState?> = mutableVpnState.asStateFlow()

    /**
     * Holds one message until the UI calls clearVpnError, because a StateFlow replays its last
     * value to new collectors.
     */
    private val mutableVpnError = MutableStateFlow<String?>(null)
    val vpnError: StateFlow<String?> = mutableVpnError.asStateFlow()

    /**
     * Set by onPermissionRequired. The UI must call vpnPermissionRequestHandled after acting on
     * it, or a new collector would receive the same intent again.
     */
    private val mutablePermissionIntent = MutableStateFlow<Intent?>(null)
    val permissionIntent: StateFlow<Intent?> = mutablePermissionIntent.asStateFlow()

    /**
     * Holds the query field of a successful lookup, "---" after a failed one, and null before the
     * first lookup finishes.
     */
    private val mutablePublicIp = MutableStateFlow<String?>(null)
    val publicIp: StateFlow<String?> = mutablePublicIp.asStateFlow()

    fun clearVpnError() {
        viewModelScope.launch { mutableVpnError.update { null } }
    }
    fun vpnPermissionRequestHandled() {
        viewModelScope.launch { mutablePermissionIntent.update { null } }
    }

    /**
     * Left public and mutable, so code outside the class can reset it after the dialog closes.
     */
    val mutableShowSubscriptionDialog = MutableStateFlow(false)
    val showSubscriptionDialog: StateFlow<Boolean> = mutableShowSubscriptionDialog.asStateFlow()

    private val mutableServers = MutableStateFlow<List<Server>>(emptyList())
    /**
     * An empty Server() stands in until the stored selection is resolved.
     */
    private val mutableSelectedServer = MutableStateFlow(Server())
    val selectedServer: StateFlow<Server> = mutableSelectedServer.asStateFlow()

    val banners = MutableStateFlow<List<SliderImage>>(emptyList())
    val bannerFlow: StateFlow<List<SliderImage>> = banners.asStateFlow()

    init {
        WorkManager.getInstance(VpnApp.instance)
        // Unregistered in onVpnLifeEnded, and when cleared.
        VpnApp.setVpnLifecycleListener(this)

        // Load servers and selected server
        viewModelScope.launch {
            val savedServers = AppPreferences.getServersData() ?: emptyList()
            mutableServers.value = savedServers
        }
        viewModelScope.launch {
            val store = AppPreferences.store
            // A missing store yields null and a missing key yields 0. Either way no ip_id matches,
            // so the else branch picks the first filtered server and saves its id, which lets the
            // next launch find it directly.
            val savedServerId = store?.decodeInt("selected_server_id", 0)
            val protocol = AppPreferences.getVpnProtocol()
            // ALL keeps the whole list, and any other protocol keeps only servers whose type
            // equals its apiType. This reads mutableServers.value, so it depends on the launch
            // above having filled it. Otherwise the filter sees the empty initial list and falls
            // back to Server().
            val filteredServers = when (protocol) {
                VpnProtocol.ALL -> mutableServers.value
                else -> mutableServers.value.filter { it.type == protocol.apiType }
            }
            val selected = filteredServers.find { it.ip_id == savedServerId }
            if (selected != null) {
                mutableSelectedServer.value = selected
            } else {
                mutableSelectedServer.value = filteredServers.firstOrNull() ?: Server()
                AppPreferences.saveSelectedServerId(mutableSelectedServer.value.ip_id)
            }
        }

        // Load current public IP
        viewModelScope.launch {
            // A success publishes the result's query field and a failure publishes "---". The same
            // handling repeats in onStatusChanged.
            val publicIp = ipInfoRepository.getPublicIpInfo()
            if (publicIp.isSuccess) {
                mutablePublicIp.value = publicIp.getOrThrow().query
            } else if (publicIp.isFailure) {
                mutablePublicIp.value = "---"
            }
        }

        // Slider banners from the saved app_banner_data JSON
        val store = AppPreferences.store
        // A null store and an empty default both skip parsing and lead to an empty banner list.
        val bannerDataJson = store?.decodeString("app_banner_data", "")
        val bannerData = if (!bannerDataJson.isNullOrEmpty()) {
            val gson = Gson()
            try {
                // The anonymous TypeToken supplies the BannerData type. Malformed JSON is caught,
                // gives null and therefore no banners.
                gson.fromJson(bannerDataJson, object : TypeToken<BannerData>() {})
            } catch (_: Exception) { null }
        } else null
        // Banners are ordered by ascending slider_priority.
        banners.value = bannerData?.slider_images?.sortedBy { it.slider_priority } ?: emptyList()
    }

    /**
     * Written by the ping coroutine on IO and read by the state callbacks, so each new VpnState
     * carries the latest ping.
     */
    private var pingResult: String? = null

    /**
     * Keeps to one ping per connection. Only a Disconnected status clears it.
     */
    private var pingStarted = false
    override fun onVpnStateChanged(newState: VpnState) {
        // Before the ping finishes, the stored ping is "" rather than null.
        mutableVpnState.update { newState.copy(ping = pingResult ?: "") }
    }

    override fun onStatusChanged(newState: VPNStatus) {
        viewModelScope.launch {
            mutableVpnStatus.update { newState }
            if (newState is VPNStatus.Disconnected) {
                viewModelScope.launch {
                    val publicIp = ipInfoRepository.getPublicIpInfo()
                    if (publicIp.isSuccess) {
                        mutablePublicIp.value = publicIp.getOrThrow().query
                    } else if (publicIp.isFailure) {
                        mutablePublicIp.value = "---"
                    }
                }
                // The state and ping data are cleared right after the IP refresh is launched, so
                // that lookup runs on its own while the fields reset.
                mutableVpnState.update { null }
                pingStarted = false
                pingResult = null
            }
            // Start pinging the selected server once connected
            if (newState is VPNStatus.Connected && !pingStarted) {
                // The ping runs off the main thread because it blocks on an external process.
                viewModelScope.launch(Dispatchers.IO) {
                    launch {
                        val serverAddress =
                            mutableSelectedServer.value.ip?.split(":")?.get(0)
                        pingResult = withContext(Dispatchers.IO) {
                            // Remove port if present
                            val pingTarget =
                                if (serverAddress!!.contains(":"))
                                    serverAddress.split(":")[0] else serverAddress
                            try {
                                // One echo request (-c 1) with a one-second overall deadline (-w
                                // 1), so the wait is bounded.
                                val command = "/system/bin/ping -c 1 -w 1 $pingTarget"
                                val process = Runtime.getRuntime().exec(command)
                                val reader =
                                    BufferedReader(InputStreamReader(process.inputStream))
                                val result = StringBuilder()
                                var line: String?
                                while (reader.readLine().also { line = it } != null) {
                                    result.append(line).append("\n")
                                }
                                // All output is read before waitFor, so the process cannot stall
                                // on a full output pipe.
                                process.waitFor()
                                reader.close()
                                // Parse round-trip time from output
                                val output = result.toString()
                                if (output.contains("time=")) {
                                    val timeStr =
                                        output.split("time=")[1].split(" ms")[0].trim()
                                    val pingMs = timeStr.toFloat().toInt()
                                    "$pingMs ms"
                                } else {
                                    "N/A"
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                "N/A"
                            }
                        }
                        withContext(Dispatchers.Main) {
                            // If a disconnect has set the state to null in the meantime, the safe
                            // call leaves it null, and the ping is shown only through later state
                            // updates.
                            mutableVpnState.value = mutableVpnState.value?.copy(
                                ping = pingResult ?: ""
                            )
                        }
                    }
                }
                // Set as soon as the ping is launched, before it finishes, so repeated Connected
                // statuses do not start another ping.
                pingStarted = true
            }
        }
    }

    override fun onPermissionRequired(intent: Intent) {
        mutablePermissionIntent.value = intent
    }

    override fun onVpnLifeEnded() {
        // Detaching here stops VpnApp from calling back into this view model once the VPN life has
        // ended.
        VpnApp.setVpnLifecycleListener(null)
    }

    /**
     * The identity check keeps this view model from detaching a different listener that registered
     * after it.
     */
    override fun onCleared() {
        // The app-wide manager keeps no reference to a cleared view model.
        if (VpnApp.vpnManager?.listener === this) onVpnLifeEnded()
    }


    fun selectAndConnectServer(server: Server) {
        viewModelScope.launch {
            if (!NetworkUtils.isNetworkAvailable(VpnApp.instance)) {
                mutableVpnError.update { "No internet connection." }
                return@launch
            }
            // 1. Stop VPN if running
            if (vpnStatus.value is VPNStatus.Connected || vpnStatus.value is VPNStatus.Connecting) {
                // A running or starting session is stopped before the selection changes, so the
                // new connection does not overlap the old one.
                VpnApp.stopConnect()
            }
            // 2. Update and persist selected server
            mutableSelectedServer.value = server
            // A server with no vpn_server_id is stored as 0.
            AppPreferences.store?.encode("current_vpn_server_id", server.vpn_server_id ?: 0)
            AppPreferences.saveSelectedServerId(server.ip_id)
            // Re-checks the saved id against the current protocol filter over the stored list (a
            // re-login may have replaced it). If the chosen server is not in that list, the
            // selection falls back to the first filtered server (or an empty Server()). The connect
            // call below still uses the server that was passed in.
            viewModelScope.launch {
                // The server list is reloaded from storage first, so the check below works on the
                // freshest data.
                mutableServers.value = AppPreferences.getServersData() ?: emptyList()
                val store = AppPreferences.store
                val savedServerId = store?.decodeInt("selected_server_id", 0)
                val protocol = AppPreferences.getVpnProtocol()
                val filteredServers = when (protocol) {
                    VpnProtocol.ALL -> mutableServers.value
                    else -> mutableServers.value.filter { it.type == protocol.apiType }
                }
                val selected = filteredServers.find { it.ip_id == savedServerId }
                if (selected != null) {
                    mutableSelectedServer.value = selected
                } else {
                    mutableSelectedServer.value = filteredServers.firstOrNull() ?: Server()
                    AppPreferences.saveSelectedServerId(mutableSelectedServer.value.ip_id)
                }
            }
            // 3. Trigger VPN connection
            delay(500)
            // This runs after a 500 ms pause that gives the stop call and the reselection time to
            // take effect. A FREE or EXPIRED status shows the subscription dialog instead of
            // connecting.
            if (isSubscriptionRestricted()) {
                mutableShowSubscriptionDialog.value = true
                return@launch
            }
            // The server passed in is used here, even if the reselection above chose a different
            // one.
            VpnApp.startConnect(server)
        }
    }
    fun onConnectDisconnectClicked() {
        viewModelScope.launch {
          // A network check is needed only when starting. For example, Connected with no network
          // passes the test and stops, while Disconnected with no network fails it and reports the
          // error.
          if( !(vpnStatus.value is VPNStatus.Connecting || vpnStatus.value is VPNStatus.Disconnected) || NetworkUtils.isNetworkAvailable(VpnApp.instance)) {
              if (vpnStatus.value is VPNStatus.Connected || vpnStatus.value is VPNStatus.Connecting) {
                  VpnApp.stopConnect()
              } else {
                  if (isSubscriptionRestricted()) {
                      // Subscription is required for this server
                      mutableShowSubscriptionDialog.value = true
                  } else
                      VpnApp.startConnect(selectedServer.value)
              }
          } else {
              mutableVpnError.update { "No internet connection." }
          }
        }
    }



    companion object {
        // Determine user subscription status from the stored user status and user type
        fun getSubscriptionStatus(): SubscriptionStatus {
            val store = AppPreferences.store
            // A missing store or key gives 0, which maps to UNKNOWN.
            val userStatus = store?.decodeInt("user_status", 0) ?: 0
            return when (userStatus) {
                // A user status of 1 defers to the user type: 2 is PREMIUM, 3 is FREE and anything
                // else is UNKNOWN.
                1 -> {
                    when (AppPreferences.getUserType()) {
                        2 -> SubscriptionStatus.PREMIUM
                        3 -> SubscriptionStatus.FREE
                        else -> SubscriptionStatus.UNKNOWN
                    }
                }
                // A user status of 3 is EXPIRED no matter what the user type is.
                3 -> SubscriptionStatus.EXPIRED
                else -> SubscriptionStatus.UNKNOWN
            }
        }
        fun isSubscriptionRestricted(): Boolean {
            // Only FREE and EXPIRED block connecting. PREMIUM and UNKNOWN both allow it.
            return getSubscriptionStatus() == SubscriptionStatus.FREE ||
                    getSubscriptionStatus() == SubscriptionStatus.EXPIRED
        }
    }


}
