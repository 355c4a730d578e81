/*
 * Stand-in for the OpenConnect engine's UI connector (app.openconnect.core.VPNConnector): the
 * engine isn't served. It binds to the app's OpenVpnService, listens for its status broadcasts,
 * reads its traffic counters once a second while connected, and calls a(service) on each change.
 * Only the fields the app reads.
 */
package app.openconnect.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.sylario.android.service.OpenVpnService;

public abstract class VPNConnector {
    /** Traffic counters read from the service. */
    public static class VPNStats {
        public long rxBytes;
        public long txBytes;
    }

    /** The bound service, null until bound. */
    public OpenVpnService a;
    /** Traffic counters, valid once e is set. */
    public final VPNStats d = new VPNStats();
    public boolean e;
    public final Context f;
    /** Status broadcast receiver, registered on f. */
    public BroadcastReceiver g;
    /** Stats timer, running j once a second while connected. */
    public Handler i;
    public final Runnable j;
    public ServiceConnection l;
    private boolean ticking;

    public VPNConnector(Context context) {
        f = context;
        l = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (!(binder instanceof OpenVpnService.LocalBinder)) {
                    return;
                }
                a = ((OpenVpnService.LocalBinder) binder).getService();
                a.addClient(f);
                update();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                a = null;
                e = false;
            }
        };
        f.bindService(new Intent(f, OpenVpnService.class), l, Context.BIND_AUTO_CREATE);

        g = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update();
            }
        };
        ContextCompat.registerReceiver(f, g, new IntentFilter(OpenVpnService.ACTION_VPN_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED);

        i = new Handler(Looper.getMainLooper());
        j = new Runnable() {
            @Override
            public void run() {
                ticking = false;
                OpenVpnService service = a;
                if (service != null && service.currentState() == OpenVpnService.CONNECTED) {
                    update();
                }
            }
        };
    }

    /** Reads the counters, calls a(service) and, while connected, schedules the next reading. */
    private void update() {
        OpenVpnService service = a;
        if (service == null) {
            return;
        }
        d.rxBytes = service.rxBytes;
        d.txBytes = service.txBytes;
        e = true;
        a(service);
        Handler handler = i;
        if (handler != null && !ticking && service.currentState() == OpenVpnService.CONNECTED) {
            ticking = true;
            handler.postDelayed(j, 1000);
        }
    }

    /** Called on the main thread after each status change and each stats refresh. */
    public abstract void a(OpenVpnService service);
}
