/*
 * Connects to Play Billing when created, loads the configured subscription products and the
 * subscriptions already owned, and exposes everything through one UI state flow. A purchase passed
 * to handlePurchase is first saved as pending in AppPreferences and then sent to the backend by
 * verifyPurchaseWithBackend. If the backend accepts it, the pending flag is cleared, purchases are
 * queried again, and performLogin signs in with the stored credentials to refresh the saved
 * account fields. The verificationAllowed flag works as a lock so that only one verification can
 * run at a time.
 */
package com.sylario.android.ui.screens.pricing

import android.app.Application
import android.util.Base64
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.onesignal.OneSignal
import com.sylario.android.VpnApp
import com.sylario.android.model.Encryption
import com.sylario.android.repository.AuthRepository
import com.sylario.android.repository.SubscriptionRepository
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.NetworkUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BillingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * True means a verification may start. It is set to false on entry and set back to true only
     * when the backend rejects the purchase, the call fails or an exception is thrown. After a
     * successful verification, later calls return at once for as long as this view model lives.
     */
    var verificationAllowed = true
    internal val subscriptionRepository: SubscriptionRepository = SubscriptionRepository()
    /**
     * Public and writable so that billing callbacks and ProductDetailsResultHandler can update it,
     * while screens read uiState, the read-only view of the same flow.
     */
    val mutableUiState = MutableStateFlow(BillingUiState())
    val uiState = mutableUiState.asStateFlow()

    internal val billingClient: BillingClient
    internal val skuList: List<String>

    init {
        // Purchase updates reported by Play go to a BillingListener built around this view model,
        // and pending purchases are enabled for one-time products.
        billingClient = BillingClient.newBuilder(application)
            .setListener(BillingListener(this)).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
        // The connection is asynchronous, and the product and purchase queries start only after
        // setup reports OK.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("BillingViewModel", "BillingClient setup successful.")
                    queryAvailableProducts(skuList)
                    queryActivePurchases()
                } else {
                    Log.e("BillingViewModel", "BillingClient setup failed: ${billingResult.debugMessage}")
                    // On a failed setup only the error is shown, so the product details stay at
                    // their initial value.
                    mutableUiState.update { it.copy(error = "Could not connect to billing service.") }
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w("BillingViewModel", "BillingClient disconnected. Retrying...")
            }
        })
        // A missing preference becomes an empty string.
        val skuIdsString = AppPreferences.store?.decodeString("skuIdsAndroid", null) ?: ""
        // Splits on commas with no trimming: "a,b" gives ["a", "b"], and "" gives a one-element
        // list holding an empty string.
        skuList = skuIdsString.split(",")
    }

    /**
     * Builds one subscription entry per id and sends the result to a new BillingListener.
     */
    fun queryAvailableProducts(skuList: List<String>) {
        viewModelScope.launch {
            val products = skuList.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            billingClient.queryProductDetailsAsync(params, BillingListener(this@BillingViewModel))
        }
    }

    /**
     * Asks for the subscriptions the user currently owns; it runs after setup and again after a
     * successful verification.
     */
    fun queryActivePurchases() {
        viewModelScope.launch {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()

            billingClient.queryPurchasesAsync(params, BillingListener(this@BillingViewModel))
        }
    }

    fun verifyPurchaseWithBackend(transId: String, price: String, productId: String?) {
        // The check for the lock is the first thing we do.
        if (!verificationAllowed) {
            return
        }
        // Lock it; it is released again only when verification fails.
        verificationAllowed = false

        viewModelScope.launch {
            // Clears any earlier error so that only this attempt's outcome is shown.
            mutableUiState.update { it.copy(isLoading = true, error = null) }
            try{
                // The payment endpoint is stored encoded; when the value is empty, the empty
                // string is passed through unchanged.
                val encryptedURL = AppPreferences.store?.decodeString("paymentURL", "")?: ""
                var decodedBytes: String? = encryptedURL
                if (encryptedURL.isNotEmpty()) {
                    // The stored value is Base64-decoded and then run through
                    // Encryption.EncryptOrDecrypt with a fixed key to get the endpoint.
                    decodedBytes = Base64.decode(encryptedURL, Base64.DEFAULT).let { String(it) }
                    decodedBytes = Encryption.EncryptOrDecrypt(decodedBytes, "Ts(Trjslas")
                }

                // Arguments in order: endpoint, stored user name, price, transaction id, an empty
                // field and a fixed "3".
                subscriptionRepository.verifyPurchase(
                    decodedBytes ?: "",
                    AppPreferences.getUserName() ?: "",
                    price,
                    transId,
                    "",
                    "3"
                ).onSuccess { response ->

                    if (response.response_code == 1) {
                        // On acceptance the product id is kept, the pending flag is cleared, and
                        // isLoading stays true until performLogin updates the state.
                        AppPreferences.store?.encode("purchased_product_id", productId)
                        AppPreferences.store?.encode("is_purchase_pending", false)
                        queryActivePurchases()

                        // Logs in again with the stored credentials so that the saved account
                        // fields reflect the new subscription.
                        performLogin(AppPreferences.getUserName()?: "", AppPreferences.store?.decodeString("password", null)?:"")

                    } else {
                        // The lock is released so the user can try verifying again.
                        verificationAllowed = true
                        // Show error message for failed verification.
                        mutableUiState.update { it.copy(isLoading = false, error = response.message) }
                    }
                }.onFailure { error ->
                    verificationAllowed = true
                    // Falls back from the localized message to the plain message, then to a fixed
                    // text.
                    val errorMessage = error.localizedMessage ?: error.message ?: "An unknown error occurred during verification."
                    mutableUiState.update { it.copy(isLoading = false, error = errorMessage) }
                }
            } catch (e: Exception) {
                // Catches errors raised outside the Result chain, for example Base64.decode
                // throwing IllegalArgumentException on a malformed stored value.
                verificationAllowed = true
                val errorMessage = e.localizedMessage ?: "Unexpected application error"
                mutableUiState.update { it.copy(isLoading = false, error = errorMessage) }
            }
        }
    }

    /**
     * A purchase from Play: it is stored as pending (HomeScreen retries a pending one on its next
     * start) and then verified with the backend.
     */
    fun handlePurchase(signature: String, originalJson: String, productId: String?) {
        // Rebuilds the Play purchase object from its raw JSON and signature.
        val purchase = Purchase(originalJson, signature)
        // When Play gives no order id, the purchase token serves as the transaction id.
        val transId = purchase.orderId ?: purchase.purchaseToken
        // The price shown to the user for this product, or empty if the id is null or its details
        // have not loaded.
        val price = productId?.let { uiState.value.productDetails[it]?.formattedPrice } ?: ""
        // These are written before verification starts, so a pending purchase survives if the app
        // stops mid-call.
        AppPreferences.store?.encode("is_purchase_pending", true)
        AppPreferences.store?.encode("pending_purchased_transaction_id", transId)
        AppPreferences.store?.encode("pending_purchased_price", price)
        AppPreferences.store?.encode("purchased_product_id", productId)
        verifyPurchaseWithBackend(transId, price, productId)
    }

    fun performLogin(username: String, password: String) {
        val authRepository = AuthRepository()
        // The connectivity check runs before any coroutine starts; when offline, loading ends and
        // any success message is cleared.
        if (!NetworkUtils.isNetworkAvailable(VpnApp.instance)) {
            mutableUiState.update { it.copy(isLoading = false, error = "No internet connection.", successMessage = null) }
            return
        }
        viewModelScope.launch {
            mutableUiState.update { it.copy(isLoading = true) }

            // If OneSignal throws, the saved push token is used instead, and a null id is sent as
            // an empty string.
            val playerID = try {
                OneSignal.User.pushSubscription.id
            } catch (e: Exception) {
                AppPreferences.store?.decodeString("push_token", null)
            }
            Log.d("onesignal playerID: ", playerID.toString())

            val strDeviceInfo = AppPreferences.getConfigUrl() ?: ""

            // Every value the flow emits is handled, and each accepted one rewrites the stored
            // account fields.
            authRepository.loginUser(strDeviceInfo, username, password, playerID?:"")
                .collect { response ->
                    if (response?.response_code == 1) {
                        // Success text for the screen; storing the credentials and account fields
                        // marks the user as logged in.
                        mutableUiState.update { it.copy(isLoading = false, successMessage = "Subscription activated!")  }
                        AppPreferences.store?.encode("is_logged_in", true)
                        AppPreferences.store?.encode("user_name", username)
                        AppPreferences.store?.encode("password", password)
                        AppPreferences.store?.encode("user_type", response.user_type)
                        AppPreferences.store?.encode("user_status", response.user_status)
                        AppPreferences.store?.encode("expire_in_days", response.expire_in_days)
                        AppPreferences.store?.encode("validity_date", response.validity_date)
                        AppPreferences.store?.encode("expired_at", response.expired_at)
                        AppPreferences.store?.encode("contact_email", response.contact_email)
                        AppPreferences.store?.encode("is_user_verified", response.is_verified)
                        AppPreferences.store?.encode("should_auto_logout", false)
                        AppPreferences.saveFilteredServers(response)
                    }else{

                        // A null response clears loading and sets the error to null.
                        mutableUiState.update { it.copy(isLoading = false, error = response?.message) }
                    }
                }
        }
    }

    override fun onCleared() {
        // The connection is ended only if it is ready.
        if (billingClient.isReady) billingClient.endConnection()
    }
}
