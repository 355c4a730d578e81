package com.sylario.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.sylario.android.ui.screens.pricing.BillingListener
import com.sylario.android.ui.screens.pricing.BillingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pricing and purchase verification. Plan parsing rules: the rule tests. */
@RunWith(RobolectricTestRunner::class)
class PricingTest {
    @get:Rule(order = 0) val host = HostRule()
    @get:Rule(order = 1) val app = createAndroidComposeRule<MainActivity>()

    /** The plans come from the stored price and SKU strings; Play Billing answers unavailable (unpaid). */
    @Test
    fun pricingShowsConfiguredPlans() {
        app.logIn()
        app.tap("Plans")
        // "Plans" twice: first the bottom tab, then the entry of the same name on the profile.
        app.click("Plans")
        app.waitFor("Billed Monthly")
        // $5.00 is the yearly 59.99 over 12 months, 4.999, rounded to cents.
        assertTrue(app.texts().containsAll(listOf("$9.99", "Billed Yearly", "$5.00")))
        app.waitFor("Could not connect to billing service.")
    }

    /** A purchase from Play is recorded with the backend, and the re-login makes the user premium. */
    @Test
    fun purchaseIsRecordedAndUserBecomesPremium() {
        app.logIn()
        val billing = BillingViewModel(VpnApp.instance)
        // In Play's purchase JSON, purchaseState 0 means purchased. The orderId is different from
        // HomeTest's pending one.
        val json = """{"orderId":"GPA.3333-0000-0000-00042","packageName":"com.sylario.android",""" +
            """"productId":"one_month","purchaseState":0,"purchaseToken":"token-42","acknowledged":true}"""
        // Called on the UI thread, where Play Billing delivers purchase updates.
        app.runOnUiThread {
            BillingListener(billing).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(), listOf(Purchase(json, "signature")))
        }
        app.await { billing.uiState.value.successMessage != null }
        assertEquals(2, store.decodeInt("user_type", 0))
        assertFalse(store.decodeBool("is_purchase_pending", true))
    }
}
