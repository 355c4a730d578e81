/*
 * Listens on a loopback port and, for each local client it accepts, opens a TCP connection to
 * remoteHost:remotePort, lays TLS with hostname checking and SNI over it, and hands both sockets
 * to a pair of TcpRelay threads. Sockets are passed to the VPN service in SocketProtect, when one
 * is set, to be protected. The listening socket and the latest client and TLS sockets are static
 * so SSLHelper.stop can close them; each new client overwrites clientSocket and tlsSocket. The
 * fields must be set before start, as SSLHelper.start does.
 */
package com.sylario.android.ssl;

import android.net.SSLCertificateSocketFactory;
import android.net.VpnService;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SocketChannel;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TcpSSLThread extends Thread {

    public int localPort;
    public String remoteHost;
    public int remotePort;
    public TrustManager[] trustManagers;
    /**
     * Incremented once per accepted client and read nowhere else in this class.
     */
    public int acceptedCount;
    public static ServerSocket serverSocket;

    public static Socket clientSocket;
    public static SSLSocket tlsSocket;
    /**
     * Built lazily on first use from trustManagers; changing trustManagers afterwards has no
     * effect on it.
     */
    public SSLSocketFactory socketFactory;

    public String serverName;

    /**
     * Makes a TLS SSLContext with default key managers, the given trustManagers and a new
     * SecureRandom, then caches its factory. If setup throws, the error is logged and null is
     * returned, so the next call tries again; in run, a null factory makes createSocket throw, and
     * the relay ends.
     */
    public final SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                socketFactory = sslContext.getSocketFactory();
            } catch (KeyManagementException e2) {
                e2.printStackTrace();
            } catch (NoSuchAlgorithmException e3) {
                e3.printStackTrace();
            }
        }
        return socketFactory;
    }

    /**
     * Sets the SNI name sent during the handshake. An SSLCertificateSocketFactory has its own
     * setter. For any other factory, a public setHostname(String) on the socket is looked up by
     * reflection, and any failure, including the method being absent, is ignored.
     */
    public static void setSniHostname(SSLSocketFactory sslSocketFactory, SSLSocket sslSocket, String str) {
        if (sslSocketFactory instanceof SSLCertificateSocketFactory) {
            ((SSLCertificateSocketFactory) sslSocketFactory).setHostname(sslSocket, str);
        } else {
            // Fall back to the platform socket's own setHostname, if present
            try {
                // The socket's class may not be public (Conscrypt's), so the method is made accessible.
                Method setHostname = sslSocket.getClass().getMethod("setHostname", new Class[]{String.class});
                setHostname.setAccessible(true);
                setHostname.invoke(sslSocket, new Object[]{str});
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public final void run() {
        try {
            serverSocket = new ServerSocket(localPort, 50, InetAddress.getByAddress(new byte[]{Byte.MAX_VALUE, 0, 0, 1}));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // An IOException that escapes the accept loop, for example from getting the streams for
        // the relays, is logged, and the loop starts accepting again on the same listening socket.
        while (true) {
            try {
                // The interrupt flag is checked only between clients. accept does not return on
                // interrupt, so a thread blocked there stops only when the listening socket is
                // closed.
                while (!isInterrupted()) {
                    try {
                        Socket accept = serverSocket.accept();
                        clientSocket = accept;
                        VpnService vpnService = SocketProtect.vpnService;
                        if (vpnService != null && accept != null) {
                            vpnService.protect(accept);
                        }
                        acceptedCount++;
                    } catch (SocketException e) {
                        // SSLHelper.stop closed the listening socket: the relay ends.
                        if (serverSocket.isClosed()) {
                            return;
                        }
                        e.printStackTrace();
                        // No client was accepted: nothing to relay.
                        continue;
                    }
                    try {
                        SSLSocketFactory factory = getSocketFactory();
                        // Protected before it connects, so none of the tunnel's traffic enters the VPN.
                        Socket plainSocket = SocketChannel.open().socket();
                        VpnService vpnService = SocketProtect.vpnService;
                        if (vpnService != null) {
                            vpnService.protect(plainSocket);
                        }
                        // Connects over plain TCP first and then wraps the connected socket in
                        // TLS. autoClose true means that closing the TLS socket also closes this
                        // one.
                        plainSocket.connect(new InetSocketAddress(remoteHost, remotePort));
                        SSLSocket sslSocket = (SSLSocket) factory.createSocket(plainSocket, remoteHost, remotePort, true);
                        tlsSocket = sslSocket;
                        // The server's certificate must name the host asked for (SNI, set below).
                        SSLParameters parameters = sslSocket.getSSLParameters();
                        parameters.setEndpointIdentificationAlgorithm("HTTPS");
                        sslSocket.setSSLParameters(parameters);
                        setSniHostname(factory, sslSocket, serverName);
                        tlsSocket.addHandshakeCompletedListener(new HandshakeCompletedListener() {
                            public void handshakeCompleted(HandshakeCompletedEvent handshakeCompletedEvent) {
                                handshakeCompletedEvent.getCipherSuite();
                                handshakeCompletedEvent.getSession().getProtocol();
                                String peerHost = handshakeCompletedEvent.getSession().getPeerHost();
                                handshakeCompletedEvent.getSession().getPeerPort();
                                if (peerHost != null) {
                                    try {
                                        handshakeCompletedEvent.getPeerPrincipal().toString();
                                    } catch (SSLPeerUnverifiedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        tlsSocket.setKeepAlive(true);
                        // Blocks until TLS is established. A failed handshake, or a certificate
                        // that does not match the host, throws an IOException that is caught
                        // below.
                        tlsSocket.startHandshake();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        // The relay ends: the accepted client and the listening port are released.
                        SSLHelper.close(clientSocket);
                        SSLHelper.close(serverSocket);
                        return;
                    } catch (Exception unused) {
                        Socket client = clientSocket;
                        if (client != null) {
                            client.close();
                        }
                        SSLHelper.close(serverSocket);
                        return;
                    }
                    Socket client = clientSocket;
                    if (client == null || tlsSocket == null) {
                        return;
                    }
                    // The two relays, client to server and server to client, each run on their own
                    // thread, so this loop goes straight back to accept. They hold their own
                    // stream references, so later overwrites of the static fields do not affect
                    // them.
                    new TcpRelay(client.getInputStream(), tlsSocket.getOutputStream()).start();
                    new TcpRelay(tlsSocket.getInputStream(), clientSocket.getOutputStream()).start();
                }
                serverSocket.close();
                return;
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    public TcpSSLThread() {
    }
}
