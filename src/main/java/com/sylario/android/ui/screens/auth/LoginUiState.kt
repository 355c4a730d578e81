/*
 * The states of the login screen; Error carries the message, the response code and whether the
 * email is unverified.
 */
package com.sylario.android.ui.screens.auth

sealed interface LoginUiState {
    object Idle : LoginUiState
    object Loading : LoginUiState
    object Success : LoginUiState
    object ResendVerificationSuccess : LoginUiState
    data class Error(val message: String,val responseCode:Int,val isEmailNotVerified:Boolean) : LoginUiState



}
