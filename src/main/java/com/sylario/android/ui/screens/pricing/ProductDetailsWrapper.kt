/*
 * Pairs ProductDetails with the first offer's first-phase price, or an empty string when either is
 * absent.
 */
package com.sylario.android.ui.screens.pricing

import com.android.billingclient.api.ProductDetails

data class ProductDetailsWrapper(
    val productDetails: ProductDetails,
    val formattedPrice: String = productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice.orEmpty()
)
