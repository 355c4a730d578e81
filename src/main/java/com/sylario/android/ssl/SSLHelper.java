/*
 * Starts and stops one loopback-to-remote TLS relay kept in static state. start builds a
 * TcpSSLThread, sets its target host, ports and server name, and runs it. stop interrupts that
 * thread and closes the static sockets that TcpSSLThread exposes, so it closes whatever the most
 * recent relay opened.
 */
package com.sylario.android.ssl;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public class SSLHelper {

    public static TcpSSLThread sslThread = null;
    public static boolean isRunning = false;

    /**
     * Each call builds a new thread and replaces sslThread. Leaving trustManagers null makes the
     * TLS context fall back to the platform's default trust.
     */
    public static void start(String remoteHost, int local_port, int remote_port, String servername ) {
        sslThread = new TcpSSLThread();

        sslThread.acceptedCount = 0;
        sslThread.trustManagers = null;
        sslThread.localPort = local_port;
        sslThread.remoteHost = remoteHost;
        sslThread.remotePort = remote_port;
        sslThread.serverName = servername;
        sslThread.start();
        isRunning = true;
    }

    /** Ends the relay thread, its listening socket and the connections it relays. */
    public static void stop(Context context) {
        if (sslThread != null) {
            sslThread.interrupt();
        }
        close(TcpSSLThread.serverSocket);
        close(TcpSSLThread.clientSocket);
        close(TcpSSLThread.tlsSocket);
        sslThread = null;
        isRunning = false;
    }

    /**
     * Null is skipped and a failed close is only logged, so stop can go through every socket even
     * if some were never opened.
     */
    public static void close(Closeable socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
