/*
 * Builds the pricing screen's plan list from two comma-separated preference strings and tracks
 * which plan SKU is selected. init parses the plans once and publishes them through state, and
 * selectPlan changes only the selected SKU. Purchases are launched through the shared
 * BillingViewModel's billing client.
 */
package com.sylario.android.ui.screens.pricing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingFlowParams
import com.sylario.android.VpnApp
import com.sylario.android.model.InAppPackage
import com.sylario.android.utils.AppPreferences
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SubscriptionViewModel(
    val billingViewModel:BillingViewModel
):ViewModel() {
    private val mutableState=MutableStateFlow(PricingUiState(
        plans=emptyList(),selectedSku="one_year",isLoading=false))
    val state:StateFlow<PricingUiState> = mutableState.asStateFlow()

    // Each entry has the form "<title>:<price>"; the SKU is taken from the same position in skuIdsList
    private fun parsePackage(dataString: String, index: Int, skuIdsList: List<String>): InAppPackage? {
        // An entry with fewer than two parts returns null. Any exception is printed and also
        // yields null, so mapIndexedNotNull skips the bad entry instead of failing the whole list.
        try {
            val parts = dataString.split(":")
            if (parts.size < 2) return null

            val rawTitle = parts[0].trim()
            // An unparsable price becomes 0.0 rather than dropping the entry; text after a second
            // colon is ignored.
            val rawPrice = parts[1].trim().toDoubleOrNull() ?: 0.0

            // "Monthly" is matched exactly before the contains check and gives 1. "6 Months"
            // contains "Month", and its digits give 6. A title like "Weekly" falls back to 1.
            val months: Int = when {
                rawTitle.equals("Monthly", ignoreCase = true) -> 1
                rawTitle.equals("Yearly",  ignoreCase = true) -> 12
                rawTitle.contains("Month", ignoreCase = true) ->
                    rawTitle.filter { it.isDigit() }.toIntOrNull() ?: 1
                else -> 1
            }

            val duration: String = when {
                rawTitle.equals("Monthly", ignoreCase = true) -> "Billed $rawTitle"
                rawTitle.equals("Yearly",  ignoreCase = true) -> "Billed $rawTitle"
                else                                          -> "Billed for $rawTitle"
            }


            // "Yearly:59.99" gives 59.99 / 12 = 4.9992, shown as "5.00". "Monthly:10" gives 10.0,
            // a whole number, shown as "10". The guard matters only when a title's digits give 0
            // months.
            val perMonthPrice = if (months > 0) rawPrice / months else rawPrice
            val formattedPrice: String = if (perMonthPrice % 1.0 == 0.0) {
                "${perMonthPrice.toInt()}"
            } else {
                "%.2f".format(Locale.US, perMonthPrice)
            }

            // An index past the end of the SKU list gives an empty SKU instead of an exception.
            val skuId = if (index >= 0 && index < skuIdsList.size) skuIdsList[index] else ""
            val isBest = months == 12
            val savingsText = when (months) {
                1    -> "Pay monthly, cancel anytime"
                12   -> "Pay yearly, save more"
                else -> "Billed every $months months"
            }
            // id carries the month count, which init uses to pick the 12-month plan as the
            // default.
            return InAppPackage(
                id               = months,
                name             = duration,
                price            = "$$formattedPrice",
                sku_ids          = skuId,
                feature_title    = "/Month",
                highlighted_text = if (isBest) "Best Sell" else "",
                sub_title        = savingsText,
                should_show      = true
            )

        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
    init {
        val dataString=AppPreferences.getAndroidPrice()
        val skuId=AppPreferences.getAndroidSku()
        // If either preference is missing or empty, plans stay empty and selectedSku keeps
        // "one_year".
        if(dataString.isNullOrEmpty()||skuId.isNullOrEmpty())
            mutableState.update{it.copy(isLoading=false)}
        else {
            val skuList=skuId.split(",")
            // mapIndexedNotNull keeps each entry's original index, so a skipped entry does not
            // shift later SKUs out of line.
            val parsedList = dataString.split(",")
                .mapIndexedNotNull { index, sku -> parsePackage(sku, index, skuList) }
            // The 12-month plan's SKU is preferred, then the first plan's, then an empty string.
            // This replaces the initial "one_year".
            mutableState.update{it.copy(
                plans       = parsedList.toList(),
                selectedSku = parsedList.firstOrNull{it.id == 12}?.sku_ids
                    ?: parsedList.firstOrNull()?.sku_ids ?: ""
            )}

        }
    }
    fun selectPlan(sku: String) {
        mutableState.update { it.copy(selectedSku = sku) }
    }

    // Starts Play's purchase sheet for the plan; the result arrives in BillingListener.
    fun launchPurchase(context: Context, details: ProductDetailsWrapper) {
        // With no subscription offers, an empty offer token is passed.
        val offerToken = details.productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details.productDetails).setOfferToken(offerToken).build()
        )).build()
        // context must be an Activity, otherwise this cast throws ClassCastException.
        billingViewModel.billingClient.launchBillingFlow(context as Activity, params)
    }
    fun openUrl(url:String){
        Intent(Intent.ACTION_VIEW,Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The application object starts the activity, hence FLAG_ACTIVITY_NEW_TASK. If no app
            // can handle the URL, startActivity throws ActivityNotFoundException.
            VpnApp.instance.startActivity(this)
        }
    }
}
