/*
 * Validates email, password and confirmation fields held in Compose MutableState and calls
 * onSubmit only when all three pass. An instance is itself a () -> Unit, so it can be passed
 * straight to a click handler; each call writes messages into the error states but never sets one
 * back to null.
 */
package com.sylario.android.ui.screens.auth

import android.util.Patterns
import androidx.compose.runtime.MutableState

@Suppress("ktlint")
class FormValidationAction(
    val emptyEmailMessage: String,
    val invalidEmailMessage: String,
    val emptyPasswordMessage: String,
    val shortPasswordMessage: String,
    val emptyConfirmPasswordMessage: String,
    val passwordMismatchMessage: String,
    val onSubmit: (email: String, password: String) -> Unit,
    val emailState: MutableState<String>,
    val emailErrorState: MutableState<String?>,
    val passwordState: MutableState<String>,
    val passwordErrorState: MutableState<String?>,
    val confirmPasswordState: MutableState<String>,
    val confirmPasswordErrorState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Every check runs even after an earlier one fails, so all three fields get their message
        // in one pass.
        var hasError = false

        if (emailState.value.isEmpty()) {
            emailErrorState.value = emptyEmailMessage
            hasError = true
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailState.value).matches()) {
            emailErrorState.value = invalidEmailMessage
            hasError = true
        }

        if (passwordState.value.isEmpty()) {
            passwordErrorState.value = emptyPasswordMessage
            hasError = true
        } else if (passwordState.value.length < 8) {
            passwordErrorState.value = shortPasswordMessage
            hasError = true
        }

        // Mismatch is compared against the raw password even when that password itself failed a
        // check above.
        if (confirmPasswordState.value.isEmpty()) {
            confirmPasswordErrorState.value = emptyConfirmPasswordMessage
            hasError = true
        } else if (passwordState.value != confirmPasswordState.value) {
            confirmPasswordErrorState.value = passwordMismatchMessage
            hasError = true
        }

        if (!hasError) {
            onSubmit(emailState.value, passwordState.value)
        }
    }
}
