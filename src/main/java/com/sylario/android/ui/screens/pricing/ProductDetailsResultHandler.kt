/*
 * Turns a product details query result into a map from product id to ProductDetailsWrapper (a
 * later duplicate id replaces an earlier one) and replaces the view model's productDetails state
 * with that map.
 */
package com.sylario.android.ui.screens.pricing

import android.util.Log
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.flow.update

class ProductDetailsResultHandler(
    private val result: QueryProductDetailsResult,
    private val viewModel: BillingViewModel
) {
    fun handle() {
        val detailsMap = result.productDetailsList.associate {
            it.productId to ProductDetailsWrapper(it)
        }
        viewModel.mutableUiState.update { it.copy(productDetails = detailsMap) }
        Log.d("BillingViewModel", "Available products queried: $detailsMap")
    }
}
