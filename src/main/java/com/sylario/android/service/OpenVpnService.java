package com.sylario.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;

import com.sylario.android.ssl.SSLHelper;
import com.sylario.android.ssl.SocketProtect;
import com.sylario.android.utils.AppPreferences;
import com.tencent.mmkv.MMKV;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The VPN service for one OpenConnect profile. It is started by GrantPermissionsActivity with the
 * profile's uuid, connects to the stored selectedServerID (host:port) and reports its state
 * (4 connecting, 5 connected, 6 disconnected) through a broadcast that VPNConnector listens for.
 * Stand-in for the OpenConnect engine's tunnel (its native code is not served): a plain TCP connection to the server.
 */
public class OpenVpnService extends VpnService {
    /**
     * The broadcast carries no extras; receivers read the state from currentState() on the bound
     * service.
     */
    public static final String ACTION_VPN_STATUS = "com.sylario.android.VPN_STATUS";
    public static final int CONNECTING = 4;
    public static final int CONNECTED = 5;
    public static final int DISCONNECTED = 6;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    /**
     * Written only in setState under this object's lock, and read through currentState().
     */
    public int connectionState = DISCONNECTED;
    /** When the tunnel came up; null while it is down. */
    public Date startTime;
    /** Bytes received and sent over the tunnel's connection. */
    public volatile long rxBytes;
    public volatile long txBytes;

    private final IBinder binder = new LocalBinder();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /**
     * Keyed by Context; when removeClient empties the set while disconnected, the service stops.
     */
    private final Set<Context> clients = new HashSet<>();
    /**
     * The socket of the current attempt. Every tunnel thread compares its own socket with it, so
     * callbacks from a replaced attempt do nothing.
     */
    private Socket tunnel;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared in onDestroy only while it still points to this instance.
        SocketProtect.vpnService = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds with SERVICE_INTERFACE and must get VpnService's own binder, which is
        // how onRevoke is delivered. In-app clients get LocalBinder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(getPackageName() + ".UUID");
        VpnProfile profile = uuid == null ? null : ProfileManager.a.get(uuid);
        if (profile == null) {
            Log.e("OpenVpnService", "No profile for " + uuid);
            // START_NOT_STICKY: the service is not restarted after being killed, so it never gets
            // a null intent that has no profile.
            return START_NOT_STICKY;
        }
        startVpn(profile);
        return START_NOT_STICKY;
    }

    private void startVpn(final VpnProfile profile) {
        MMKV store = AppPreferences.store;
        // A missing store or key gives "". Then lastIndexOf returns -1 and substring throws in
        // runTunnel, which is logged and ends in DISCONNECTED.
        final String target = store == null ? "" : store.decodeString("selectedServerID", "");
        final Socket socket = new Socket();
        Socket previous;
        // The swap happens under the lock, so the older thread's posted callbacks see tunnel !=
        // their socket and return.
        synchronized (this) {
            previous = tunnel;
            tunnel = socket;
            startTime = null;
            rxBytes = 0;
            txBytes = 0;
        }
        // Closing the old socket ends its blocking read, so its thread finishes.
        SSLHelper.close(previous);
        ProfileManager.c = profile;
        setState(CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                runTunnel(socket, target);
            }
        }, "openconnect-tunnel").start();
    }

    /**
     * Connects to target (host:port) and holds the connection until either side closes it. The
     * state changes run on the main thread, after the status broadcasts already queued there.
     */
    private void runTunnel(final Socket socket, String target) {
        try {
            // Split at the last colon: "vpn.example:443" gives host "vpn.example" and port 443.
            int colon = target.lastIndexOf(':');
            String host = target.substring(0, colon);
            int port = Integer.parseInt(target.substring(colon + 1));
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            // Posted to the main thread, so it runs before this attempt's later disconnect post.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (OpenVpnService.this) {
                        if (tunnel != socket) {
                            return;
                        }
                        startTime = new Date();
                    }
                    setState(CONNECTED);
                }
            });
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Only this thread writes rxBytes; volatile lets other threads see the running total.
            while ((count = in.read(buffer)) != -1) {
                rxBytes += count;
            }
        } catch (Exception e) {
            Log.e("OpenVpnService", "Tunnel to " + target + " failed: " + e);
        }
        // Reached after a clean close by the peer and after any failure.
        SSLHelper.close(socket);
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                synchronized (OpenVpnService.this) {
                    if (tunnel != socket) {
                        return;
                    }
                    tunnel = null;
                    startTime = null;
                }
                ProfileManager.g();
                setState(DISCONNECTED);
            }
        });
    }

    public synchronized int currentState() {
        return connectionState;
    }

    private void setState(int state) {
        synchronized (this) {
            connectionState = state;
        }
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(ACTION_VPN_STATUS).setPackage(getPackageName()));
    }

    /**
     * Clearing tunnel first turns the thread's own disconnect post into a no-op, so DISCONNECTED
     * is broadcast once.
     */
    public void stopVpn() {
        Socket socket;
        synchronized (this) {
            socket = tunnel;
            tunnel = null;
            startTime = null;
        }
        SSLHelper.close(socket);
        setState(DISCONNECTED);
        stopSelf();
    }

    @Override
    public void onRevoke() {
        stopVpn();
    }

    public synchronized void addClient(Context context) {
        clients.add(context);
    }

    /** The client no longer watches the service; with no clients and no tunnel it stops. */
    public synchronized void removeClient(Context context) {
        clients.remove(context);
        // While connecting or connected, the service keeps running even with no clients.
        if (clients.isEmpty() && connectionState == DISCONNECTED) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        Socket socket;
        synchronized (this) {
            socket = tunnel;
            tunnel = null;
        }
        SSLHelper.close(socket);
        // A newer instance may already have replaced the reference; only our own reference is
        // cleared.
        if (SocketProtect.vpnService == this) {
            SocketProtect.vpnService = null;
        }
        super.onDestroy();
    }

    /** For example 1536 bytes gives "1.5 kB" with si and "1.5 KiB" without. */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // Example: 1536 with base 1024 gives log ratio of about 1.06, so exp is 1.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // A value that rounds up to a whole unit (999.95 kB) is shown in the next one (1.0 MB).
        if (exp < 6 && bytes / Math.pow(unit, exp) >= unit - 0.05) exp++;
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }

    /** A duration in milliseconds as HH:MM:SS. */
    public static String formatElapsedTime(long millis) {
        // Negative input clamps to zero, and hours do not wrap: 90000000 ms gives "25:00:00".
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
