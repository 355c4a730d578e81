package com.sylario.android.ssl;

public class SSLHelper {

    public static TcpSSLThread sslThread = null;
    public static boolean running = false;

    public static void start(String remoteHost, int local_port, int remote_port, String servername ) {
        sslThread = new TcpSSLThread();

        sslThread.acceptedCount = 0;
        sslThread.trustManagers = null;
        sslThread.localPort = local_port;
        sslThread.remoteHost = remoteHost;
        sslThread.remotePort = remote_port;
        sslThread.serverName = servername;
        sslThread.start();
        running = true;
    }
}
