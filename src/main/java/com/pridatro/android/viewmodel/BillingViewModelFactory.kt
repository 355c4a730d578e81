/*
 * Builds BillingViewModel from the app object, and throws IllegalArgumentException for any
 * requested class that fails the assignability check.
 */
package com.pridatro.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sylario.android.VpnApp
import com.sylario.android.ui.screens.pricing.BillingViewModel

class BillingViewModelFactory(private val application: VpnApp) : ViewModelProvider.AndroidViewModelFactory(application) {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check also accepts a request for a supertype, such as ViewModel itself.
        if (modelClass.isAssignableFrom(BillingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BillingViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
