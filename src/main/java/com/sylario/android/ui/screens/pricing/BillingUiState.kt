package com.sylario.android.ui.screens.pricing

data class BillingUiState(
    val productDetails: Map<String, ProductDetailsWrapper>,
    val hasActiveSubscription: Boolean,
    val isLoading: Boolean,
    val error: String?,
    val successMessage: String?)
