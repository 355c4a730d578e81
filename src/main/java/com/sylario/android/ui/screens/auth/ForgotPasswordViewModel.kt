/*
 * Runs the password-reset request and publishes its progress as a ForgotPasswordUiState flow that
 * the screen collects. Each resetPassword call sets Loading and reads the reset endpoint from
 * AppPreferences.store. It turns the endpoint from Base64 into a UTF-8 string and passes that
 * through Encryption.EncryptOrDecrypt. It then maps every response the repository emits to Success
 * or Error.
 */
package com.sylario.android.ui.screens.auth

import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sylario.android.model.Encryption
import com.sylario.android.repository.AuthRepository
import com.sylario.android.utils.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ForgotPasswordViewModel : ViewModel() {
    private val authRepository = AuthRepository()

    private val _uiState = MutableStateFlow<ForgotPasswordUiState>(ForgotPasswordUiState.Idle)
    val uiState: StateFlow<ForgotPasswordUiState> = _uiState.asStateFlow()

    fun resetPassword(email: String) {
        viewModelScope.launch {
            _uiState.value = ForgotPasswordUiState.Loading

            val store = AppPreferences.store
            // A missing store and a missing key both yield an empty string, and in that case an
            // empty base URL is passed on.
            val forgotPasswordURL = (store?.decodeString("forgotPasswordURL", "") ?: "")

            val resetEndpoint: String? = if (forgotPasswordURL.isNotEmpty()) {

                // Stored value is Base64 encoded
                val decodedBytes = Base64.decode(forgotPasswordURL, Base64.DEFAULT)
                val decoded = String(decodedBytes, Charsets.UTF_8)

                // Decrypt
                Encryption.EncryptOrDecrypt(decoded, "ENCRYPTION_KEY_PLACEHOLDER")
            } else null

            val baseUrl = resetEndpoint ?: ""

            authRepository.requestPasswordReset(baseUrl, email)
                .collect { response ->
                    if (response.response_code == 1) {
                        _uiState.value = ForgotPasswordUiState.Success
                    } else {
                        _uiState.value =
                            ForgotPasswordUiState.Error(response.message)
                    }
                }
        }
    }
}
