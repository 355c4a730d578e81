/*
 * Immutable billing screen state that BillingListener replaces via copy; the defaults describe an
 * empty, idle screen.
 */
package com.sylario.android.ui.screens.pricing

data class BillingUiState(
    val productDetails: Map<String, ProductDetailsWrapper> = emptyMap(),
    val hasActiveSubscription: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null,
    val successMessage: String? = null)
