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
import java.net.ServerSocket
import kotlin.concurrent.thread

/**
 * Job 6's connect and disconnect through VpnApp.startConnect/stopConnect, with the traffic figures:
 * a premium user reopens the app with one stored server, which points at a local TCP server
 * (the tunnel stand-ins count a server that accepts the connection as connected).
 */
@RunWith(RobolectricTestRunner::class)
class VpnJobsTest {
    private val server = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())

    @get:Rule(order = 0) val host = HostRule {
        store.encode("is_logged_in", true)
        store.encode("user_status", 1)
        store.encode("user_type", 2)
        store.encode("servers_list", """[{"ip_id":1,"ipName":"Local - Loopback","countryName":"Germany",""" +
            """"countryCode":"276","ip":"127.0.0.1:${server.localPort}","type":2,"platform":"android",""" +
            """"connection_type":1,"ssl_ip":"","site":"",""" +
            """"config":"eyJwYXNzd29yZCI6ICJzZWNyZXQiLCAic2VjdXJpdHkiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSJ9"}]""")
    }
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @After
    fun closeServer() = server.close()

    /** Accepts one client and sends it [bytes] bytes, keeping the connection open. */
    private fun serve(bytes: Int) = thread(isDaemon = true) {
        runCatching { server.accept().getOutputStream().apply { write(ByteArray(bytes)); flush() } }
    }

    /** Both tunnel services answer binds (Robolectric creates no bound services); VPN permission granted. */
    private fun <T : VpnService> bindable(type: Class<T>): T {
        val service = Robolectric.buildService(type).create().get()
        val app = VpnApp.instance
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, type), ComponentName(app, type), service.onBind(Intent()))
        return service
    }

    private fun prepare(): OpenVpnService {
        ShadowVpnService.setPrepareResult(null)
        bindable(VpnTunnelService::class.java)
        return bindable(OpenVpnService::class.java).also { VpnApp.init() }
    }

    /** OpenConnect: connect (through GrantPermissionsActivity and the service), traffic figures, disconnect. */
    @Test
    fun openConnectConnectsShowsTrafficAndDisconnects() {
        val service = prepare()
        serve(2000)
        app.waitFor("Local - Loopback")
        app.click("Connect")
        val grant = startedActivities().last { it.component?.className == GrantPermissionsActivity::class.java.name }
        Robolectric.buildActivity(GrantPermissionsActivity::class.java, grant).create()
        val start = generateSequence { shadowOf(VpnApp.instance).nextStartedService }
            .first { it.hasExtra("com.sylario.android.UUID") }
        service.onStartCommand(start, 0, 1)
        app.waitFor("Connected")
        app.waitFor("2.0 kB")
        app.click("Disconnect")
        app.waitFor("Not protected")
        assertEquals("OPENCONNECT", store.decodeString("selected_protocol", null))
    }

    /** Without VPN permission, connecting asks for it: the system's consent screen is started for a result. */
    @Test
    fun connectAsksForVpnPermission() {
        val consent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        ShadowVpnService.setPrepareResult(consent)
        app.waitFor("Local - Loopback")
        app.click("Connect")
        app.await { startedActivities().any { it.component == consent.component } }
        assertEquals("Not protected", app.texts().first())
    }
}

/** Shadowsocks (server type 4) through the Outline tunnel service: connect and disconnect. */
@RunWith(RobolectricTestRunner::class)
class ShadowsocksJobTest {
    private val server = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())

    @get:Rule(order = 0) val host = HostRule {
        store.encode("is_logged_in", true)
        store.encode("user_status", 1)
        store.encode("user_type", 2)
        store.encode("servers_list", """[{"ip_id":1,"ipName":"Local - Loopback","countryName":"Germany",""" +
            """"countryCode":"276","ip":"127.0.0.1:${server.localPort}","type":4,"platform":"android",""" +
            """"config":"eyJwYXNzd29yZCI6ICJzZWNyZXQiLCAic2VjdXJpdHkiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSJ9"}]""")
    }
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    @After
    fun closeServer() = server.close()

    @Test
    fun shadowsocksConnectsAndDisconnects() {
        ShadowVpnService.setPrepareResult(null)
        val service = Robolectric.buildService(VpnTunnelService::class.java).create().get()
        val context = VpnApp.instance
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent(context, VpnTunnelService::class.java), ComponentName(context, VpnTunnelService::class.java), service.onBind(Intent()))
        VpnApp.init()
        thread(isDaemon = true) { runCatching { server.accept() } }
        app.waitFor("Local - Loopback")
        app.click("Connect")
        app.waitFor("Connected")
        app.click("Disconnect")
        app.waitFor("Not protected")
        assertEquals("SHADOWSOCKS", store.decodeString("selected_protocol", null))
    }
}
