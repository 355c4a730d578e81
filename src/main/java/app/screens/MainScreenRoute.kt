/*
 * Renders either the profile or the pricing destination, casting its untyped dependency and view
 * model to the types each branch needs. For profile, the dependency must be a second
 * NavHostController and the view model a HomeViewModel, whose VPN status is collected as state.
 * For pricing, they must be a BillingViewModel and a SubscriptionViewModel. A mismatch throws
 * ClassCastException when the route composes.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.sylario.android.model.VPNStatus
import com.sylario.android.ui.screens.home.HomeViewModel
import com.sylario.android.ui.screens.pricing.BillingViewModel
import com.sylario.android.ui.screens.pricing.PricingScreen
import com.sylario.android.ui.screens.pricing.SubscriptionViewModel
import com.sylario.android.ui.screens.profile.ProfileScreen

/**
 * Route content selected by [classId]: 0 = profile, any other value = pricing.
 */
class MainScreenRoute(
    private val navHostController: NavHostController,
    private val dependency: Any?,
    private val viewModel: ViewModel,
    private val classId: Int
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (classId) {
            0 -> {
                // The casts sit inside each branch, so only the pair for the chosen classId has to
                // fit.
                val secondNavController = dependency as NavHostController
                val homeViewModel = viewModel as HomeViewModel
                val value: VPNStatus = homeViewModel.vpnStatus.collectAsState().value
                ProfileScreen(navHostController, secondNavController, value, null)
            }
            else -> {
                val billingViewModel = dependency as BillingViewModel
                val subscriptionViewModel = viewModel as SubscriptionViewModel
                PricingScreen(navHostController, billingViewModel, subscriptionViewModel)
            }
        }
    }
}
