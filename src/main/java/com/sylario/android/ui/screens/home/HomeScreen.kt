/*
 * Renders the home screen of a VPN client. HomeScreen collects the view model's state flows and
 * runs the side effects: pending purchase verification, the VPN permission intent, the error and
 * premium dialogs, and the snackbar. It then hands plain values to HomeScreenContent, which lays
 * out the status row, connection button, IP line, speed figures and a server card. SpeedItem draws
 * one icon-and-text figure. User actions flow back up only through the onConnectDisconnectClicked
 * lambda, which HomeScreen guards before it reaches the view model.
 */
package com.sylario.android.ui.screens.home

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.sylario.android.R
import com.sylario.android.model.Server
import com.sylario.android.model.SliderImage
import com.sylario.android.model.VPNStatus
import com.sylario.android.model.VpnState
import com.sylario.android.ui.screens.components.ConnectionButton
import com.sylario.android.ui.screens.components.HomeBannerSlider
import com.sylario.android.ui.screens.components.PremiumDialog
import com.sylario.android.ui.screens.pricing.BillingViewModel
import com.sylario.android.ui.screens.profile.ProfileNavigationAction
import com.sylario.android.ui.theme.DarkError
import com.sylario.android.ui.theme.DarkSurfaceVariant
import com.sylario.android.ui.theme.DarkTertiary
import com.sylario.android.utils.AppPreferences
import kotlinx.coroutines.launch

/**
 * Owns all state reading and side effects so that HomeScreenContent only receives values and one
 * callback; the viewModel parameter is the HomeViewModel, distinct from the Compose viewModel()
 * factory used for billing.
 */
