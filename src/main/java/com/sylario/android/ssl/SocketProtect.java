/*
 * Holds the VPN service that TcpSSLThread uses to protect its sockets.
 */
package com.sylario.android.ssl;

import com.sylario.android.service.OpenVpnService;

public class SocketProtect {

    public static OpenVpnService vpnService;

    public interface IProtectSocket {
    }

}
