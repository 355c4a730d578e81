package com.sylario.android

import com.sylario.android.ssl.SSLHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import kotlin.concurrent.thread
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory

/**
 * The TLS relay (ssl/) against a TLS echo server on loopback with a certificate made here; under
 * Robolectric, so the relay sets SNI on Android's TLS provider (Conscrypt) as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class RelayTest {
    @Test
    fun relaysBytesOverTlsWithSniUntilStopped() {
        val dir = kotlin.io.path.createTempDirectory("relay").toFile()
        val keyStoreFile = File(dir, "tls.p12")
        // A key and certificate made for each run, valid for 2 days, with relay.test as SAN so
        // that host checks against that name pass.
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", "tls", "-keyalg", "EC", "-dname", "CN=relay.test", "-ext", "SAN=dns:relay.test", "-validity", "2",
            "-keystore", keyStoreFile.path, "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start()
        assertEquals(0, keytool.waitFor())
        val keys = KeyStore.getInstance("PKCS12").apply { keyStoreFile.inputStream().use { load(it, "changeit".toCharArray()) } }
        val context = SSLContext.getInstance("TLS").apply {
            // Null trust managers and random mean the defaults; the server only presents its own
            // key.
            init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, "changeit".toCharArray()) }.keyManagers, null, null)
        }
        val server = context.serverSocketFactory.createServerSocket(0)
        Thread {
            // Three accepts: the two relayed connections and the refused one at the end.
            // runCatching keeps a failed handshake from ending the loop.
            repeat(3) {
                runCatching { (server.accept() as SSLSocket).use { s ->
                    val buf = ByteArray(64)
                    // n is -1 if the peer closes first; write then throws, and runCatching catches
                    // it.
                    val n = s.inputStream.read(buf)
                    s.outputStream.write(buf, 0, n); s.outputStream.flush()
                } }
            }
        }.apply { isDaemon = true; start() }
        // In front of it, a plain hop that reads the ClientHello record (where SNI travels in clear).
        val front = ServerSocket(0)
        val hellos = java.util.concurrent.CopyOnWriteArrayList<String>()
        thread(isDaemon = true) {
            // Two connections, one for each message sent through this hop.
            repeat(2) {
                val client = front.accept()
                val upstream = Socket("127.0.0.1", server.localPort)
                val head = client.getInputStream().readNBytes(5)
                // A TLS record header is 5 bytes, and bytes 3 and 4 hold the length big-endian:
                // 0x01, 0x2C gives 300 bytes. "and 255" undoes Kotlin's signed bytes.
                val hello = head + client.getInputStream().readNBytes((head[3].toInt() and 255) * 256 + (head[4].toInt() and 255))
                // ISO-8859-1 maps every byte to one char, so the host name can be searched as
                // text.
                hellos += String(hello, Charsets.ISO_8859_1)
                upstream.getOutputStream().write(hello)
                thread(isDaemon = true) { runCatching { client.getInputStream().copyTo(upstream.getOutputStream()) } }
                thread(isDaemon = true) { runCatching { upstream.getInputStream().copyTo(client.getOutputStream()) } }
            }
        }
        // A free port found by opening and closing a socket; the relay binds it afterwards.
        val localPort = ServerSocket(0).use { it.localPort }
        try {
            SSLHelper.start("127.0.0.1", localPort, front.localPort, "relay.test")
            val relay = SSLHelper.sslThread
            // The relay's factory is made at its first connection, with these trust managers.
            val trust = TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers
            relay.trustManagers = trust
            // Each connection to the relay gets its own TLS connection (OpenConnect opens several).
            // Byte 7 too: the relay rewrites it in its buffer, only after sending it on.
            for (message in listOf("ping\u0007", "again")) connect(localPort).use { c ->
                c.soTimeout = 10_000
                c.getOutputStream().write(message.toByteArray())
                val reply = ByteArray(5)
                var read = 0
                // Loops because a read may return fewer than 5 bytes. A 0 or -1 fails the
                // assertion instead of spinning.
                while (read < 5) read += c.getInputStream().read(reply, read, 5 - read).also { assertTrue(it > 0) }
                assertEquals(message, String(reply))
            }
            // One ClientHello per message, and each carries the SNI name.
            assertEquals(listOf(true, true), hellos.map { it.contains("relay.test") })

            SSLHelper.stop(null)
            relay.join(5_000)
            assertFalse(relay.isAlive || SSLHelper.isRunning)
            // ConnectException: once the relay has stopped, nothing listens on the port.
            assertTrue(runCatching { Socket("127.0.0.1", localPort).close() }.exceptionOrNull() is ConnectException)

            // A certificate that names another host is refused: the client is dropped, the port released.
            SSLHelper.start("127.0.0.1", localPort, server.localPort, "other.test")
            val refusing = SSLHelper.sslThread
            refusing.trustManagers = trust
            // -1: the relay closes the client without sending any data.
            connect(localPort).use { c -> c.soTimeout = 10_000; assertEquals(-1, c.getInputStream().read()) }
            refusing.join(5_000)
            assertTrue(runCatching { Socket("127.0.0.1", localPort).close() }.exceptionOrNull() is ConnectException)
        } finally {
            SSLHelper.stop(null)
            server.close()
            front.close()
            dir.deleteRecursively()
        }
    }

    /** The relay binds its port on its own thread: retry until it listens. */
    private fun connect(port: Int): Socket {
        // 50 tries 100 ms apart, about 5 seconds. The last try is outside runCatching so its
        // exception fails the test.
        repeat(50) { runCatching { return Socket("127.0.0.1", port) }; Thread.sleep(100) }
        return Socket("127.0.0.1", port)
    }
}
