/*
 * Pricing screen state: parsed plans, the chosen plan's SKU and a loading flag.
 */
package com.sylario.android.ui.screens.pricing

import com.sylario.android.model.InAppPackage

data class PricingUiState(
    val plans:       List<InAppPackage>,
    val selectedSku: String,
    val isLoading:   Boolean
)
