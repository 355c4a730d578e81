/*
 * Sets up storage, Firebase, native libraries and push notifications when the process starts, and
 * provides a companion object through which screens start and stop VPN connections. The companion
 * holds the single VpnApp instance and a lazily created VpnManager. Every companion entry point
 * does nothing while vpnManager is null, so init() must run first, which onCreate does.
 * startConnect maps a server's type to OpenConnect or Shadowsocks, saves that choice in
 * AppPreferences and hands off to the manager. stopConnect, onAppResumed and the cleanup hooks
 * read the saved protocol back to decide what to stop or reattach. onAppResumed re-adds the
 * listeners that onPauseCleanUp removes, and the stop and destroy hooks undo the service binding
 * made in init.
 */
package com.sylario.android

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Build
import android.provider.Settings
import android.util.Base64
import android.util.Log

import app.openconnect.VpnProfile
import app.openconnect.core.FragCache
import app.openconnect.core.ProfileManager

import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.tencent.mmkv.MMKV
import com.sylario.android.model.Encryption
import com.sylario.android.model.Server
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnProtocol
import com.sylario.android.ssl.SSLHelper
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.NotificationOpenedHandler
import com.sylario.android.utils.NotificationReceivedInForgroundHandler

import java.io.IOException
import java.net.ServerSocket
import java.util.HashMap
import java.util.Random
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.outline.OutlinePlugin
import org.outline.vpn.VpnConnectionStore
import org.outline.vpn.VpnTunnelService

@Suppress("UNUSED_EXPRESSION")
class VpnApp : Application() {

