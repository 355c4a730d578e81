/*
 * Stand-in for Outline's store of the last tunnel status (org.outline.vpn.VpnConnectionStore):
 * the Shadowsocks engine isn't served. The status is kept in a SharedPreferences file.
 */
package org.outline.vpn;

import android.content.Context;
import android.content.SharedPreferences;

import org.outline.OutlinePlugin;

public class VpnConnectionStore {
    private static final String STATUS_KEY = "connectionStatus";
    private final SharedPreferences preferences;

    public VpnConnectionStore(Context context) {
        preferences = context.getSharedPreferences("connectionStore", Context.MODE_PRIVATE);
    }

    public OutlinePlugin.ConnectionStatus getConnectionStatus() {
        String name = preferences.getString(STATUS_KEY, OutlinePlugin.ConnectionStatus.DISCONNECTED.name());
        try {
            return OutlinePlugin.ConnectionStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return OutlinePlugin.ConnectionStatus.INVALID;
        }
    }

    public void setConnectionStatus(OutlinePlugin.ConnectionStatus status) {
        preferences.edit().putString(STATUS_KEY, status.name()).commit();
    }
}