@Composable
fun HomeScreen(navController: NavController, viewModel: HomeViewModel) {
    // Each collectAsState turns a view model flow into Compose state, so a new emission on any of
    // these recomposes the parts of this screen that read it.
    val vpnStatus = viewModel.vpnStatus.collectAsState()
    val vpnState = viewModel.vpnState.collectAsState()
    val ipAddress = viewModel.publicIp.collectAsState()
    val selectedServer = viewModel.selectedServer.collectAsState()
    val showPremiumDialog = viewModel.showSubscriptionDialog.collectAsState()
    val errorMessage = viewModel.vpnError.collectAsState()
    val vpnIntent = viewModel.permissionIntent.collectAsState()
    val homeBanners = viewModel.bannerFlow.collectAsState()
    // The billing view model is obtained from the current ViewModelStoreOwner, so it survives
    // recomposition and is not rebuilt on each pass.
    val billingViewModel: BillingViewModel = viewModel()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Resolved here because stringResource is composable and cannot be called inside the click
    // lambda or the snackbar coroutine below.
    val noServerMessage = stringResource(R.string.select_server_first)
    val message = stringResource(R.string.purchase_already_owned)

    // Read directly from the store on each recomposition rather than observed, so a change to the
    // flag is only seen when something else recomposes this screen; the value then serves as the
    // key of the next effect.
    val isPurchasePending =
        AppPreferences.store?.decodeBool("is_purchase_pending", false) ?: false
    // Reruns whenever the key value differs between compositions and re-reads the flag inside the
    // coroutine. A missing transaction id or price falls back to an empty string, while productId
    // stays null when absent.
    LaunchedEffect(isPurchasePending) {
        val pending = AppPreferences.store?.decodeBool("is_purchase_pending", false) ?: false
        if (pending) {
            val pendingId = AppPreferences.store?.decodeString("pending_purchased_transaction_id", null) ?: ""
            val price = AppPreferences.store?.decodeString("pending_purchased_price", null) ?: ""
            val productId = AppPreferences.store?.decodeString("purchased_product_id", null)
            billingViewModel.verifyPurchaseWithBackend(pendingId, price, productId)
        }
    }

    // The activity result itself is ignored; whatever the user chose in the system permission
    // screen, the view model is only told that the request finished.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.vpnPermissionRequestHandled() }

    // Keyed on Unit, so it runs once when HomeScreen enters composition, with the same reads and
    // fallbacks as the keyed effect above.
    LaunchedEffect(Unit) {
        val pending = AppPreferences.store?.decodeBool("is_purchase_pending", false) ?: false
        if (pending) {

            val pendingId = AppPreferences.store?.decodeString(
                "pending_purchased_transaction_id", null
            ) ?: ""

            val price = AppPreferences.store?.decodeString(
                "pending_purchased_price", null
            ) ?: ""

            val productId = AppPreferences.store?.decodeString(
                "purchased_product_id", null
            )

            billingViewModel.verifyPurchaseWithBackend(pendingId, price, productId)
        }
    }

    // Keyed on the intent, so each new non-null intent launches the permission screen once; a null
    // intent launches nothing.
    LaunchedEffect(vpnIntent.value) {
        vpnIntent.value?.let { intent ->
            launcher.launch(intent)
        }
    }

    // The dialog stays visible while vpnError holds a message; both dismissing it and pressing OK
    // clear the error, which removes the dialog on the next recomposition.
    errorMessage.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { viewModel.clearVpnError() },
            confirmButton = { TextButton(onClick = { viewModel.clearVpnError() }) { Text(stringResource(R.string.ok)) } },
            title = { Text(stringResource(R.string.error)) },
            text = { Text(msg) },
            containerColor = Color(0xFF1E1E1E)
        )
    }

    // Both callbacks invoke the same HomeClickHandler call; onPurchase then also runs
    // ProfileNavigationAction with the NavController.
    if (showPremiumDialog.value) {
        PremiumDialog(
            onDismiss = { HomeClickHandler(2, viewModel).invoke() },
            onPurchase = {
                HomeClickHandler(2, viewModel).invoke()
                ProfileNavigationAction(navController, 0).invoke()
            }
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {

        // A null public IP is shown as "---", so HomeScreenContent always receives a non-null
        // string.
        HomeScreenContent(
            vpnStatus = vpnStatus.value,
            ipAddress = ipAddress.value ?: "---",
            vpnState = vpnState.value,
            bannerImages = homeBanners.value,
            selectedServer = selectedServer.value,
            navController = navController,
            onConnectDisconnectClicked = {
                if (selectedServer.value.ip.isNullOrEmpty()) {
                    // A server counts as unselected when its ip is null or empty; the snackbar is
                    // launched in the remembered scope because showSnackbar suspends until the
                    // message is dismissed or times out.
                    scope.launch {
                        snackbarHostState.showSnackbar(
                            message = noServerMessage,
                            duration = SnackbarDuration.Short
                        )
                    }
                } else {

                    // Reads the view model's current status at click time rather than the
                    // collected snapshot; taps while the status is Connecting or any other value
                    // do nothing.
                    if (viewModel.vpnStatus.value == VPNStatus.Connected) {
                        viewModel.onConnectDisconnectClicked()
                    } else if (viewModel.vpnStatus.value == VPNStatus.Disconnected) {
                        viewModel.onConnectDisconnectClicked()
                    }
                }
            }
        )

        // Declared after the content inside the Box so it draws on top, anchored to the bottom
        // centre.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter)
        )
    }

}


/**
 * Stateless layout: every value comes from the parameters, and the single callback is shared by
 * the connection button and the server card content.
 */
