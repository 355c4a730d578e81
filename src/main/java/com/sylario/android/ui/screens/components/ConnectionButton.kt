/*
 * Draws a tappable VPN status control: an on or off switch image chosen from VPNStatus, with a
 * progress spinner behind it while connecting. Taps anywhere in the box go to onClick in every
 * state, including while connecting, and no ripple is shown. What a tap does is up to the caller.
 */
package com.sylario.android.ui.screens.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sylario.android.R
import com.sylario.android.model.VPNStatus

@Composable
fun ConnectionButton(
    status: VPNStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same source survives recomposition; since indication is null, no press
    // feedback is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // Only Connecting and Connected are tested, so any other VPNStatus shows the off image and the
    // disconnected description.
    val isConnecting = status is VPNStatus.Connecting
    val isConnected = status is VPNStatus.Connected

    // Because fillMaxWidth comes first and size respects incoming constraints, the box spans the
    // full width with a 230.dp height, and all of it is clickable.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .size(230.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        if (isConnecting) {
            // Declared before the Image, so the Box draws the image on top of this 170.dp spinner.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(170.dp)
                    .align(Alignment.Center),
                color = Color(0xFFCA8A28),
                strokeWidth = 5.dp
            )
        }

        Image(
            painter = painterResource(
                id = if (isConnected) R.drawable.ic_switch_btn_on else R.drawable.ic_switch_btn_off
            ),
            contentDescription = if (isConnected) {
                stringResource(R.string.vpn_connected)
            } else {
                if (isConnecting) {
                    stringResource(R.string.vpn_connecting)
                } else {
                    stringResource(R.string.vpn_disconnected)
                }
            },
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )
    }
}
