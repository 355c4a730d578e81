/*
 * Click action that reports a server to a one-argument callback, chosen by variant. Variant 0
 * passes the Server object itself. Any other variant passes the server's ip_id as an Integer
 * instead, and uses 0 when ip_id is null.
 */
package com.sylario.android.ui.screens.components;

import com.sylario.android.model.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ServerSelectAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final Server server;

    public ServerSelectAction(Function1 callback, Server server, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.server = server;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Server server = this.server;
        Function1 callback = this.callback;
        switch (this.variant) {
            case 0: {
                callback.invoke(server);
                return unit;
            }
            default: {
                // Default for a missing id. For example, a null ip_id sends 0 and ip_id 42 sends
                // 42, so the callback gets the same value for a null id as for a real 0.
                int i = 0;
                Integer ip_id = server.getIp_id();
                if (ip_id != null) {
                    i = ip_id.intValue();
                }
                callback.invoke(Integer.valueOf(i));
                return unit;
            }
        }
    }
}
