package com.sylario.android

import com.sylario.android.ssl.SSLHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.ConnectException
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.ExtendedSSLSession
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

/** The TLS relay (ssl/) against a TLS echo server on loopback with a certificate made here. */
class RelayTest {
    @Test
    fun relaysBytesOverTlsWithSniUntilStopped() {
        val dir = kotlin.io.path.createTempDirectory("relay").toFile()
        val store = File(dir, "tls.p12")
        val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
            "-alias", "tls", "-keyalg", "EC", "-dname", "CN=relay.test", "-validity", "2",
            "-keystore", store.path, "-storetype", "PKCS12", "-storepass", "changeit").inheritIO().start()
        assertEquals(0, keytool.waitFor())
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "changeit".toCharArray()) } }
        // The relay trusts the platform's default trust store: point it at the certificate.
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        val context = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, "changeit".toCharArray()) }.keyManagers, null, null)
        }
        val server = context.serverSocketFactory.createServerSocket(0)
        val sni = mutableListOf<String>()
        val echo = Thread {
            repeat(2) {
                (server.accept() as SSLSocket).use { s ->
                    s.startHandshake()
                    sni += (s.session as ExtendedSSLSession).requestedServerNames.map { (it as SNIHostName).asciiName }
                    val buf = ByteArray(64)
                    val n = s.inputStream.read(buf)
                    s.outputStream.write(buf, 0, n); s.outputStream.flush()
                }
            }
        }.apply { start() }
        val localPort = ServerSocket(0).use { it.localPort }
        try {
            SSLHelper.start("127.0.0.1", localPort, server.localPort, "relay.test")
            val thread = SSLHelper.sslThread
            // Each connection to the relay gets its own TLS connection (OpenConnect opens several).
            for (message in listOf("ping\u0007", "again")) connect(localPort).use { c ->
                c.soTimeout = 10_000
                c.getOutputStream().write(message.toByteArray())
                val reply = ByteArray(5)
                var read = 0
                while (read < 5) read += c.getInputStream().read(reply, read, 5 - read).also { assertTrue(it > 0) }
                assertEquals(message, String(reply))
            }
            echo.join(5_000)
            assertEquals(listOf("relay.test", "relay.test"), sni)

            SSLHelper.stop(null)
            thread.join(5_000)
            assertFalse(thread.isAlive || SSLHelper.isRunning)
            assertTrue(runCatching { Socket("127.0.0.1", localPort).close() }.exceptionOrNull() is ConnectException)
        } finally {
            SSLHelper.stop(null)
            server.close()
            dir.deleteRecursively()
        }
    }

    /** The relay binds its port on its own thread: retry until it listens. */
    private fun connect(port: Int): Socket {
        repeat(50) { runCatching { return Socket("127.0.0.1", port) }; Thread.sleep(100) }
        return Socket("127.0.0.1", port)
    }
}
