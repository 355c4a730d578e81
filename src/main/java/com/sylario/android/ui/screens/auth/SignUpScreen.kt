/*
 * Shows the sign-up form and navigates away once sign-up succeeds. SignUpScreen collects the view
 * model's state and passes it to SignUpScreenContent, together with a back handler and a
 * remembered sign-up callback. SignUpScreenContent holds the form fields and hands them down to
 * AuthContentSignUp. When the state becomes Success, the screen opens the verification route with
 * the stored email and clears the back stack.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylario.android.R

@Composable
fun SignUpScreen(
    navController: NavController,
    viewModel: SignUpViewModel = viewModel()
) {
    // Recomposes whenever the view model's StateFlow emits a new sign-up state.
    val uiState by viewModel.uiState.collectAsState()
    // Starts as an empty string and is passed to ScreenActionLambda; its current value is read
    // only when navigation happens.
    val lastEmail = remember { mutableStateOf<String?>("") }

    // Keyed on uiState, so the effect restarts on each state change; only Success acts, while
    // Idle, Loading and Error do nothing here.
    LaunchedEffect(uiState) {
        when (uiState) {
            is SignUpUiState.Success -> {
                navController.navigate("verification/${lastEmail.value}") {
                    // Pops everything above the root graph, so Back does not return to the sign-up
                    // form.
                    popUpTo(navController.graph.id)
                }
            }

            else -> {}
        }
    }

    // remember(viewModel) keeps the same sign-up callback across recompositions and builds it
    // again only if the view model instance changes.
    SignUpScreenContent(
        uiState = uiState,
        onBackClicked = { navController.popBackStack() },
        onSignUpClicked = remember(viewModel) { ScreenActionLambda(viewModel, lastEmail) }
    )
}

@Composable
fun SignUpScreenContent(
    uiState: SignUpUiState,
    onBackClicked: () -> Unit,
    onSignUpClicked: (String, String) -> Unit,
) {
    // Form values are held with remember, so they survive recomposition but reset when the
    // composable leaves composition or the activity is recreated.
    var email by remember { mutableStateOf("") }
    var confirmEmail by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var termsAccepted by remember { mutableStateOf(false) }
    var privacyAccepted by remember { mutableStateOf(false) }

    val emailError by remember { mutableStateOf<String?>(null) }
    val confirmPasswordError by remember { mutableStateOf<String?>(null) }
    val passwordError by remember { mutableStateOf<String?>(null) }

    // Strings are resolved here and passed down as plain text.
    val titleText = stringResource(R.string.sign_up)
    val subtitleText = stringResource(R.string.join_community)
    val emailPlaceholderText = stringResource(R.string.email)
    val confirmEmailPlaceholderText = stringResource(R.string.confirm_email)
    val passwordPlaceholderText = stringResource(R.string.password)
    val signUpButtonText = stringResource(R.string.sign_up_button)

    Scaffold(
        containerColor = Color.Black
    ) { paddingValues ->
        AuthContentSignUp(
            paddingValues = paddingValues,
            uiState = uiState,
            titleText = titleText,
            subtitleText = subtitleText,
            emailPlaceholderText = emailPlaceholderText,
            confirmEmailPlaceholderText = confirmEmailPlaceholderText,
            passwordPlaceholderText = passwordPlaceholderText,
            signUpButtonText = signUpButtonText,
            email = email,
            onEmailChange = { email = it },
            confirmEmail = confirmEmail,
            onConfirmEmailChange = { confirmEmail = it },
            password = password,
            onPasswordChange = { password = it },
            termsAccepted = termsAccepted,
            onTermsAcceptedChange = { termsAccepted = it },
            privacyAccepted = privacyAccepted,
            onPrivacyAcceptedChange = { privacyAccepted = it },
            errorMessage = null,
            emailError = emailError,
            confirmPasswordError = confirmPasswordError,
            passwordError = passwordError,
            onSignUpClick = onSignUpClicked,
            onBackClick = onBackClicked
        )
    }
}
