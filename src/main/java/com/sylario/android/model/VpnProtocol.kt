/*
 * Ties each protocol option to an integer apiType, with ALL mapped to zero.
 */
package com.sylario.android.model

enum class VpnProtocol(val apiType: Int) {
    ALL(0),
    OPENCONNECT(2),
    SHADOWSOCKS(4)
}
