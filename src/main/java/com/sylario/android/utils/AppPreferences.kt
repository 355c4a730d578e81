/*
 * Keeps app settings in the MMKV instance held by store and reads them back with fallbacks. Every
 * access goes through store?, so until store is assigned, writes are dropped and reads return
 * their defaults or null. Lists are kept as Gson JSON strings: saveFilteredServers writes
 * servers_list, which getServersData parses back, and the split-tunnel list is parsed the same
 * way. The config URL is stored Base64-encoded and passed through Encryption.EncryptOrDecrypt on
 * read.
 */
package com.sylario.android.utils

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.sylario.android.model.Encryption
import com.sylario.android.model.LoginResponse
import com.sylario.android.model.Server
import com.sylario.android.model.SplitTunnelPackage
import com.sylario.android.model.VpnProtocol
import kotlin.text.Charsets

object AppPreferences {
    @JvmField
    var store: MMKV? = null
    fun getConfigUrl(): String? {
        val configUrlString = store?.decodeString("configUrl", "") ?: ""
        var configUrl: String? = null
        // An empty or missing value gives null; a value that is not valid Base64 makes
        // Base64.decode throw, and that is not caught here.
        if (configUrlString.isNotEmpty()) {
            configUrl = Encryption.EncryptOrDecrypt(
                String(
                    Base64.decode(configUrlString, Base64.DEFAULT),
                    Charsets.UTF_8,
                ),
                "Ts(Trjslas",
            )
        }
        return configUrl
    }

    fun saveSelectedServerId(serverId: Int?) {
        store?.encode("selected_server_id", serverId ?: 0)
    }

    fun getSelectedProtocol(): VpnProtocol {
        val selectedProtocolName = store.let {
            it?.decodeString("selected_protocol", "OPENCONNECT") ?: "OPENCONNECT"
        }
        // valueOf throws IllegalArgumentException if the stored name matches no VpnProtocol
        // constant.
        return VpnProtocol.valueOf(selectedProtocolName)
    }

    fun saveFilteredServers(response: LoginResponse) {
        try {
            // Keep servers of type 2 or 4 whose platform is "android" or "all" (case-insensitive)
            val filteredServers = response.ip_bundle.filter { server ->
                val platformMatch = server.platform?.lowercase() == "android" || server.platform?.lowercase() == "all"
                val typeMatch = server.type == 2 || server.type == 4
                typeMatch && platformMatch
            }

            // An empty match still writes "[]", so a list saved earlier is replaced rather than
            // kept.
            if (filteredServers.isNotEmpty()) {
                val serversJson = Gson().toJson(filteredServers)
                store?.encode("servers_list", serversJson)
                println("✅ Saved ${filteredServers.size} filtered servers (type 2/4, platform android)")
            } else {
                store?.encode("servers_list", "[]")
                println("⚠️ No servers found matching filter criteria")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun getServersData(): List<Server>? {
        return try {
            val gson = Gson()
            val jsonString = store?.decodeString("servers_list", null)
            // With nothing saved, decodeString gives null and Gson returns null for it; after an
            // empty save the result is an empty list instead.
            gson.fromJson(jsonString, object : TypeToken<List<Server>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getUserName(): String? {
        return store?.decodeString("user_name", null)
    }

    fun getUserType(): Int? {
        // The ?: 0 means this never returns null, though the type allows it.
        return store?.decodeInt("user_type", 0) ?: 0
    }

    fun getDisAllowedPackageList(): List<SplitTunnelPackage>{
        val packagesJson = store?.decodeString("disAllowedPackageList", "") ?: ""
        if (packagesJson.isBlank()) return emptyList()
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<SplitTunnelPackage>>() {}.type
            // A stored "null" parses to null and is mapped to an empty list.
            gson.fromJson(packagesJson, type) ?: emptyList()
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun getVpnProtocol(): VpnProtocol {
        val protocolString = store?.decodeString("vpn_protocol", VpnProtocol.ALL.toString()) ?: VpnProtocol.ALL.toString()
        val protocol = VpnProtocol.valueOf(protocolString)
        return protocol
    }

    // Plans as "<title>:<price>" entries, comma-separated, as DocumentChangeListener stores them.
    fun getAndroidPrice(): String? {
        return store?.decodeString("androidPrice", null)
    }

    // Play SKU ids, comma-separated, in the order of the price entries.
    fun getAndroidSku(): String? {
        return store?.decodeString("skuIdsAndroid", null)
    }
}
