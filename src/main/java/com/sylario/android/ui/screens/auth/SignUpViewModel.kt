/*
 * Runs a sign-up request and publishes its progress as SignUpUiState. signUp sets Loading and
 * resolves the endpoint from stored preferences. It then collects the repository's response flow
 * and maps each response to Success or Error.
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

class SignUpViewModel : ViewModel() {

    private val repository = AuthRepository()
    private val _uiState = MutableStateFlow<SignUpUiState>(SignUpUiState.Idle)
    val uiState: StateFlow<SignUpUiState> = _uiState.asStateFlow()
    fun signUp(email: String, password: String) {
        viewModelScope.launch {
            _uiState.value = SignUpUiState.Loading

            // The stored sign-up URL is Base64-encoded and encrypted
            val encodedSignUpUrl = AppPreferences.store?.decodeString("signUpURL", "").orEmpty()
            // A missing store or a missing key gives an empty string, which becomes null here and
            // then an empty URL passed to the repository.
            val urlSignUpString: String? = if (encodedSignUpUrl.isNotEmpty()) {
                val decoded = String(Base64.decode(encodedSignUpUrl, Base64.DEFAULT), Charsets.UTF_8)
                Encryption.EncryptOrDecrypt(decoded, "Ts(Trjslas")
            } else {
                null
            }

            val flow = repository.signUp(urlSignUpString.orEmpty(), email, password)
            // Each emitted response replaces the state, so the last one decides the result; only
            // status code 200 counts as Success.
            flow.collect { response ->
                if (response.status_code == 200) {
                    _uiState.value = SignUpUiState.Success
                } else {
                    _uiState.value = SignUpUiState.Error(response.message)
                }
            }
        }
    }
}
