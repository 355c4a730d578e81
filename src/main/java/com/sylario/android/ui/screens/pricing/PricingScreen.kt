/*
 * Renders a subscription paywall and connects its plan cards to the purchase flow. PricingScreen
 * collects subscription state and billing state. It passes the subscription state to the stateless
 * PricingScreenContent, which draws the feature list with FeatureItem and one PricingCard per
 * plan. Tapping a card records the plan's SKU as selected, then starts a purchase only if billing
 * state already holds product details under that SKU. While billing reports loading, success or an
 * error, a PaymentProcessingDialog sits over the content, and its dismiss and continue paths both
 * run the same billing reset action.
 */
package com.sylario.android.ui.screens.pricing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.sylario.android.R
import com.sylario.android.model.InAppPackage
import com.sylario.android.ui.screens.components.PaymentProcessingDialog
import com.sylario.android.ui.screens.settings.SettingsTopBar

/**
 * Draws one benefit row: a 20dp white circle holding a black check icon, then the label 12dp to
 * the right.
 */
@Composable
fun FeatureItem(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(Color.White, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Check, null, modifier = Modifier.size(14.dp), tint = Color.Black)
        }
        Spacer(modifier = Modifier.width(12.dp))
        Text(text, color = PricingColors.white, fontSize = 16.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Stacks the card row and, for the best-value plan, a badge in one Box. The clickable sits on that
 * outer Box, so a tap on the badge also selects the plan, and indication = null means taps show no
 * ripple.
 */
@Composable
fun PricingCard(iap: InAppPackage, isSelected: Boolean, isBestValue: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
    ) {
        // Capa de fondo
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (isBestValue) 10.dp else 0.dp)
                .height(72.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (isSelected) PricingColors.accent else PricingColors.primaryVariant),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight takes all width the price box doesn't use, so the plan name fills the
            // left side and the price stays pinned to the right edge.
            Box(modifier = Modifier.weight(1f).padding(start = 20.dp), contentAlignment = Alignment.CenterStart) {
                Text(
                    text = iap.name,
                    color = if (isSelected) PricingColors.black else PricingColors.muted,
                    fontSize = 16.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                )
            }

            // The first padding comes before clip and background, so the price pill is inset 8dp
            // inside the 72dp row. The second padding comes after them and spaces the text inside
            // the pill.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(8.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isSelected) PricingColors.surface else Color.Black)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center
            ) {
                // Bottom alignment lines up the small period label with the base of the larger
                // 20sp price; its 2dp bottom padding lifts it slightly.
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(iap.price, color = PricingColors.white, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Text(" ")
                    Text(
                        stringResource(R.string.paywallPricePeriod),
                        modifier = Modifier.padding(bottom = 2.dp),
                        color = if(isSelected) PricingColors.white.copy(alpha = 0.9f) else PricingColors.white,
                        fontSize = 12.sp
                    )
                }
            }
        }

        // The badge is declared after the row, so the Box draws it on top. It has no top padding
        // while the row is pushed down 10dp, so the badge sits across the card's upper edge.
        if (isBestValue) {
            // Etiqueta con sombra de color sobre el borde superior de la tarjeta
            Box(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .drawColoredShadow(
                        color = Color(0xFFC8AC7B),
                        borderRadius = 58.dp,
                        shadowRadius = 4.dp,
                        offsetY = 4.dp
                    )
                    .clip(RoundedCornerShape(58.dp))
                    .background(Color(0xFFFFE2D0))
                    .padding(horizontal = 12.dp, vertical = 2.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.paywallLabelMostPopular),
                        color = Color(0xFFE33D00),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * Owns the view models, navigation and snackbar, and leaves all layout to PricingScreenContent.
 */
@Composable
fun PricingScreen(
    navController: NavController,
    billingViewModel: BillingViewModel,
    subscriptionViewModel: SubscriptionViewModel
) {
    val context = LocalContext.current
    val state by subscriptionViewModel.state.collectAsState()
    val billingState by billingViewModel.uiState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing
    // isn't lost when billing state changes.
    var snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the message, so the effect restarts only when the message value changes. Two equal
    // messages in a row show once unless the message becomes null in between. showSnackbar
    // suspends until the snackbar is gone.
    LaunchedEffect(billingState.successMessage) {
        billingState.successMessage?.let { message ->
            snackbarHostState.showSnackbar(
                message = message,
            )
        }
    }
    PricingScreenContent(
        uiState = state,
        onBackClick = { navController.popBackStack() },
        onRestoreClick = { },
        onPlanSelected = { iap ->
            // Buscamos el SKU que corresponde a esta IAP
            // Lanzamos la nueva compra
            subscriptionViewModel.selectPlan(iap.sku_ids)
            billingState.productDetails[iap.sku_ids]?.let {
                // The context comes from LocalContext at the top of this composable;
                // launchPurchase receives it together with the ProductDetails found for the plan.
                subscriptionViewModel.launchPurchase(
                    context,
                    it
                )
            }
        },
        onTermsClick = { PricingLegalLinkAction(subscriptionViewModel, 1).invoke() },
        onPrivacyClick = { PricingLegalLinkAction(subscriptionViewModel, 0).invoke() }
    )
    SnackbarHost(hostState = snackbarHostState)
    // The dialog is composed only while one of these three fields is set. A success message
    // therefore shows both the snackbar above and the dialog's success state.
    if (billingState.isLoading || billingState.successMessage != null || billingState.error != null) {
        PaymentProcessingDialog(
            isLoading = billingState.isLoading,
            hasSuccess = billingState.successMessage != null,
            errorMessage = billingState.error,
            onDismiss = { BillingResetAction(0, billingViewModel).invoke() },
            onContinue = {
                // Navegamos a Home al presionar continuar
                BillingResetAction(0, billingViewModel).invoke()
                navController.navigate("home_graph") {
                    // Popping the graph itself, inclusive, removes every destination from the back
                    // stack. Back from home then cannot return to this paywall.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }
        )
    }

}

/**
 * Reads only uiState and reports every user action through the callbacks, so it holds no view
 * model or navigation state.
 */
@Composable
fun PricingScreenContent(
    uiState: PricingUiState,
    onBackClick: () -> Unit,
    onRestoreClick: () -> Unit,
    onPlanSelected: (InAppPackage) -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {

    // The outer Column scrolls, so a long plan list or large font scale moves the footer below the
    // fold instead of clipping it.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(PricingColors.primary)
        .verticalScroll(rememberScrollState()), horizontalAlignment = Alignment.Start) {


        Spacer(modifier = Modifier.height(16.dp))

        // Header
        SettingsTopBar(
            title = stringResource(R.string.paywallTitle),
            onBack = onBackClick,
        )
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 1.dp, color = Color(0xFF383E49))

        Spacer(modifier = Modifier.height(24.dp))



        // Título premium con buen interlineado
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(

                text = stringResource(R.string.paywallUpgradeLong),
                color = PricingColors.white,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 36.sp,
            )

            Spacer(Modifier.height(24.dp))

            // Lista de beneficios
            listOf(
                stringResource(R.string.paywallFeatureAll),
                stringResource(R.string.paywallFeatureNew),
                stringResource(R.string.paywallFeatureRatings),
                stringResource(R.string.paywallFeatureNoAds),
                stringResource(R.string.paywallFeatureLive)
            ).forEach {
                FeatureItem(it)
                Spacer(Modifier.height(12.dp))
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Tarjetas de precios
            val displayPlans = uiState.plans
            // Cards appear in the order of uiState.plans. An empty list renders no cards, and the
            // footer follows the benefits directly.
            displayPlans.forEach { iap ->
                val isBest = iap.sku_ids == "one_year"
                // Selection is a plain equality test, so when selectedSku matches no plan, no card
                // is highlighted.
                val isSelected = uiState.selectedSku == iap.sku_ids

                // The trailing lambda captures this iteration's iap, so each card reports its own
                // plan to onPlanSelected.
                PricingCard(iap, isSelected, isBest) { onPlanSelected(iap) }
                Spacer(modifier = Modifier.height(12.dp))
            }

            Spacer(modifier = Modifier.weight(1f))

            // Footer
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A spaced bullet goes before each link, and a 16dp spacer separates the two link
                // groups.
                Text("  •  ", color = Color.White, fontSize = 12.sp)
                Text(
                    text = stringResource(R.string.actionTermsOfUse),
                    color = Color.White,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable { onTermsClick() }
                )
                Spacer(modifier = Modifier.width(16.dp))
                Text("  •  ", color = Color.White, fontSize = 12.sp)
                Text(
                    text = stringResource(R.string.actionPrivacyPolicy),
                    color = Color.White,
                    fontSize = 12.sp,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable { onPrivacyClick() }
                )
            }
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
