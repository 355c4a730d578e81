/*
 * Shows an upgrade prompt as a Material AlertDialog: the confirm button calls onPurchase, while
 * cancel and any outside dismissal call onDismiss. Title and button labels come from string
 * resources, but the body text is fixed in code.
 */
package com.sylario.android.ui.screens.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.sylario.android.R
import com.sylario.android.ui.theme.AccentColor

/**
 * Told to a user whose plan does not cover the server: dismiss, or go to the plans.
 */
@Composable
fun PremiumDialog(onDismiss: () -> Unit, onPurchase: () -> Unit) {
    // AlertDialog keeps no open state of its own, so the caller must stop showing it when either
    // callback fires.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onPurchase) { Text(stringResource(R.string.paywallTitle), color = AccentColor) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = Color.White) }
        },
        title = { Text(stringResource(R.string.paywallUpgradeLong), color = Color.White) },
        text = { Text("This server needs a Premium plan.", color = Color(0xFFB9BDC7)) },
        containerColor = Color(0xFF1E1E1E)
    )
}
