/*
 * Receives the three Play Billing callbacks for a BillingViewModel and folds their outcomes into
 * its mutableUiState or hands them back to the view model. Product-detail results go to
 * ProductDetailsResultHandler inside viewModelScope. Purchase updates are acknowledged if needed
 * and then passed to handlePurchase. The purchase query sets hasActiveSubscription. Response code
 * 0 is the library's OK and 1 is USER_CANCELED.
 */
package com.sylario.android.ui.screens.pricing

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BillingListener(private val viewModel: BillingViewModel):
    ProductDetailsResponseListener,
    PurchasesUpdatedListener,
    PurchasesResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult, productDetailsResult: QueryProductDetailsResult
    ) {
        // On failure only a log line is written and the UI state is left as it was.
        if (billingResult.responseCode != 0) {
            Log.e("BillingViewModel", "queryProductDetailsAsync failed: ${billingResult.debugMessage}")
        } else {
            // The handler runs as a coroutine in viewModelScope, so it is cancelled if the view
            // model is cleared first.
            viewModel.viewModelScope.launch { ProductDetailsResultHandler(productDetailsResult,viewModel).handle() }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val uiState=viewModel.mutableUiState
        // If the code is 0 but purchases is null, neither this branch nor the cancel branch
        // matches, so the generic failure message is set.
        if (billingResult.responseCode==0&&purchases!=null) {
            for(purchase in purchases) {
                val purchaseState:Int=purchase.purchaseState
                when(purchaseState) {
                    // Pending purchases are left until they complete
                    Purchase.PurchaseState.PENDING -> {}
                    else -> {
                        // The first product id is used as the plan id, or null when the purchase
                        // lists none.
                        if(purchase.isAcknowledged) {
                            val signature:String=purchase.signature
                            val originalJson:String=purchase.originalJson
                            val planId:String?=purchase.products.firstOrNull()
                            viewModel.handlePurchase(signature,originalJson,planId)
                        } else {
                            val params=AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                            val billingClient=viewModel.billingClient
                            // handlePurchase runs only when the acknowledgement returns code 0;
                            // any other result changes nothing.
                            billingClient.acknowledgePurchase(params) { ackResult ->
                                if (ackResult.responseCode==0) {
                                    viewModel.handlePurchase(purchase.signature,purchase.originalJson,purchase.products.firstOrNull())
                                }
                            }
                        }
                    }
                }
            }
        } else if(billingResult.responseCode==1) {
            uiState.update { it.copy(error="Purchase cancelled.") }
            Log.d("BillingViewModel","User cancelled the purchase flow.")
        } else {
            uiState.update { it.copy(error="Purchase failed: ${billingResult.debugMessage}") }
            Log.e("BillingViewModel","Billing error: ${billingResult.debugMessage}")
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        if(billingResult.responseCode==0) {
            // Any purchase that is not PENDING counts as active. For example, one PENDING and one
            // PURCHASED purchase gives true, while only PENDING purchases give false. On a
            // non-zero code the state is not touched.
            val active = purchases.isNotEmpty() && purchases.any { it.purchaseState!=Purchase.PurchaseState.PENDING }
            viewModel.mutableUiState.update { it.copy(hasActiveSubscription=active) }
            Log.d("BillingViewModel","User has active subscription: $active")
        }
    }
}
