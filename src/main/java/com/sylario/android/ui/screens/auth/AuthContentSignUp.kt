/*
 * Hosts the sign-up form. It keeps field values, password-visibility toggles and per-field errors
 * in remembered states, builds a validation action over those same state objects, and hands states
 * and action to the inner form. The inner form is then applied to the Scaffold padding.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * The sign-up form inside the Scaffold padding. The fields live in the form's own states (seeded
 * from the given values) and are drawn by [SignUpScreenContentInnerLambda]; its button runs
 * [FormValidationAction], which calls [onSignUpClick] with e-mail and password only when every
 * field is valid. The back control calls [onBackClick].
 */
@Composable
fun AuthContentSignUp(
    paddingValues: PaddingValues,
    uiState: SignUpUiState,
    titleText: String,
    subtitleText: String,
    emailPlaceholderText: String,
    confirmEmailPlaceholderText: String,
    passwordPlaceholderText: String,
    signUpButtonText: String,
    email: String,
    onEmailChange: (String) -> Unit,
    confirmEmail: String,
    onConfirmEmailChange: (String) -> Unit,
    password: String,
    onPasswordChange: (String) -> Unit,
    termsAccepted: Boolean,
    onTermsAcceptedChange: (Boolean) -> Unit,
    privacyAccepted: Boolean,
    onPrivacyAcceptedChange: (Boolean) -> Unit,
    errorMessage: String?,
    emailError: String?,
    confirmPasswordError: String?,
    passwordError: String?,
    onSignUpClick: (String, String) -> Unit,
    onBackClick: () -> Unit,
) {
    // remember seeds each state only on the first composition, so later changes to the email,
    // password or error arguments do not reach the form. From then on the states hold what the
    // user types.
    val emailState = remember { mutableStateOf(email) }
    val emailErrorState = remember { mutableStateOf(emailError) }
    val passwordState = remember { mutableStateOf(password) }
    val passwordVisibleState = remember { mutableStateOf(false) }
    val passwordErrorState = remember { mutableStateOf(passwordError) }
    // The confirmation field always starts empty, unlike e-mail and password, which start from the
    // arguments.
    val confirmPasswordState = remember { mutableStateOf("") }
    val confirmPasswordVisibleState = remember { mutableStateOf(false) }
    val confirmPasswordErrorState = remember { mutableStateOf(confirmPasswordError) }

    // A new action is built on every recomposition. Because it holds the state objects rather than
    // their values, a button press reads whatever is in the fields at that moment.
    val validation = FormValidationAction(
        emptyEmailMessage = "Email is required",
        invalidEmailMessage = "Invalid email address",
        emptyPasswordMessage = "Password is required",
        shortPasswordMessage = "Password must be at least 8 characters",
        emptyConfirmPasswordMessage = "Please confirm your password",
        passwordMismatchMessage = "Passwords do not match",
        onSubmit = onSignUpClick,
        emailState = emailState,
        emailErrorState = emailErrorState,
        passwordState = passwordState,
        passwordErrorState = passwordErrorState,
        confirmPasswordState = confirmPasswordState,
        confirmPasswordErrorState = confirmPasswordErrorState,
    )

    // SignUpScreenContentInnerLambda returns a function of the padding, and it is called at once,
    // so the form is composed here inside the Scaffold's content area.
    SignUpScreenContentInnerLambda(
        uiState = uiState,
        firstName = "",
        lastName = "",
        nickname = "",
        address = "",
        city = "",
        zipCode = "",
        // The form's button hands over the field values; the validation reads the same states.
        onSubmit = { _, _ -> validation() },
        onBackClick = onBackClick,
        emailState = emailState,
        emailErrorState = emailErrorState,
        passwordState = passwordState,
        passwordVisibleState = passwordVisibleState,
        passwordErrorState = passwordErrorState,
        confirmPasswordState = confirmPasswordState,
        confirmPasswordVisibleState = confirmPasswordVisibleState,
        confirmPasswordErrorState = confirmPasswordErrorState,
    )(paddingValues)
}
