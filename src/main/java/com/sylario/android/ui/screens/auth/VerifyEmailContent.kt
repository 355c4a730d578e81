/*
 * Builds a confirmation screen that shows the logo, a title, a message containing the given email
 * and a button that leads to login. It returns a composable lambda taking PaddingValues rather
 * than drawing directly, so the caller decides when to render it and supplies the padding. That
 * padding is applied to the outer Box, and the inner Column lays everything out from the top in a
 * fixed sequence.
 */
package com.sylario.android.ui.screens.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import com.sylario.android.R
import com.sylario.android.ui.screens.components.PrimaryButton

/**
 * The outer function draws nothing itself; email and onGoToLoginClick are captured by the returned
 * lambda, so the screen shows the values given when this was called.
 */
@Composable
fun VerifyEmailContent(
    email: String,
    onGoToLoginClick: () -> Unit,
): @Composable (PaddingValues) -> Unit =
    { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // The 32.dp horizontal padding means the button's fillMaxWidth spans the padded width
            // minus 64.dp, while every child is centered horizontally.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Fixed spacers set the vertical rhythm: 80.dp above the 150.dp logo, then 40, 32
                // and 40.dp between logo, title, message and button.
                Spacer(modifier = Modifier.height(80.dp))

                Image(
                    painter = painterResource(id = R.drawable.ic_logo_full),
                    contentDescription = "Logo",
                    modifier = Modifier.size(150.dp),
                )

                Spacer(modifier = Modifier.height(40.dp))

                // The explicit fontSize of 32.sp takes precedence over the size in headlineMedium,
                // while the style's other attributes still apply.
                Text(
                    text = stringResource(R.string.verify_email_title),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium,
                    fontSize = 32.sp,
                )

                Spacer(modifier = Modifier.height(32.dp))

                // The email fills the format argument of verify_email_message, and the 24.sp line
                // height keeps the centered text evenly spaced if it wraps.
                Text(
                    text = stringResource(R.string.verify_email_message, email),
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )

                Spacer(modifier = Modifier.height(40.dp))

                // The screen's only action, which passes the click straight to onGoToLoginClick
                // without changing any state here.
                PrimaryButton(
                    text = stringResource(R.string.go_to_login),
                    onClick = onGoToLoginClick,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
