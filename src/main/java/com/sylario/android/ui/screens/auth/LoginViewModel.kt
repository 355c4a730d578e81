/*
 * Runs the login screen. It registers itself with OneSignal for push-subscription and permission
 * changes, keeps the current push ID in AppPreferences.store, and exposes one UI state flow. Each
 * action sets that flow to Loading and then to Success, Error or ResendVerificationSuccess. login
 * sends the credentials and the push ID to AuthRepository; when the response is a success it
 * copies the account fields into the store and schedules a one-time AutoLogout job.
 * resendVerificationEmail builds its URL from a stored encoded value and reports the repository's
 * answer through the same flow.
 */
package com.sylario.android.ui.screens.auth

import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.onesignal.notifications.IPermissionObserver
import com.onesignal.user.subscriptions.IPushSubscriptionObserver
import com.onesignal.user.subscriptions.PushSubscriptionChangedState
import com.sylario.android.VpnApp
import com.sylario.android.model.Encryption
import com.sylario.android.repository.AuthRepository
import com.sylario.android.utils.AppPreferences
import com.sylario.android.utils.AutoLogout
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Implements both OneSignal observer interfaces so the SDK calls back into this instance; the
 * registration is done in init.
 */
class LoginViewModel : ViewModel(), IPushSubscriptionObserver, IPermissionObserver {

    private val authRepository = AuthRepository()

    /**
     * Only this class writes the mutable flow, so screens reading uiState see state change only
     * through the methods below.
     */
    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * These flows hold the screen's input; login takes its values as arguments and does not read
     * them.
     */
    val email = MutableStateFlow("")
    val password = MutableStateFlow("")

    init {
        OneSignal.User.pushSubscription.addObserver(this)
        OneSignal.Notifications.addPermissionObserver(this)

        // Capture initial token
        val playerId = OneSignal.User.pushSubscription.id
        // This only seeds the stored ID; onPushSubscriptionChange rewrites it whenever the SDK
        // reports a new ID.
        AppPreferences.store?.encode("push_token", playerId)

        // requestPermission suspends, so it runs in viewModelScope; the user's answer comes back
        // through onNotificationPermissionChange.
        viewModelScope.launch {
            OneSignal.Notifications.requestPermission(true)
        }
    }

    /**
     * A grant gives consent and opts the subscription in. A denial opts it out and sets both
     * preference flags to false. A later grant does not set those flags back to true.
     */
    override fun onNotificationPermissionChange(granted: Boolean) {
        if (granted) {
            OneSignal.consentGiven = true
            OneSignal.User.pushSubscription.optIn()
        } else {
            AppPreferences.store?.encode("notification_permission_granted", false)
            OneSignal.User.pushSubscription.optOut()
            AppPreferences.store?.encode("notifications_enabled", false)
        }
    }

    override fun onPushSubscriptionChange(state: PushSubscriptionChangedState) {
        val currentId = state.current.id
        android.util.Log.i("OneSignal", "Push Subscription ID changed: $currentId")

        // Update MMKV if it's different
        if (AppPreferences.store?.decodeString("push_token", null) != currentId) {
            AppPreferences.store?.encode("push_token", currentId)
        }

    }

