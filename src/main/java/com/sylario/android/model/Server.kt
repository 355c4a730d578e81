/*
 * Holds one server record as an immutable data class, so equals, hashCode, copy and toString all
 * come from its constructor properties.
 */
package com.sylario.android.model

/**
 * Every property defaults to null, so Server() with no arguments is valid and any field may be
 * absent. The is_ flags are Int rather than Boolean, and regionId is typed Any?, so callers must
 * check and cast it.
 */
data class Server(
    val bundleName: String? = null,
    val config: String? = null,
    val connection_type: Int? = null,
    val countryCode: String? = null,//国家代码
    val countryName: String? = null,//国家名称
    val ip: String? = null,//ip
    val ipName: String? = null,
    val ip_id: Int? = null,
    val is_adblocker: Int? = null, //是否有广告拦截
    val is_fast_server: Int? = null,//是否快速链接
    val is_free: Int? = null,//是否免费
    val is_gaming: Int? = null,//是否游戏专用
    val is_loyal_user_server: Int? = null,//是否忠实用户专属
    val is_online_stream: Int? = null,//是否在线流媒体
    val lat: String? = null,
    val lng: String? = null,
    val network: Int? = null,
    val note: String? = null,//服务器备注
    val platform: String? = null,
    val priority: Int? = null,
    val regionId: Any? = null,//服务器区域
    val server_city: String? = null,//服务器城市
    val site: String? = null,
    val ssl_ip: String? = null,
    val transmission_protocol: String? = null,
    val type: Int? = null,
    val typeTxt: String? = null,
    val vpn_server_id: Int? = null,

)
