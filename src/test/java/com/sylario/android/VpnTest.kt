package com.sylario.android

import android.content.ComponentName
import android.content.Intent
import android.net.VpnService
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.sylario.android.service.OpenVpnService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.outline.vpn.VpnTunnelService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A premium user reopens the app with one stored server of [type] that points at [server], a local
 * TCP server (the tunnel stand-ins count a server that accepts the connection as connected).
 */
private fun premiumWithLocalServer(server: ServerSocket, type: Int) = HostRule {
    store.encode("is_logged_in", true)
    store.encode("user_status", 1)
    store.encode("user_type", 2)
    // The server points at the local listener's port, so connecting reaches the test's
    // ServerSocket.
    store.encode("servers_list", """[{"ip_id":1,"ipName":"Local - Loopback","countryName":"Germany",""" +
        """"countryCode":"276","ip":"127.0.0.1:${server.localPort}","type":$type,"platform":"android",""" +
        """"connection_type":1,"ssl_ip":"","site":"",""" +
        """"config":"eyJwYXNzd29yZCI6ICJzZWNyZXQiLCAic2VjdXJpdHkiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSJ9"}]""")
}

/** Grants VPN permission and lets [type] answer binds (Robolectric creates no bound services); the app binds again. */
private fun <T : VpnService> bindable(type: Class<T>): T {
    // A null prepare result means VPN permission is already granted.
    ShadowVpnService.setPrepareResult(null)
    val service = Robolectric.buildService(type).create().get()
    val app = VpnApp.instance
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        Intent(app, type), ComponentName(app, type), service.onBind(Intent()))
    // Runs the app's binding again now that the bind is answered.
    VpnApp.init()
    return service
}

/** Connect and disconnect through VpnApp.startConnect/stopConnect over OpenConnect, with the traffic figures. */
@RunWith(RobolectricTestRunner::class)
class VpnTest {
    /**
     * Port 0 picks a free port. The listener takes a backlog of 1 and is bound to loopback only.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    private var client: Socket? = null // held open: only the app may end the tunnel

    @get:Rule(order = 0) val host = premiumWithLocalServer(server, 2)
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @After
    fun closeServer() {
        client?.close()
        server.close()
    }

    /** Connect (through GrantPermissionsActivity and the service), traffic figures, disconnect. */
    @Test
    fun openConnectConnectsShowsTrafficAndDisconnects() {
        val service = bindable(OpenVpnService::class.java)
        // A daemon thread, so a pending accept cannot hold the JVM. runCatching absorbs the
        // exception when the server closes first. 2000 bytes show as "2.0 kB" in SI units.
        thread(isDaemon = true) { runCatching { client = server.accept().apply { getOutputStream().write(ByteArray(2000)) } } }
        app.waitFor("Local - Loopback")
        app.click("Connect")
        val grant = startedActivities().last { it.component?.className == GrantPermissionsActivity::class.java.name }
        // Creating this activity carries out the permission step that leads to the service start.
        Robolectric.buildActivity(GrantPermissionsActivity::class.java, grant).create()
        val start = generateSequence { shadowOf(VpnApp.instance).nextStartedService }
            .first { it.hasExtra("com.sylario.android.UUID") } // bind intents are recorded too
        // The start command is delivered by hand, since Robolectric does not run started services.
        service.onStartCommand(start, 0, 1)
        app.waitFor("Connected")
        app.waitFor("2.0 kB") // bytes received through the tunnel
        app.click("Disconnect")
        app.waitFor("Not protected")
        assertEquals("OPENCONNECT", store.decodeString("selected_protocol", null))
    }

    /** Without VPN permission, connecting asks for it: the system's consent screen is started for a result. */
    @Test
    fun connectAsksForVpnPermission() {
        val consent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        // A non-null prepare result means permission is still needed.
        ShadowVpnService.setPrepareResult(consent)
        app.waitFor("Local - Loopback")
        app.click("Connect")
        app.await { startedActivities().any { it.component == consent.component } }
        // No connection was made, so the status stays first on screen.
        assertEquals("Not protected", app.texts().first())
    }
}

/** Connect and disconnect over Shadowsocks (server type 4) through the Outline tunnel service. */
@RunWith(RobolectricTestRunner::class)
class ShadowsocksTest {
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @get:Rule(order = 0) val host = premiumWithLocalServer(server, 4)
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @After
    fun closeServer() = server.close()

    @Test
    fun shadowsocksConnectsAndDisconnects() {
        bindable(VpnTunnelService::class.java)
        // Accepting is enough, and nothing is written, so no traffic figures are checked.
        thread(isDaemon = true) { runCatching { server.accept() } }
        app.waitFor("Local - Loopback")
        app.click("Connect")
        app.waitFor("Connected")
        app.click("Disconnect")
        app.waitFor("Not protected")
        assertEquals("SHADOWSOCKS", store.decodeString("selected_protocol", null))
    }
}
