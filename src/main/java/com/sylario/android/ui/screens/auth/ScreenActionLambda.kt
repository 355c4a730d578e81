package com.sylario.android.ui.screens.auth

import androidx.compose.runtime.MutableState

// Sign-up submit action: keeps the submitted e-mail and starts the sign-up request
class ScreenActionLambda(
    val viewModel: SignUpViewModel,
    val submittedEmailState: MutableState<String?>
) : (String, String) -> Unit {
    /**
     * Records the email first so it is already set when signUp changes state.
     */
    override fun invoke(email: String, password: String) {
        // This keeps the address that was submitted, even if the field is edited afterwards.
        submittedEmailState.value = email
        // Only the email and password are forwarded to the sign-up call.
        viewModel.signUp(email, password)
    }
}
