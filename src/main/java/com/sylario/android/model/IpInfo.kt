package com.sylario.android.model

/**
 * Public-IP lookup reply (ip-api.com/json/); field names match its JSON keys. status is "success"
 * when the lookup worked, and query is the caller's public address.
 */
data class IpInfo(
    val status: String? = null,
    val query: String? = null
)
