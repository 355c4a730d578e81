/*
 * Connects a login view model to a stateless form layout. The email, password and uiState flows
 * are collected as Compose state and passed down to LoginScreenContent. Edits and button presses
 * go back to the view model through callbacks. Effects keyed on uiState turn a Success state into
 * navigation and a resend success into a toast. LoginScreenContent keeps only UI-local state:
 * whether the password is visible, and the per-field error messages, which are cleared whenever
 * their field is edited.
 */
package com.sylario.android.ui.screens.auth

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sylario.android.R
import com.sylario.android.ui.theme.AppSpacing
import com.sylario.android.ui.theme.AppTheme
import com.sylario.android.utils.AppPreferences

/**
 * The viewModel default takes the screen's scoped LoginViewModel instance, so callers normally
 * supply only the navigation callbacks.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onSignUpClick: () -> Unit,
    onResendMailClick:(String)->Unit,
    viewModel: LoginViewModel = viewModel()
) {
    // Each collectAsState triggers recomposition on every emission. The same email and password
    // properties are also assigned through value further down, so the view model exposes them as
    // writable state.
    val email by viewModel.email.collectAsState()
    val password by viewModel.password.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Keyed on uiState, this effect restarts only when the state value changes. Because Success is
    // a singleton object, onLoginSuccess runs once per move into Success, not on every
    // recomposition.
    LaunchedEffect(uiState) {
        if (uiState is LoginUiState.Success) {
            // Navigate on successful login
            onLoginSuccess()
        }
    }

    LaunchedEffect(Unit) {
        // Prefill the form with saved credentials
        val savedEmail = AppPreferences.getUserName()
        // Falls back to null when the key is absent, and also when store itself is null because of
        // the safe call.
        val savedPassword = AppPreferences.store?.decodeString("password", null)

        // Prefilling happens only when both the email and the password are non-empty, so a saved
        // email alone leaves the fields untouched. Keyed on Unit, this runs once each time the
        // screen enters composition.
        if (!savedEmail.isNullOrEmpty() && !savedPassword.isNullOrEmpty()) {
            viewModel.email.value = savedEmail
            viewModel.password.value = savedPassword
        }
    }


    // Field edits are written straight into the view model's state, and the new values come back
    // through the collected flows above.
    LoginScreenContent(
        email = email,
        password = password,
        uiState = uiState,
        onEmailChange = { viewModel.email.value = it },
        onPasswordChange = { viewModel.password.value = it },
        onSignUpClick=onSignUpClick,
        onForgotPasswordClick=onForgotPasswordClick,
        onLoginClicked={email,password -> viewModel.login(email,password)},
        onResendMailClick = { viewModel.resendVerificationEmail(it) }
    )

    // This is a separate effect on the same key, so it restarts independently of the navigation
    // effect. Since ResendVerificationSuccess is an object, a second resend shows a toast only if
    // uiState moved to some other state in between.
    LaunchedEffect(uiState) {
        if (uiState is LoginUiState.ResendVerificationSuccess){
            Toast.makeText(
                context,
                "Email sent successfully",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
@Composable
fun LoginScreenContent(
    email: String,
    password: String,
    uiState: LoginUiState,
    onEmailChange:(String)-> Unit,
    onPasswordChange :(String)-> Unit,
    onSignUpClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onLoginClicked:(String,String) -> Unit,
    onResendMailClick:(String)->Unit,
    ){
    // remember keeps these values across recompositions but resets them when the screen leaves
    // composition. Destructuring gives the current value and its setter.
    val (isPasswordVisible, setPasswordVisible) = remember { mutableStateOf(false) }
    // Error messages for the fields, or null when none is shown.
    val (emailError,setEmailError) = remember { mutableStateOf<String?>(null) }
    val (passwordError,setPasswordError) = remember { mutableStateOf<String?>(null) }




    // The Scaffold's insets are applied first, then the horizontal spacing is added inside them.
    Scaffold(
        containerColor = Color.Black,
        content = { paddingValues ->// Fullscreen background
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .padding(paddingValues)
                    .padding(horizontal = AppSpacing.lg),
                contentAlignment = Alignment.Center
            ) {
                // With wrapContentHeight inside a Box aligned to the center, the whole column is
                // centered vertically, and the spacers set its internal gaps.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(), // Limit height,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,

                    ) {
                    Spacer(modifier = Modifier.height(AppSpacing.xxxxxl))
                    Image(
                        painter = painterResource(id = R.drawable.venus_mars_symbol),
                        contentDescription = null,
                    )
                    Spacer(modifier = Modifier.height(AppSpacing.xxl))
                    Text(
                        text = stringResource(R.string.welcome),
                        color = AppTheme.colors.textDefault,
                        style = AppTheme.typography.h2
                    )
                    Spacer(modifier = Modifier.height(AppSpacing.xxl))
                    Text(
                        text = stringResource(R.string.create_your_account_or_login),
                        color = AppTheme.colors.textLight,
                        style = AppTheme.typography.p1,
                        textAlign = TextAlign.Center
                    )
                    // Below, the field callbacks are wrapped so that each edit also clears that
                    // field's error message.
                    Spacer(modifier = Modifier.height(AppSpacing.xxxxxl))

                    // LoginForm decides which states of uiState produce a message.
                    LoginForm(
                        email = email,
                        password = password,
                        uiState = uiState,
                        onEmailChange = { onEmailChange(it)
                            setEmailError(null)  },
                        onPasswordChange ={ onPasswordChange(it)
                            setPasswordError(null) } ,
                        isPasswordVisible = isPasswordVisible,
                        emailError = emailError,
                        passwordError = passwordError,
                        onPasswordVisibilityToggle = {
                            setPasswordVisible(!isPasswordVisible)
                        },
                        onLoginClicked = onLoginClicked,
                        onResendMailClick = onResendMailClick,
                        onForgotPasswordClick = onForgotPasswordClick
                    )
                    Spacer(modifier = Modifier.height(AppSpacing.md))
                    SocialConnectButtons(
                        linkedinClicked = {},
                        githubClicked = {},
                        googleClicked = {},
                    )
                    Spacer(modifier = Modifier.height(AppSpacing.sm))
                    // replaceFirstChar capitalizes only a lowercase first letter. For example,
                    // "sign up" becomes "Sign up", while text that already starts with a capital
                    // is unchanged.
                    ClickableLoginText(
                        dontHaveAccount = stringResource(R.string.dont_have_an_account),
                        signUp = stringResource(R.string.signUp).replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() },
                        onSignUpClick = onSignUpClick,
                        style = AppTheme.typography.p2,
                        color = AppTheme.colors.textLight,
                    )
                    // The bottom gap matches the top spacer, which keeps the centered column
                    // balanced.
                    Spacer(modifier = Modifier.height(AppSpacing.xxxxxl))
                }
            }
        }
    )
}
