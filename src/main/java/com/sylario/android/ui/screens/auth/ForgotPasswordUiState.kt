/*
 * Lists the four states the forgot-password screen renders; only Error carries data, its message.
 */
package com.sylario.android.ui.screens.auth

sealed interface ForgotPasswordUiState {
    object Idle : ForgotPasswordUiState
    object Loading : ForgotPasswordUiState
    object Success : ForgotPasswordUiState
    data class Error(val message: String) : ForgotPasswordUiState
}