@Composable
fun HomeScreenContent(
    vpnStatus: VPNStatus,
    ipAddress: String,
    vpnState: VpnState?,
    bannerImages: List<SliderImage>,
    selectedServer: Server,
    navController: NavController,
    onConnectDisconnectClicked: () -> Unit
) {
    val isConnected = vpnStatus is VPNStatus.Connected
    val isConnecting = vpnStatus is VPNStatus.Connecting

    // Only Connected and Connecting get their own colour; Disconnected and any other status fall
    // to the error colour, as do the icon and label below.
    val baseColor = when {
        isConnected -> DarkSurfaceVariant
        isConnecting -> DarkTertiary
        else -> DarkError
    }

    // Connecting still uses the grey, so the IP line and speed figures turn highlighted only once
    // the tunnel is up.
    val dashedColor = if (isConnected) DarkSurfaceVariant else Color(0xFF737373)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // weight(1f) makes this column take all height left over after the card and bottom
            // spacer, which keeps the card near the bottom and centres the status block in the
            // remaining space.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                HomeBannerSlider(images = bannerImages)
                Spacer(modifier = Modifier.height(20.dp).fillMaxWidth())

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Icon(
                        painter = painterResource(
                            id = when {
                                isConnected -> R.drawable.loading_location
                                isConnecting -> R.drawable.connecting
                                else -> R.drawable.error_location
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = baseColor
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = when {
                            isConnected -> stringResource(R.string.connected)
                            isConnecting -> stringResource(R.string.connecting)
                            else -> stringResource(R.string.not_protected)
                        },
                        color = baseColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Receives the guarded callback from HomeScreen, so presses without a selected
                // server only raise the snackbar.
                ConnectionButton(
                    vpnStatus,
                    onConnectDisconnectClicked,
                    Modifier
                )

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.my_ip_address),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = dashedColor
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        stringResource(R.string.my_ip),
                        color = dashedColor,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(" ")

                    // When connected, show the server's host without its port
                    val ip = if (vpnStatus == VPNStatus.Connected) selectedServer.ip?.split(":")?.get(0) ?: "---" else ipAddress
                    Text(text = ip, color = dashedColor, style = MaterialTheme.typography.bodyMedium)
                }

                Spacer(modifier = Modifier.height(12.dp))

                // The divider's middle colour switches between a green and a grey with the
                // connection.
                val dividerColor = if (isConnected) Color(0xFF044029) else Color(0xFF666666)

                // The divider's own colour is transparent, so what shows is the background
                // gradient, black at both ends fading to dividerColor in the centre.
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF000000),
                                    dividerColor,
                                    Color(0xFF000000),
                                )
                            )
                        ),
                    thickness = 1.dp,
                    color = Color.Transparent
                )

                Spacer(modifier = Modifier.height(12.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While vpnState is null, the speed and ping slots show localized placeholder
                    // strings instead of figures.
                    SpeedItem(
                        R.drawable.download_speed,
                        vpnState?.downloadSpeed ?: stringResource(R.string.speed_na),
                        dashedColor
                    )
                    SpeedItem(
                        R.drawable.upload_speed,
                        vpnState?.uploadSpeed ?: stringResource(R.string.speed_na),
                        dashedColor
                    )
                    SpeedItem(
                        R.drawable.ping_speed, vpnState?.ping ?: stringResource(R.string.ping_na), dashedColor
                    )
                }
            }

            // Tapping anywhere on the card runs HomeClickHandler with the NavController, while
            // ConnectionCardContent inside still gets the connect callback for its own controls.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { HomeClickHandler(3, navController).invoke() },
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color.Transparent),
                border = BorderStroke(1.dp, Color(0xFF2B2F38))
            ) {
                ConnectionCardContent(
                    vpnStatus = vpnStatus,
                    onConnectDisconnectClicked = onConnectDisconnectClicked,
                    selectedServer = selectedServer
                )
            }

            // Keeps the card clear of the bottom edge of the screen.
            Spacer(modifier = Modifier.height(30.dp))

        }
    }
}


/**
 * JvmName only changes the method name seen from the JVM side; Kotlin callers still call
 * SpeedItem. icon must be a drawable resource id, and color tints both the icon and the text.
 */
@Composable
@JvmName("IconTextRow")
fun SpeedItem(icon: Int, text: String, color: Color) {
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = color
        )
        // Gives a fixed 5 dp gap so the icon and its text read as one unit when the row spreads
        // the items evenly.
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
