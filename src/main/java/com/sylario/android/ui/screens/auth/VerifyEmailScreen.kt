package com.sylario.android.ui.screens.auth

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A null email (no route argument) is shown as an empty address.
 */
@Composable
fun VerifyEmailScreen(email: String?, onGotItClick: () -> Unit) {
    Scaffold(
        containerColor = Color.Black
    ) { paddingValues ->
        VerifyEmailContent(email = email.orEmpty(), onGoToLoginClick = onGotItClick)(paddingValues)
    }
}
