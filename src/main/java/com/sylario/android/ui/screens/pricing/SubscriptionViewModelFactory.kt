/*
 * Lets the ViewModel framework build SubscriptionViewModel with a shared BillingViewModel, which a
 * no-argument factory cannot supply. Requests for any class that SubscriptionViewModel is not
 * assignable to throw IllegalArgumentException.
 */
package com.sylario.android.ui.screens.pricing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SubscriptionViewModelFactory(
    private val billingViewModel: BillingViewModel
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SubscriptionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return SubscriptionViewModel(billingViewModel) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
