/*
 * Lays out the password-recovery form: a back button, logo, title, email field with inline error,
 * and a send button. The two MutableState holders are the state shared with the helper lambdas.
 * The text field's EmailChangeLambda and the button's EmailValidationAction both get emailState
 * and errorState, so edits and validation results flow through those holders and recomposition
 * redraws the field and error text. uiState is only read, to switch the button's loading flag and
 * to show a message below it.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.sylario.android.R
import com.sylario.android.ui.screens.components.PrimaryButton
import com.sylario.android.ui.theme.Primary
import com.sylario.android.ui.theme.Tertiary

/**
 * The caller owns every property; this class reads uiState and the error strings, and reads and
 * writes the two MutableState holders. If the caller created new holders on each recomposition,
 * the typed email and error would reset.
 */
class ForgotPasswordContentLambda(
    private val uiState: ForgotPasswordUiState,
    private val emptyEmailError: String,
    private val invalidEmailError: String,
    private val onSubmit: (String) -> Unit,
    private val navController: NavController,
    private val emailState: MutableState<String>,
    private val errorState: MutableState<String?>
) {
    /**
     * The outer Box insets the whole layout by paddingValues, so every child is laid out inside
     * that padding.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {


                    // The method reference drops the Boolean that popBackStack returns, so a click
                    // with nothing to pop gives no feedback.
                    TextButton(onClick = navController::popBackStack) {
                        Text("<")
                    }

                }
                Spacer(Modifier.height(20.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_logo_final),
                    contentDescription = "Logo",
                    modifier = Modifier.size(208.dp, 58.dp)
                )
                Spacer(Modifier.height(40.dp))

                Text(
                    text = stringResource(id = R.string.text_title_password_recovery),
                    style = MaterialTheme.typography.headlineMedium,
                    color = White,
                    fontSize = 28.sp,
                )

                Spacer(Modifier.height(24.dp))
                // A fixed light grey at 22% alpha, inset 17dp on each side.
                Divider(
                    color = Color(0xFFC4C4C4).copy(alpha = .22f),
                    thickness = 0.5.dp,
                    modifier = Modifier.padding(horizontal = 17.dp)
                )
                Spacer(Modifier.height(18.dp))

                Column(
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(horizontal = 28.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.email_address),
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = androidx.compose.ui.graphics.Color.White
                    )

                    // The onValueChange lambda is remembered without keys, so the first emailState
                    // and errorState it captured stay in use for the life of this composition; the
                    // holders must therefore keep the same instances.
                    OutlinedTextField(
                        value = emailState.value,
                        onValueChange = remember { EmailChangeLambda(emailState, errorState, 0) },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(text = stringResource(id = R.string.email_address)) },
                        isError = errorState.value != null,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = White,
                            unfocusedTextColor = White,
                            focusedBorderColor = Primary, // This sets the border color for this specific field
                            unfocusedBorderColor = Tertiary
                        )
                    )

                    // The message appears under the field only while errorState is non-null;
                    // clearing it to null removes the Text.
                    errorState.value?.let { emailError ->
                        Text(
                            text = emailError,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                        )
                    }
                }

                Spacer(Modifier.height(32.dp))

                PrimaryButton(
                    text = stringResource(R.string.text_button_send),
                    onClick = remember(emptyEmailError, invalidEmailError, onSubmit) {
                        EmailValidationAction(emptyEmailError, invalidEmailError, onSubmit, emailState, errorState)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 28.dp),
                    isLoading = uiState is ForgotPasswordUiState.Loading
                )

                // The spacer sits inside the if, so no gap is left below the button unless uiState
                // is Error.
                if (uiState is ForgotPasswordUiState.Error) {
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = uiState.message,
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
