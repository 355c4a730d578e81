/*
 * Renders the selected server inside the home screen card and passes connect and disconnect taps
 * to the caller. Both the button label and its colours come from vpnStatus, and both treat
 * Connected and Connecting alike, so during connecting the button already reads Disconnect.
 */
package com.sylario.android.ui.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylario.android.model.Server
import com.sylario.android.model.VPNStatus
import com.sylario.android.ui.screens.components.primaryConnectButton
import com.sylario.android.utils.CountryUtils

/**
 * Inside the home screen's server card: the selected server's flag, country and name, and the
 * connect/disconnect button.
 */
@Composable
fun ConnectionCardContent(
    vpnStatus: VPNStatus,
    onConnectDisconnectClicked: () -> Unit,
    selectedServer: Server
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(CountryUtils.getFlagImage(selectedServer.countryCode, true)),
            contentDescription = null,
            modifier = Modifier.size(36.dp).clip(CircleShape)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // A missing country shows three dashes, while a missing ipName leaves an empty second
            // line that still takes up its height.
            Text(selectedServer.countryName ?: "---", color = Color(0xFFF0F0F3), fontSize = 16.sp)
            Text(selectedServer.ipName ?: "", color = Color(0xFF737373), fontSize = 12.sp)
        }
        // This label test matches the idle test in primaryConnectButton, so an accent button
        // always reads Connect and a dark one Disconnect.
        primaryConnectButton(
            vpnStatus,
            if (vpnStatus is VPNStatus.Connected || vpnStatus is VPNStatus.Connecting) "Disconnect" else "Connect",
            onConnectDisconnectClicked
        )
    }
}
