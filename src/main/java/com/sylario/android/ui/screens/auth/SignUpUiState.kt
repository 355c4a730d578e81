/*
 * Four states a sign-up attempt moves through, with Error carrying a message.
 */
package com.sylario.android.ui.screens.auth

sealed interface SignUpUiState {
    object Idle : SignUpUiState
    object Loading : SignUpUiState
    object Success : SignUpUiState
    data class Error(val message: String) : SignUpUiState
}