    @SuppressLint("StaticFieldLeak")
    companion object {
        @get:JvmName("instanceField")
        lateinit var instance: VpnApp

        fun getInstance(): VpnApp = instance

        /**
         * Stays null until init() creates it, and no other code in this file clears it.
         */
        var vpnManager: VpnManager? = null

        /**
         * Passing null detaches the current listener; the call is ignored if init() has not run
         * yet.
         */
        fun setVpnLifecycleListener(listener: VpnLifeListener?) {
            vpnManager?.let {
                it.listener = listener
            }
        }

        /**
         * The server's type picks the path: 2 goes to OpenConnect, 4 to Shadowsocks, and any other
         * value maps to ALL, which falls into the else branch and does nothing.
         */
        fun startConnect(server: Server) {
            vpnManager?.let {
                // VpnService.prepare returns an Intent while the user has not yet granted VPN
                // consent; the listener receives it and nothing connects, so the caller must show
                // that Intent and call startConnect again afterwards.
                val intent = VpnService.prepare(instance)
                if (intent != null) {
                    this.vpnManager?.listener?.onPermissionRequired(intent)
                    return

                }
                val protocol = when (server.type) {
                    2 -> VpnProtocol.OPENCONNECT
                    4 -> VpnProtocol.SHADOWSOCKS
                    else -> VpnProtocol.ALL
                }

                when (protocol) {
                    VpnProtocol.OPENCONNECT -> {
                        // Saved before connecting because stopConnect and onAppResumed choose
                        // their branch from this stored value rather than from a Server.
                        AppPreferences.store?.encode("selected_protocol", VpnProtocol.OPENCONNECT.name)
                        // onAppResumed attaches the observer only when OpenConnect was already selected.
                        it.openConnectObserver = it.observeOpenConnect(instance)
                        val selectedServerId = server.ip ?: ""
                        AppPreferences.store?.encode("selectedServerID", selectedServerId)

                        val profiles = ProfileManager.getProfiles()
                        var profile: VpnProfile

                        // When no profile exists, one is created under the ProfileManager class
                        // lock. i counts up from 0 until ProfileManager.b returns null for
                        // ProfileManager.e(i), and that value becomes the profile name.
                        if (profiles.isEmpty()) {
                            synchronized(ProfileManager::class.java) {
                                var i = 0
                                while (true) {
                                    val name = ProfileManager.e(i)
                                    if (ProfileManager.b(name) == null) {
                                        // Unique name found, create a new profile with it
                                        val uuid = UUID.randomUUID().toString()
                                        val sharedPreferences = ProfileManager.b.getSharedPreferences(
                                            "profile-$uuid",
                                            Context.MODE_PRIVATE
                                        )

                                        // commit writes synchronously, so the values just written
                                        // can be read back from the same preferences a few lines
                                        // below.
                                        sharedPreferences.edit()
                                            .putString("server_address", "1.1.1.1")
                                            .commit()
                                        profile = VpnProfile()
                                        sharedPreferences.edit().putString("profile_uuid", uuid).putString("profile_name", name).commit()
                                        profile.e = sharedPreferences
                                        val uuidString = sharedPreferences.getString("profile_uuid", null)
                                        if (uuidString != null) {
                                            profile.m = UUID.fromString(
                                                uuidString
                                            )
                                        }
                                        profile.l = profile.e.getString("profile_name", null)
                                        // Registering the profile under its UUID means later
                                        // getProfiles calls return it, so the else branch reuses
                                        // it instead of creating another.
                                        ProfileManager.a[uuid] = profile
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            profile = ProfileManager.getProfiles().iterator().next()
                        }

                        // connection_type 2 routes the profile through a local SSL tunnel; any
                        // other value, or a null server field, opens the profile directly against
                        // the address stored above.
                        if ((server?.connection_type ?: 0) == 2) {

                            if (server?.ssl_ip != "") {
                                try {
                                    // nextInt(1000) returns 0 to 999, so candidate ports range
                                    // from 11999 to 12998.
                                    var random = Random().nextInt(1000) + 11999
                                    val sslIp = server.ssl_ip?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
                                        ?.toTypedArray()?.get(0)
                                    val sslPort = server.ssl_ip?.split(":".toRegex())?.dropLastWhile { it.isEmpty() }
                                        ?.toTypedArray()?.get(1)?.toInt()
                                    var sniHost: String? = ""

                                    // Pick a free local port for the SSL tunnel
                                    while (true){
                                        // Binding a ServerSocket proves the port is free at that
                                        // moment; it is closed at once so SSLHelper can take it.
                                        // The loop keeps drawing new random ports until one binds.
                                        try {
                                            val socket = ServerSocket(random)
                                            socket.close()
                                            break
                                        } catch (e: IOException) {
                                            random = Random().nextInt(1000) + 11999
                                        }
                                    }

                                    // A null site also differs from the empty string, so null is
                                    // passed through as the SNI host.
                                    if(server.site != ""){
                                        sniHost = server.site
                                    }else{
                                        // The stored "sni" value is Base64 text; it is decoded and
                                        // passed through Encryption.EncryptOrDecrypt. Any failure,
                                        // including a null result hitting the !! operator, leaves
                                        // the SNI empty instead of aborting the connection.
                                        val site = AppPreferences.store?.decodeString("sni", "") ?: ""
                                        try {
                                            val decodedBytes = android.util.Base64.decode(site, android.util.Base64.DEFAULT)
                                            val decodedSni = String(decodedBytes, Charsets.UTF_8)

                                            sniHost = Encryption.EncryptOrDecrypt(decodedSni, "YOUR_SNI_KEY")!!

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            sniHost = ""
                                        }
                                    }

                                    SSLHelper.start(
                                        sslIp,
                                        random,
                                        sslPort!!,
                                        sniHost
                                    )

                                    AppPreferences.store?.encode("selectedServerID", "127.0.0.1:$random")
                                    it.openProfile(profile)

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }else {
                                it.openProfile(profile)

                            }
                        } else {
                            it.openProfile(profile)
                        }

                    }


                    VpnProtocol.SHADOWSOCKS -> {
                        try {

                            AppPreferences.store?.encode("selected_protocol", VpnProtocol.SHADOWSOCKS.name)
                            // onAppResumed listens only when Shadowsocks was already selected.
                            OutlinePlugin.addShadowSockStateListener(it)
                            if (!server.ip.isNullOrEmpty()) {
                                it.listener?.onStatusChanged(VPNStatus.Connecting)

                                // server.config holds Base64-encoded JSON; invalid Base64 or JSON
                                // throws here and is reported by the catch as a disconnected
                                // state.
                                val jsonData = String(
                                    android.util.Base64.decode(
                                        server.config,
                                        android.util.Base64.DEFAULT
                                    ),
                                    charset("UTF-8")
                                )

                                // Parse the JSON string
                                var security = ""
                                var password = ""

                                val jsonObject = JSONObject(jsonData)

                                // Access individual properties
                                if (jsonObject.has("password")) password =
                                    jsonObject.optString("password")
                                if (jsonObject.has("security")) security =
                                    jsonObject.optString("security")

                                val ips = server.ip?.split(":")
                                val host = ips?.get(0)
                                val port = ips?.get(1)

                                // The connection is made on the manager's own scope using the IO
                                // dispatcher, so startConnect returns before Shadowsocks is
                                // actually up.
                                it.scope.launch(Dispatchers.IO) {
                                    it.connectShadowsocks(host.toString(), port.toString(), password, security, server)
                                }
                            }
                        } catch (e: Exception) {
                            it.updateConnectionState(false)
                        }
                    }

                    else -> Unit
                }

            }
        }

        /**
         * The protocol is read back from preferences, so this only stops what the last
         * startConnect saved; an empty or unknown value stops nothing.
         */
        fun stopConnect() {
            vpnManager?.let {
                val protocol = AppPreferences.getSelectedProtocol()

                if (protocol == VpnProtocol.SHADOWSOCKS) it.scope.launch {
                    it.stopShadowSocks()
                }

                if (protocol == VpnProtocol.OPENCONNECT){
                    // Nothing is torn down unless openConnectObserver and its a field are
                    // non-null, which requires startConnect or onAppResumed to have attached the
                    // observer.
                    val vpnService = it.openConnectObserver?.a
                    if (vpnService != null) {
                        // The local SSL tunnel is shut down before the VPN itself. isRunning is
                        // reset only when stop did not throw.
                        if (SSLHelper.isRunning){
                            try {
                                instance.let { it1 -> SSLHelper.stop(it1) }
                                SSLHelper.isRunning = false
                            } catch (e: Exception) {
                                android.util.Log.d("VpnClient", "Interrupt failure: $e")
                            }
                        }
                        vpnService.stopVpn()
                        ProfileManager.g()
                    }
                }
            }
        }

        fun init() {
            // Create VpnManager if it hasn't been initialized
            if (vpnManager == null) {
                // Only the first call creates a manager; later calls reuse it and bind the tunnel
                // service again.
                vpnManager = VpnManager()
            }
            vpnManager?.let {
                instance.let { it1 ->
                    // Intent filter for tunnel status changes
                    val filter = IntentFilter().apply {
                        addAction(OutlinePlugin.Action.ON_STATUS_CHANGE.value)
                        addCategory(instance.packageName)
                    }

                    // Bind to VpnTunnelService
                    val serviceIntent = Intent(instance, VpnTunnelService::class.java)
                    // BIND_AUTO_CREATE starts VpnTunnelService if it is not running; the binding
                    // is undone in onStopCleanUp or onDestroyCleanUp, which act only while
                    // serviceBound is true.
                    instance.bindService(
                        serviceIntent,
                        it.vpnServiceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                }
            }
        }

        /**
         * Listeners are reattached only for the protocol saved by the last startConnect, since
         * pausing removes them.
         */
        fun onAppResumed() {
            vpnManager?.let {

                when (AppPreferences.getSelectedProtocol()){
                    VpnProtocol.SHADOWSOCKS -> {

                        OutlinePlugin.addShadowSockStateListener(it)

                        // Initial check
                        when (VpnConnectionStore(instance).getConnectionStatus()) {
                            OutlinePlugin.ConnectionStatus.CONNECTED -> {
                                it.updateConnectionState(true)
                            }
                            else -> it.updateConnectionState(false)
                        }
                    }
                    VpnProtocol.OPENCONNECT -> {
                        it.openConnectObserver = it.observeOpenConnect(instance)
                    }
                    else -> Unit
                }

            }
        }

        /**
         * Pairs with onAppResumed: the speed monitor is cancelled and the Outline listener
         * removed, so no updates arrive while paused.
         */
        fun onPauseCleanUp() {
            vpnManager?.let {
                // Stop network speed monitor
                it.speedMonitor?.monitorJob?.cancel()

                // Remove the Outline state listener
                OutlinePlugin.removeStateListener(it)
            }
        }

        fun onDestroyCleanUp() {
            vpnManager?.let {
                if (it.serviceBound) {
                    instance.unbindService(it.vpnServiceConnection)
                    it.serviceBound = false
                }
            }
        }

        /**
         * Each connector field is set to null after it is released, so later passes skip it. The
         * inner try around unbindService keeps a failure there from skipping the unbinding of
         * vpnServiceConnection below, and the outer catch only prints the error.
         */
        fun onStopCleanUp() {
            vpnManager?.let {
                try {
                    // Detach the OpenConnect connector from its receiver, stats handler and service
                    it.openConnectObserver?.let { connector ->
                        connector.g?.let { receiver ->
                            connector.f.unregisterReceiver(receiver)
                            connector.g = null
                        }
                        connector.i?.let { handler ->
                            handler.removeCallbacks(connector.j)
                            connector.i = null
                        }
                        connector.a?.removeClient(connector.f)
                        connector.g?.let { receiver ->
                            connector.f.unregisterReceiver(receiver)
                            connector.g = null
                        }
                        connector.i?.let { handler ->
                            handler.removeCallbacks(connector.j)
                            connector.i = null
                        }
                        connector.l?.let { connection ->
                            connector.f?.let { context ->
                                try {
                                    context.unbindService(connection)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    if (it.serviceBound) {
                        instance.unbindService(it.vpnServiceConnection)
                        it.serviceBound = false
                    }
                } catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Assigned in onCreate and kept so its snapshot listener stays attached for as long as the
     * process lives.
     */
    lateinit var documentReference: DocumentReference

    /**
     * ANDROID_ID is used when present. Otherwise a UUID is built from build fields hashed with the
     * resource string, so the same device and build always give the same value.
     */
    // Context.getDeviceId(): Int (API 34) has the same signature; this String one is the app's.
    @SuppressLint("HardwareIds")
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getDeviceId(): String {

        // The app name is the second half of the fallback UUID, so apps with different names get
        // different IDs on the same hardware.
        val key = resources.getString(R.string.app_name)
        var deviceId: String?

        deviceId =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        // A non-null ANDROID_ID is returned unchanged; only a null value reaches the fallback
        // below.
        deviceId?.let { return it }

        // The concatenated build fields are hashed with String.hashCode, which gives the same
        // value in every run for the same device and build.
        val salt = Build.ID +
                Build.CPU_ABI +
                Build.MODEL +
                Build.HARDWARE +
                Build.MANUFACTURER

        // For example, salt hash 5 and key hash 7 give the UUID
        // 00000000-0000-0005-0000-000000000007, since each Int hash becomes one 64-bit half.
        try {
            return UUID(
                salt.hashCode().toLong(),
                key.hashCode().toLong()
            ).toString()
        } catch (e: Exception) {
            return UUID(salt.hashCode().toLong(), -905839116L)
                .toString()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because init() and every companion method rely on instance.
        instance = this

        // Initialize MMKV
        MMKV.initialize(this)

        FirebaseApp.initializeApp(this)
        FirebaseApp.initializeApp(this)

        documentReference = FirebaseFirestore.getInstance().collection("config")
            .document("GOiqJqUyUVv0ZaoDTEf0")

        documentReference.addSnapshotListener(DocumentChangeListener())

        // The store is opened in multi-process mode. AppPreferences.store is null until this line,
        // and every encode and decode call in this file is null-safe, so calls made earlier have
        // no effect.
        val appId = MMKV.mmkvWithID("app_prefs", MMKV.MULTI_PROCESS_MODE)
        AppPreferences.store = appId
        Log.d("AppPreferences", "MMKV initialized with ID: ${appId?.mmapID()}")


        // Calls the companion init(), which creates the VpnManager and binds VpnTunnelService with
        // this Application as the context.
        init()

        // The native libraries are loaded before ProfileManager is set up with this context.
        System.loadLibrary("openconnect")
        System.loadLibrary("stoken")

        ProfileManager.d(this)

        synchronized(FragCache::class.java) {
            val map = HashMap<Any, Any>()
        }


        OneSignal.Debug.logLevel = LogLevel.VERBOSE
        OneSignal.initWithContext(this, "YOUR_ONESIGNAL_APP_ID")

        OneSignal.Notifications.addClickListener(
            NotificationOpenedHandler(this)
        )

        // Register the foreground lifecycle listener
        OneSignal.Notifications.addForegroundLifecycleListener(
            NotificationReceivedInForgroundHandler()
        )


        // Consent must be given before OneSignal may use the device; it is set to true below only
        // when notification permission already exists.
        OneSignal.consentRequired = true

        // The permission check runs on a background coroutine that is not tied to any lifecycle,
        // so onCreate does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            val hasPermission = OneSignal.Notifications.permission

            if (hasPermission) {

                OneSignal.consentGiven = true
                OneSignal.User.pushSubscription.optIn()

                // Records that permission was granted, so other code can read the flag from the
                // shared store.
                AppPreferences.store?.encode("notification_permission_granted", true)

            } else {
                Log.d("OneSignal", "Notification permission not yet granted.")
            }


        }

    }
}
