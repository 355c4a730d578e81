package com.sylario.android.ui.screens.auth

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * A null email is passed on as it is; the content composable decides how to show it.
 */
@Composable
fun VerifyEmailScreen(email: String?, onGotItClick: () -> Unit) {
    Scaffold(
        containerColor = Color.Black
    ) { paddingValues ->
        VerifyEmailContent(email = email, onGotItClick = onGotItClick)
    }
}