    fun login(email: String, password: String) {
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading

            // 1. Get the current OneSignal ID directly from the SDK
            val onesignalId = try {
                OneSignal.User.pushSubscription.id
            } catch (e: Exception) {
                // Fall back to the stored token
                AppPreferences.store?.decodeString("push_token", null)
            }
            Log.d("onesignal playerID: ",""+onesignalId)

            // Every response the flow emits updates the state, so the last emission decides what
            // the screen shows.
            try {
                // 2. Call the repository with the new onesignalId variable
                authRepository.loginUser(
                    baseUrl = AppPreferences.getConfigUrl().orEmpty(),
                    email = email,
                    password = password,
                    onesignalId = onesignalId.orEmpty()
                ).collect { response ->


                    if (response?.response_code == 1) {
                        AppPreferences.store?.encode("is_logged_in", true)
                        AppPreferences.store?.encode("user_name", email)
                        AppPreferences.store?.encode("password", password)

                        AppPreferences.store?.encode("user_type", response.user_type)
                        AppPreferences.store?.encode("active_plan_name", response.plan_name)
                        AppPreferences.store?.encode("user_status", response.user_status)
                        AppPreferences.store?.encode("expire_in_days", response.expire_in_days)
                        AppPreferences.store?.encode("validity_date", response.validity_date)
                        AppPreferences.store?.encode("expired_at", response.expired_at)
                        AppPreferences.store?.encode("contact_email", response.contact_email)
                        AppPreferences.store?.encode("is_user_verified", response.is_verified)
                        // Resets the auto-logout flag for the session that starts now.
                        AppPreferences.store?.encode("should_auto_logout", false)

                        AppPreferences.saveFilteredServers(response)

                        val bannerData = response.banner_data
                        // The banner key is removed when the response has none, so a banner from
                        // an earlier login does not stay.
                        if(bannerData == null) AppPreferences.store?.remove("app_banner_data") else  AppPreferences.store?.encode("app_banner_data",Gson().toJson(bannerData))

                        val context = VpnApp.instance
                        // The job runs after 12 hours with no constraints; if it asks to retry,
                        // the delay grows linearly from 10 seconds.
                        val logoutRequest = OneTimeWorkRequestBuilder<AutoLogout>()
                            .setInitialDelay(12, TimeUnit.HOURS)
                            .setConstraints(Constraints.NONE)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.MILLISECONDS)
                            .addTag("AutoLogout").build()
                        // Unique work with REPLACE means a new login cancels any pending
                        // AutoLogout and restarts the 12-hour countdown, so at most one is queued.
                        WorkManager.getInstance(context.applicationContext)
                            .enqueueUniqueWork("AutoLogout", ExistingWorkPolicy.REPLACE, logoutRequest)
                        _uiState.value = LoginUiState.Success
                    } else {
                        // A missing response gives code 0 and the generic message; the unverified
                        // flag is set only when the field is explicitly true.
                        val responseCode = response?.response_code ?: 0
                        val isUnverified = response?.is_required_email_verified == true
                        val errorMessage =
                            response?.message ?: "Login failed. Please check your credentials."

                        _uiState.value = LoginUiState.Error(
                            message = errorMessage,
                            isEmailNotVerified = isUnverified,
                            responseCode = responseCode
                        )
                    }

                }
            } catch (e: Exception) {
                _uiState.value = LoginUiState.Error(
                    message = e.message ?: "An error occurred. Please try again.",
                    isEmailNotVerified = false,
                    responseCode = 0
                )
            }
        }
    }

    fun resendVerificationEmail(email: String) {
        viewModelScope.launch {
            _uiState.value = LoginUiState.Loading

            try {
                // A missing or empty stored value leaves baseUrl as an empty string, and
                // verifyEmail receives it unchanged.
                val encodedUrl = AppPreferences.store?.decodeString("resendVerificationUrl", "")
                var baseUrl = ""
                encodedUrl?.let {
                    if (it.isNotEmpty()) {
                        val decodedBytes = Base64.decode(it, Base64.DEFAULT)
                        val serverUrl = String(decodedBytes, Charsets.UTF_8)
                        // The stored text is Base64-decoded as UTF-8 and then passed through
                        // Encryption.EncryptOrDecrypt with a fixed key; a null result becomes an
                        // empty string.
                        baseUrl = Encryption.EncryptOrDecrypt(serverUrl, "Ts(Trjslas") ?: ""
                    }
                }
                authRepository.verifyEmail(baseUrl, email).collect { response ->
                    if (response.response_code == 1) {
                        _uiState.value = LoginUiState.ResendVerificationSuccess
                    } else {
                        _uiState.value = LoginUiState.Error(
                            message = response.message,
                            isEmailNotVerified = false,
                            responseCode = response.response_code
                        )
                    }
                }
            } catch (e: Exception) {
                _uiState.value = LoginUiState.Error(
                    message = e.message ?: "An error occurred. Please try again.",
                    isEmailNotVerified = false,
                    responseCode = 0
                )
            }
        }
    }
}
