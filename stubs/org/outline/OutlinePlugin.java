/*
 * Stand-in for Outline's Cordova plugin (org.outline.OutlinePlugin): the Shadowsocks engine isn't
 * served. Holds the enums the app uses and the listeners that VpnTunnelService tells about each
 * status change. Only the members the app calls.
 */
package org.outline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OutlinePlugin {
    public enum Action {
        ON_STATUS_CHANGE("org.outline.vpn.ON_STATUS_CHANGE");

        public final String value;

        Action(String value) {
            this.value = value;
        }
    }

    public enum MessageData {
        ERROR_REPORTING_API_KEY("errorReportingApiKey");

        public final String value;

        MessageData(String value) {
            this.value = value;
        }
    }

    public enum ConnectionStatus {
        CONNECTED,
        DISCONNECTED,
        RECONNECTING,
        INVALID
    }

    public interface ShadowSockStateListener {
        void updateShadowSockState(ConnectionStatus status);
    }

    private static final List<ShadowSockStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void addShadowSockStateListener(ShadowSockStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeStateListener(ShadowSockStateListener listener) {
        listeners.remove(listener);
    }

    /** Called by VpnTunnelService when a tunnel's status changes. */
    public static void onStatusChange(ConnectionStatus status) {
        for (ShadowSockStateListener listener : listeners) {
            listener.updateShadowSockState(status);
        }
    }
}
