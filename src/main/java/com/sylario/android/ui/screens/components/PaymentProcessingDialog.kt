/*
 * Shows a payment's progress in a modal dialog driven by a loading flag, a success flag and an
 * optional error message. The dialog blocks back presses and outside taps while loading.
 * paymentProcessingContent picks the layout by checking loading first, then success, and otherwise
 * falls back to the error layout. Callers own all three inputs; the buttons only report Continue
 * or Close back through the callbacks.
 */
package com.sylario.android.ui.screens.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.sylario.android.ui.theme.AccentColor

/**
 * The purchase's progress: a spinner while it is verified (the dialog cannot be closed then),
 * then success with "Continue", or the error with "Close".
 */
@Composable
@JvmName("paymentProcessingDialog")
fun PaymentProcessingDialog(
    isLoading: Boolean,
    hasSuccess: Boolean,
    errorMessage: String?,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    Dialog(
        onDismissRequest = { if (!isLoading) onDismiss() },
        properties = DialogProperties(dismissOnBackPress = !isLoading, dismissOnClickOutside = !isLoading)
    ) {
        PaymentProcessingDialogContent(errorMessage, onDismiss, onContinue, isLoading, hasSuccess).invoke(currentComposer, 0)
    }
}

@Composable
fun paymentProcessingContent(
    processing: Boolean,
    completed: Boolean,
    message: String?,
    onDismiss: () -> Unit,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF1E1E1E))
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Branch order settles overlapping flags: with processing and completed both true the
        // spinner still shows, and with both false the error layout shows even when message is
        // null.
        when {
            processing -> {
                CircularProgressIndicator(color = AccentColor)
                Spacer(modifier = Modifier.height(16.dp))
                Text("Processing payment…", color = Color.White, fontSize = 16.sp)
            }
            completed -> {
                Text("Payment successful", color = Color.White, fontSize = 18.sp)
                Spacer(modifier = Modifier.height(16.dp))
                PrimaryButton(text = "Continue", onClick = onAction)
            }
            else -> {
                // A null message becomes an empty text, so the Close button then appears with
                // nothing above it.
                Text(message ?: "", color = Color(0xFFB9BDC7), fontSize = 16.sp, textAlign = TextAlign.Center)
                Spacer(modifier = Modifier.height(16.dp))
                PrimaryButton(text = "Close", onClick = onDismiss)
            }
        }
    }
}
