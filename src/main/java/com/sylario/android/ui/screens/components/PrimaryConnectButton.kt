/*
 * Draws the compact connect button; its colours follow the VPN status, while the caller supplies
 * its label.
 */
package com.sylario.android.ui.screens.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylario.android.model.VPNStatus
import com.sylario.android.ui.theme.AccentColor

/**
 * The small connect/disconnect button: accent while disconnected, dark while connected or
 * connecting.
 */
@Composable
fun primaryConnectButton(status: VPNStatus, label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Every status other than Connected and Connecting counts as idle and gets the accent
    // background with black text; the two active states get the dark background with white text.
    val idle = status !is VPNStatus.Connected && status !is VPNStatus.Connecting
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(24.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (idle) AccentColor else Color(0xFF2B2F38),
            contentColor = if (idle) Color.Black else Color.White
        )
    ) {
        // The label is not derived from status here, so the caller must keep the two in step, as
        // ConnectionCardContent does with the same two-state test.
        Text(label, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
