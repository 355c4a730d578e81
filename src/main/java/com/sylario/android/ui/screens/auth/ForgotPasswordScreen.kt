/*
 * Draws the forgot-password form, sends a valid email to ForgotPasswordViewModel, and moves to the
 * verification route once the model reports success. ForgotPasswordScreen is the stateful wrapper:
 * it collects the model's state, remembers the last submitted email and handles navigation on
 * success. ForgotPasswordScreenContent only renders the state it is given, and keeps the field
 * text and its error itself. Input is checked on every edit and again when the button is pressed,
 * so only a non-empty value that passed ZFValidations.isValidEmail reaches resetPassword.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylario.android.R
import com.sylario.android.ui.components.ZFButton
import com.sylario.android.ui.components.ZFTextField
import com.sylario.android.ui.theme.SylaRioColors
import com.sylario.android.utils.ZFValidations
import com.sylario.android.utils.SylaRioStrings

@Composable
fun ForgotPasswordScreen(
    navController: NavController,
    model: ForgotPasswordViewModel = viewModel()
) {
    // Reading state.value here makes the screen recompose each time the model's StateFlow emits a
    // new state.
    val state = model.uiState.collectAsState()
    // Holds the email last submitted, not the live field text. The content keeps its own copy, and
    // this one is filled only through the callback, so the success branch knows which address to
    // put in the route.
    val emailState = remember { mutableStateOf("") }

    LaunchedEffect(state.value) {
        if (state.value is ForgotPasswordUiState.Success) {
            val email = emailState.value
            navController.navigate("verification/$email") {
                // Inclusive popUpTo removes forgot_password itself from the back stack, so going
                // back from verification skips this screen.
                popUpTo("forgot_password") { inclusive = true }
            }
        }
    }

    // The callback records the email first and then starts the request, which keeps the route in
    // step with what was sent.
    ForgotPasswordScreenContent(
        state = state.value,
        navController = navController,
        onResetPasswordClicked = { email ->
            emailState.value = email
            model.resetPassword(email)
        }
    )
}

@Composable
fun ForgotPasswordScreenContent(
    state: ForgotPasswordUiState,
    navController: NavController,
    onResetPasswordClicked: (String) -> Unit
) {
    // Null means there is no error to show. It is set by the format check on each edit, or by the
    // button when the field is empty.
    val emailError = remember { mutableStateOf<String?>(null) }
    val emailState = remember { mutableStateOf("") }
    val title = stringResource(id = R.string.forgot_password_title)
    val subtitle = stringResource(id = R.string.forgot_password_subtitle)

    // paddingValues is applied before verticalScroll, so the Scaffold insets stay fixed, while the
    // 16/24 dp padding after it belongs to the scrolled content.
    Scaffold(
        containerColor = Color.Black
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(60.dp))

            Image(
                painter = painterResource(id = R.drawable.ic_appicon_high_resolution),
                contentDescription = "App Logo",
                modifier = Modifier
                    .padding(bottom = 24.dp)
                    .size(width = 168.dp, height = 168.dp),
                contentScale = ContentScale.Fit,
                alignment = Alignment.Center
            )

            // Title
            Text(
                text = title,
                style = MaterialTheme.typography.headlineLarge,
                color = SylaRioColors.textColor,
                fontSize = 40.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp)
                    .padding(horizontal = 8.dp),
                textAlign = TextAlign.Left
            )

            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyLarge,
                color = SylaRioColors.SecondaryText,
                fontSize = 23.sp,
                modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp).padding(horizontal = 8.dp), textAlign = TextAlign.Left
            )

            // Email label
            Text(
                text = SylaRioStrings.Email,
                style = MaterialTheme.typography.bodyLarge,
                color = SylaRioColors.SecondaryText,
                fontSize = 18.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .padding(horizontal = 8.dp),
                textAlign = TextAlign.Left
            )

            // Email field
            ZFTextField(
                data = emailState.value,
                hint = "Enter Email",
                error = emailError.value,
                onDataChanged = { value ->
                    emailState.value = value
                    emailError.value = if (ZFValidations.isValidEmail(value)) null else SylaRioStrings.INVALID_EMAIL
                },
                keyboardType = KeyboardType.Email,
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 8.dp)
            )

            Spacer(modifier = Modifier.height(32.dp))

            // Reset Password Button
            ZFButton(
                text = "Reset Password",
                onClick = {
                    if (emailState.value.isNotEmpty()) {
                        // A value that failed onDataChanged's format check keeps its error and is
                        // not sent.
                        if (emailError.value == null) onResetPasswordClicked(emailState.value)
                    } else {
                        // An empty field sets this message without calling back. The message is
                        // replaced as soon as the next edit reruns the format check.
                        emailError.value = "Email is required"
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(bottom = 16.dp),
                color = SylaRioColors.primary,
                textColor = SylaRioColors.textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(30.dp))

            // Back to Login
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Go back to",
                    fontSize = 14.sp,
                    color = SylaRioColors.SecondaryText
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = "LOGIN",
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = SylaRioColors.blue,
                    modifier = Modifier.clickable {
                        // Returns to whatever destination sits below this one on the back stack;
                        // no route is named here.
                        navController.popBackStack()
                    }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Loading
            if (state is ForgotPasswordUiState.Loading) {
                // Loading and Error are separate values of one state, so at most one of this
                // spinner and the error text shows; Idle and Success show neither.
                CircularProgressIndicator(color = SylaRioColors.primary)
            }

            // Error message
            if (state is ForgotPasswordUiState.Error) {
                // The message stays until the state changes, which the next submit does by setting
                // Loading.
                Text(
                    text = state.message,
                    color = SylaRioColors.textColor,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.weight(1.0f))
        }
    }
}
