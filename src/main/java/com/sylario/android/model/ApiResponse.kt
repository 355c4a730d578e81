/*
 * Result of four of the form POST calls: two numeric codes plus a message.
 */
package com.sylario.android.model

data class ApiResponse(
    val status_code: Int,
    val response_code: Int,
    val message: String
)
