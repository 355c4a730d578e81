/*
 * Draws the sign-up form (a back control, logo, title, e-mail, password and confirm-password
 * fields, a create-account button and an error line) from state that the caller owns and passes
 * in. Each field's text, error message and visibility flag is a MutableState held by the caller,
 * so this class reads them to draw and writes them only from input callbacks, and Compose redraws
 * whatever read a state when it changes. Typing into a field stores the new text and clears that
 * field's error. The button hands the current e-mail and password to onSubmit, while uiState, a
 * plain value fixed when the instance is built, decides the loading flag and the error line.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.Image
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylario.android.R
import com.sylario.android.ui.screens.components.PrimaryButton
import com.sylario.android.ui.theme.AccentColor
import com.sylario.android.ui.theme.BorderColor

// Scaffold content of SignUpScreenContent
class SignUpScreenContentInnerLambda(
    val uiState: SignUpUiState,
    val firstName: String,
    val lastName: String,
    val nickname: String,
    val address: String,
    val city: String,
    val zipCode: String,
    val onSubmit: (String, String) -> Unit,
    val onBackClick: () -> Unit,
    val emailState: MutableState<String>,
    val emailErrorState: MutableState<String?>,
    val passwordState: MutableState<String>,
    val passwordVisibleState: MutableState<Boolean>,
    val passwordErrorState: MutableState<String?>,
    val confirmPasswordState: MutableState<String>,
    val confirmPasswordVisibleState: MutableState<Boolean>,
    val confirmPasswordErrorState: MutableState<String?>
) {
    /**
     * Receives the padding that the enclosing container gives its content, and applies it once on
     * the outer Box so every child sits inside it. The state holders are read on each call, so
     * field edits show up on recomposition. uiState, however, is an ordinary property, so showing
     * a new loading or error state needs a new instance built with that value.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
                // Fills the space left after innerPadding, so nothing is drawn under whatever area
                // the caller reserved around the content.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                ) {
                // Centres each section horizontally. Each field block below sets its own Start
                // alignment, so its label and error text line up at the left edge of the field
                // rather than in the centre.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Top bar with back arrow
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Back button (top left)
                        TextButton(
                            onClick = onBackClick
                        ) {
                            // This is the Scaffold's own back control. It invokes onBackClick,
                            // so navigation is decided by the caller.
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "Back",
                                tint = Color.White
                            )
                        }
                    }
                    
                    // The gaps between sections are fixed heights (20, 40, 24 and 18 dp here), not
                    // weights, so the form keeps the same spacing on every screen height.
                    Spacer(modifier = Modifier.height(20.dp))
                    
                    // Logo image
                    Image(
                        painter = painterResource(id = R.drawable.zio_free_logo),
                        contentDescription = "Logo",
                        modifier =     Modifier.size(208.dp, 58.dp)
                    )
                    
                    // Separates the logo from the title by 40 dp, the largest single gap above the
                    // fields.
                    Spacer(modifier = Modifier.height(40.dp))
                    
                    // Title
                    Text(
                        text = stringResource(R.string.auth_create_account),
                        color = Color.White,
                        fontSize = 28.sp,
                        style = MaterialTheme.typography.headlineMedium
                    )
                    
                    // Puts 24 dp between the title and the divider line below it.
                    Spacer(modifier = Modifier.height(24.dp))
                    
                    // Horizontal line under title
                    Divider(
                        modifier = Modifier.padding(horizontal = 17.dp),
                        thickness = 1.dp,
                        color = Color(0xFFC4C4C4).copy(alpha = 0.22f)
                    )
                    
                    // Puts 18 dp between the divider and the e-mail block. The three field blocks
                    // that follow are then spaced 16 dp apart.
                    Spacer(modifier = Modifier.height(18.dp))
                    
                    // Email field
                    Column(
                        modifier = Modifier.padding(horizontal = 28.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The label sits 8 dp above the field, and the same text also serves as
                        // the placeholder inside the empty field.
                        Text(
                            text = stringResource(R.string.auth_email),
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // The field shows exactly emailState.value, so typed text only appears
                        // because onValueChange writes it back into that state. The change lambda
                        // is remembered with no keys, so it is created on first composition and
                        // keeps writing to the state objects held then; the caller must therefore
                        // pass the same state holders on every recomposition.
                        OutlinedTextField(
                            value = emailState.value,
                            onValueChange = remember {
                                { value: String ->
                                    emailState.value = value
                                    // Clears the error on every keystroke, so the red outline and
                                    // the message below both go away as soon as the user edits.
                                    // They stay hidden until the error state is set again.
                                    emailErrorState.value = null
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = stringResource(R.string.auth_email)) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                cursorColor = AccentColor,
                                focusedBorderColor = AccentColor,
                                unfocusedBorderColor = BorderColor
                            ),
                            shape = RoundedCornerShape(12.dp),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            isError = emailErrorState.value != null
                        )
                        // The message row exists only while an error is set. For example, an error
                        // of "Invalid e-mail" adds this Text and switches isError on, and typing
                        // one character sets the state to null, which removes both on the next
                        // recomposition.
                        if (emailErrorState.value != null) {
                            // The null check just above guards this non-null assertion; both read
                            // the same state within one composition.
                            Text(
                                text = emailErrorState.value!!,
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Password field
                    Column(
                        modifier = Modifier.padding(horizontal = 28.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Same label pattern as the e-mail block, 8 dp above the field.
                        Text(
                            text = stringResource(R.string.auth_password),
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Unlike the e-mail field, this one masks its text unless
                        // passwordVisibleState is true, and it asks for a password keyboard.
                        OutlinedTextField(
                            value = passwordState.value,
                            onValueChange = remember {
                                { value: String ->
                                    passwordState.value = value
                                    // As with e-mail, editing the password drops only the password
                                    // error. The confirm-password error is left as it was.
                                    passwordErrorState.value = null
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = stringResource(R.string.auth_password)) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                cursorColor = AccentColor,
                                focusedBorderColor = AccentColor,
                                unfocusedBorderColor = BorderColor
                            ),
                            shape = RoundedCornerShape(12.dp),
                            visualTransformation = if (passwordVisibleState.value) 
                                VisualTransformation.None 
                            else 
                                PasswordVisualTransformation(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            isError = passwordErrorState.value != null,
                            trailingIcon = {
                                IconButton(onClick = { passwordVisibleState.value = !passwordVisibleState.value }) {
                                    // Shows the icon for the action a tap performs. With the text
                                    // visible (true) it shows VisibilityOff described by
                                    // common_close; with the text masked (false) it shows
                                    // Visibility described by auth_password.
                                    Icon(
                                        imageVector = if (passwordVisibleState.value) 
                                            Icons.Default.VisibilityOff 
                                        else 
                                            Icons.Default.Visibility,
                                        contentDescription = if (passwordVisibleState.value) 
                                            stringResource(R.string.common_close) 
                                        else 
                                            stringResource(R.string.auth_password),
                                        tint = Color.White
                                    )
                                }
                            }
                        )
                        // Same conditional error line as the e-mail block, driven by
                        // passwordErrorState.
                        if (passwordErrorState.value != null) {
                            // Guarded by the null check on the line above.
                            Text(
                                text = passwordErrorState.value!!,
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    
                    // Puts 16 dp between the password block and the confirm-password block.
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Confirm Password field
                    Column(
                        modifier = Modifier.padding(horizontal = 28.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The label uses its own auth_confirm_password string, which is also the
                        // placeholder.
                        Text(
                            text = stringResource(R.string.auth_confirm_password),
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Has its own visibility flag, so revealing one password field leaves the
                        // other masked.
                        OutlinedTextField(
                            value = confirmPasswordState.value,
                            onValueChange = remember {
                                { value: String ->
                                    confirmPasswordState.value = value
                                    // Clears only the confirm-password error when this field is
                                    // edited.
                                    confirmPasswordErrorState.value = null
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(text = stringResource(R.string.auth_confirm_password)) },
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                cursorColor = AccentColor,
                                focusedBorderColor = AccentColor,
                                unfocusedBorderColor = BorderColor
                            ),
                            shape = RoundedCornerShape(12.dp),
                            visualTransformation = if (confirmPasswordVisibleState.value) 
                                VisualTransformation.None 
                            else 
                                PasswordVisualTransformation(),
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            isError = confirmPasswordErrorState.value != null,
                            trailingIcon = {
                                IconButton(onClick = { confirmPasswordVisibleState.value = !confirmPasswordVisibleState.value }) {
                                    // Uses the same icon and description rules as the password
                                    // field, but reads confirmPasswordVisibleState.
                                    Icon(
                                        imageVector = if (confirmPasswordVisibleState.value) 
                                            Icons.Default.VisibilityOff 
                                        else 
                                            Icons.Default.Visibility,
                                        contentDescription = if (confirmPasswordVisibleState.value) 
                                            stringResource(R.string.common_close) 
                                        else 
                                            stringResource(R.string.auth_password),
                                        tint = Color.White
                                    )
                                }
                            }
                        )
                        // Shows the confirm-password error message only while one is set.
                        if (confirmPasswordErrorState.value != null) {
                            // The null check just above guards this assertion.
                            Text(
                                text = confirmPasswordErrorState.value!!,
                                color = MaterialTheme.colorScheme.error,
                                modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                    
                    // This spacer and the next stack up to a 48 dp gap (16 + 32) between the last
                    // field and the button.
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    // Only the e-mail and password values at the moment of the click are passed to
                    // onSubmit. ScreenActionLambda in this package has the matching (String,
                    // String) -> Unit shape, storing the e-mail before calling signUp. isLoading
                    // is true only while uiState is SignUpUiState.Loading.
                    Spacer(modifier = Modifier.height(32.dp))
                    
                    // Create account button
                    PrimaryButton(
                        text = stringResource(R.string.auth_create_account),
                        onClick = {
                            onSubmit(
                                emailState.value,
                                passwordState.value
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 28.dp),
                        isLoading = uiState is SignUpUiState.Loading
                    )
                    
                    // Error message display
                    if (uiState is SignUpUiState.Error) {
                        // Drawn only for SignUpUiState.Error, which adds 16 dp below the button.
                        // Other uiState values leave the column ending at the button.
                        Spacer(modifier = Modifier.height(16.dp))
                        // uiState.message compiles because uiState is smart-cast to Error. That
                        // cast relies on uiState being a read-only property declared in this
                        // module with no custom getter; turning it into a var or adding a getter
                        // would stop the cast.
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
