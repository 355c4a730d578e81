/*
 * Holds speeds, session time and ping as strings; session time and ping default to empty.
 */
package com.sylario.android.model

data class VpnState(
    val downloadSpeed: String,
    val uploadSpeed: String,
    val sessionTime: String = "",
    val ping: String = ""
)
