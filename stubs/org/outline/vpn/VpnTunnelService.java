/*
 * Stand-in for Outline's tunnel service (org.outline.vpn.VpnTunnelService): the Shadowsocks engine
 * isn't served. A bound service that opens the connection to the server named in the config
 * ("host", "port") and holds it until it is stopped or the server closes it. Each status change is
 * stored in VpnConnectionStore and reported to OutlinePlugin's listeners. Only the members the app
 * calls.
 */
package org.outline.vpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONObject;
import org.outline.OutlinePlugin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class VpnTunnelService extends VpnService {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final IBinder binder = new LocalBinder();
    private String activeId;
    private Socket tunnel;

    public class LocalBinder extends Binder {
        public VpnTunnelService getService() {
            return VpnTunnelService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    /** Connects (blocking) to the config's host and port; the result is reported as a status. */
    public void startConnection(String id, JSONObject config) {
        stopConnection(activeId);
        // Only a plain socket is opened, and no VPN interface is established, unlike Outline,
        // which routes device traffic through one.
        Socket socket = new Socket();
        synchronized (this) {
            activeId = id;
            tunnel = socket;
        }
        try {
            socket.connect(new InetSocketAddress(config.getString("host"), config.getInt("port")), CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            Log.e("VpnTunnelService", "Connection " + id + " failed: " + e);
            end(socket);
            return;
        }
        report(OutlinePlugin.ConnectionStatus.CONNECTED);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    while (in.read(buffer) != -1) {
                        // The server's data is read until it closes the connection.
                    }
                } catch (IOException e) {
                    Log.e("VpnTunnelService", "Connection lost: " + e);
                }
                end(socket);
            }
        }, "outline-tunnel").start();
    }

    public synchronized boolean isConnectionActive(String id) {
        return id != null && id.equals(activeId) && tunnel != null && tunnel.isConnected() && !tunnel.isClosed();
    }

    public void stopConnection(String id) {
        Socket socket;
        synchronized (this) {
            if (id == null || !id.equals(activeId)) {
                return;
            }
            socket = tunnel;
        }
        end(socket);
    }

    /** Closes socket and reports DISCONNECTED if it is still the active tunnel. */
    private void end(Socket socket) {
        synchronized (this) {
            if (tunnel != socket) {
                return;
            }
            tunnel = null;
            activeId = null;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        report(OutlinePlugin.ConnectionStatus.DISCONNECTED);
    }

    private void report(OutlinePlugin.ConnectionStatus status) {
        new VpnConnectionStore(this).setConnectionStatus(status);
        OutlinePlugin.onStatusChange(status);
    }

    @Override
    public void onDestroy() {
        stopConnection(activeId);
        super.onDestroy();
    }
}
