/*
 * Lists four subscription states: premium, free, expired and unknown.
 */
package com.sylario.android.model

enum class SubscriptionStatus {
    PREMIUM,
    FREE,
    EXPIRED,
    UNKNOWN
}
