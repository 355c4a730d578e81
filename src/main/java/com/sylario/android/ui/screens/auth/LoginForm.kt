/*
 * Composes the login form from field values the caller holds, plus error states kept locally. Each
 * field shows the caller's error when one is given and otherwise its local one, which the submit
 * action fills and an edit of that field clears. The login button's loading indicator and the
 * message below it follow uiState. The resend link passes the current e-mail text to
 * onResendMailClick. Alongside the form are the small error line, a row of social sign-in buttons
 * and the sign-up prompt.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.sylario.android.R
import com.sylario.android.ui.screens.components.PrimaryButton
import com.sylario.android.ui.theme.AccentColor
import com.sylario.android.ui.theme.BorderColor

/**
 * E-mail and password fields, "forgot password", the login button and the message of an
 * [LoginUiState.Error]. Submitting with an empty field shows that field's error and sends nothing
 * ([LoginSubmitAction]); an error for an unverified account offers to resend the verification mail.
 */
@Composable
fun LoginForm(
    email: String,
    password: String,
    uiState: LoginUiState,
    onEmailChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    isPasswordVisible: Boolean,
    emailError: String?,
    passwordError: String?,
    onPasswordVisibilityToggle: () -> Unit,
    onLoginClicked: (String, String) -> Unit,
    onResendMailClick: (String) -> Unit,
    onForgotPasswordClick: () -> Unit,
) {
    // Set by the submit action, cleared when the field is edited.
    val emailErrorState = remember { mutableStateOf<String?>(null) }
    val passwordErrorState = remember { mutableStateOf<String?>(null) }
    // The caller's error wins. While emailError is not null, the local error is hidden, and
    // editing the field does not remove the shown message, because a change resets only the local
    // state.
    val shownEmailError = emailError ?: emailErrorState.value
    val shownPasswordError = passwordError ?: passwordErrorState.value
    // One colour set is shared by both fields: white text, the accent colour for cursor and
    // focused border, and the plain border colour when unfocused.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.White,
        unfocusedTextColor = Color.White,
        cursorColor = AccentColor,
        focusedBorderColor = AccentColor,
        unfocusedBorderColor = BorderColor
    )

    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        // The field is controlled: it displays email as passed in, so typed text appears only once
        // the caller stores the value it receives through onEmailChange.
        OutlinedTextField(
            value = email,
            onValueChange = {
                onEmailChange(it)
                emailErrorState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = stringResource(R.string.email)) },
            colors = fieldColors,
            shape = RoundedCornerShape(12.dp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            isError = shownEmailError != null
        )
        if (shownEmailError != null) {
            FieldError(shownEmailError)
        }

        Spacer(modifier = Modifier.height(16.dp))

        // rememberUpdatedState gives the trailing icon a State that follows isPasswordVisible, so
        // the icon content built inside the icon lambda sees the current visibility on each
        // recomposition.
        val visibleState = rememberUpdatedState(isPasswordVisible)
        OutlinedTextField(
            value = password,
            onValueChange = {
                onPasswordChange(it)
                passwordErrorState.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = stringResource(R.string.password)) },
            colors = fieldColors,
            shape = RoundedCornerShape(12.dp),
            singleLine = true,
            visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            isError = shownPasswordError != null,
            trailingIcon = {
                IconButton(onClick = onPasswordVisibilityToggle) {
                    // The icon content is created with 1 and the visibility state and drawn inside
                    // the button. The click itself toggles visibility through the caller, not
                    // here.
                    AuthScreenLambda(1, visibleState).Content()
                }
            }
        )
        if (shownPasswordError != null) {
            FieldError(shownPasswordError)
        }

        // remember keyed on the callback keeps one NavigationAction for a given
        // onForgotPasswordClick and makes a new one only when the caller passes a different
        // lambda.
        TextButton(
            onClick = remember(onForgotPasswordClick) { NavigationAction(0, onForgotPasswordClick) },
            modifier = Modifier.align(Alignment.End)
        ) {
            Text(text = stringResource(R.string.forgot_password_title) + "?", color = AccentColor)
        }

        Spacer(modifier = Modifier.height(8.dp))

        // The action is built from this composition's values, so each recomposition after an edit
        // creates one holding the latest email and password. It receives the local error states to
        // write into.
        PrimaryButton(
            text = "Log in",
            onClick = LoginSubmitAction(
                email, "Email is required", password, "Password is required",
                onLoginClicked, emailErrorState, passwordErrorState
            ),
            modifier = Modifier.fillMaxWidth(),
            isLoading = uiState is LoginUiState.Loading
        )

        // Inside this branch, uiState is smart-cast to LoginUiState.Error, which is why message
        // and isEmailNotVerified can be read.
        if (uiState is LoginUiState.Error) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = uiState.message,
                color = MaterialTheme.colorScheme.error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.fillMaxWidth()
            )
            if (uiState.isEmailNotVerified) {
                // ValueClickAction receives the e-mail text of this composition together with
                // onResendMailClick. A new one is built on each recomposition.
                TextButton(
                    onClick = ValueClickAction(email, onResendMailClick),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                ) {
                    Text(text = "Resend verification email", color = AccentColor, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * Error line under a field, in the theme's error colour and small body style, indented 4 dp from
 * the start and 4 dp below the field.
 */
@Composable
private fun FieldError(message: String) {
    Text(
        text = message,
        color = MaterialTheme.colorScheme.error,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
        style = MaterialTheme.typography.bodySmall
    )
}

/** A row of sign-in buttons for the three social accounts. */
@Composable
fun SocialConnectButtons(
    linkedinClicked: () -> Unit,
    githubClicked: () -> Unit,
    googleClicked: () -> Unit,
) {
    // The buttons are centred as a group with 8 dp between them, in the fixed order LinkedIn,
    // GitHub, Google. Each only forwards its own click.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
    ) {
        OutlinedButton(onClick = linkedinClicked) { Text(text = "LinkedIn", color = Color.White) }
        OutlinedButton(onClick = githubClicked) { Text(text = "GitHub", color = Color.White) }
        OutlinedButton(onClick = googleClicked) { Text(text = "Google", color = Color.White) }
    }
}

/** "Don't have an account? Sign up", where the second part opens sign-up. */
@Composable
fun ClickableLoginText(
    dontHaveAccount: String,
    signUp: String,
    onSignUpClick: () -> Unit,
    style: TextStyle,
    color: Color,
) {
    // The prompt is plain text; only the bold, accent-coloured part is a button. Its click goes
    // through a NavigationAction remembered for each onSignUpClick.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = dontHaveAccount, style = style, color = color)
        TextButton(onClick = remember(onSignUpClick) { NavigationAction(0, onSignUpClick) }) {
            Text(text = signUp, style = style, color = AccentColor, fontWeight = FontWeight.Bold)
        }
    }
}
