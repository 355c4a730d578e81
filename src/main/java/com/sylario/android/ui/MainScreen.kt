/*
 * Builds the main signed-in area: a Scaffold whose content is a nested NavHost with its own
 * controller, topped by a floating pill-shaped bottom bar that appears only on the three tab
 * routes. MainScreen gets the home, billing and subscription view models from the current
 * ViewModelStoreOwner. It feeds the billing one into the subscription factory and passes all three
 * down to the graph's destinations. A lifecycle observer built from the home view model and the
 * outer rootNavController stays attached to the host lifecycle while MainScreen is composed. The
 * bar's selection checks, its navigate calls and the graph all use the same route strings, so
 * renaming one means renaming all.
 */
package com.sylario.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.activity.compose.d
import androidx.compose.animation.core.e_2
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.screens.MainScreenContent
import app.screens.MainScreenRoute
import app.screens.ScreenLifecycleObserver
import com.sylario.android.ui.screens.settings.SplitTunnelScreen
import com.sylario.android.ui.theme.AccentColor
import com.sylario.android.R
import com.sylario.android.VpnApp
import com.sylario.android.ui.screens.pricing.BillingViewModel
import com.sylario.android.ui.screens.pricing.SubscriptionViewModel
import com.sylario.android.ui.screens.pricing.SubscriptionViewModelFactory
import com.sylario.android.ui.screens.home.HomeViewModel
import com.pridatro.android.viewmodel.BillingViewModelFactory

/**
 * Two controllers stay apart here: navController is local and drives only the tabs and sub-screens
 * below. rootNavController comes from the caller and goes only to the observer and the profile
 * route, which lets them navigate outside this graph.
 */
@Composable
fun MainScreen(rootNavController: NavHostController) {
    val navController = rememberNavController()

    // Define which routes show the bottom navigation bar
    val bottomBarRoutes = remember { listOf("home", "server_list", "profile") }

    // Get current route state
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // Reading the back stack entry as state makes MainScreen recompose on every navigation, which
    // refreshes showBottomBar and the highlighted item; while the entry is null, no route matches
    // and no bar is shown.
    val currentDestination = navBackStackEntry?.destination

    // Check if we should show bottom bar
    val showBottomBar = bottomBarRoutes.any { it == currentDestination?.route }


    //region Lifecycle Observer Section
    val lifecycleOwner = LocalLifecycleOwner.current

    // viewModel returns the same instance on each recomposition for this owner, so the observer
    // and every destination share one home view model; with no owner provided, checkNotNull throws
    // IllegalStateException with the message below.
    val homeViewModel: HomeViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
    )

    // Billing ViewModel
    val billingViewModelFactory = BillingViewModelFactory(VpnApp.getInstance())
    // The factory object is built again on each recomposition but is used only when the owner has
    // no BillingViewModel yet.
    val billingViewModel: BillingViewModel = viewModel(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            },
            factory = billingViewModelFactory
        )

    // Must come after billingViewModel, because the subscription factory is built around that
    // instance; both live in the same owner and so share its lifetime.
    val subscriptionViewModelFactory = SubscriptionViewModelFactory(billingViewModel)
    val subscriptionViewModel: SubscriptionViewModel = viewModel(
        viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        },
        factory = subscriptionViewModelFactory
    )

    // Keyed on lifecycleOwner: if that owner changes, the old observer is removed and a new one is
    // added to the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        val observer = ScreenLifecycleObserver(homeViewModel, rootNavController)
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Runs both when MainScreen leaves composition and when lifecycleOwner changes, so
            // VpnApp.onStopCleanUp is called in either case.
            VpnApp.onStopCleanUp()
        }
    }
    //endregion

    Scaffold(
        bottomBar = {
            if (showBottomBar) {
                RoundedBottomNavigation(
                    navController,
                    currentDestination?.route
                )
            }


        },
        containerColor = Color.Black,
        content = { innerPadding ->
            MainNavHost(
                navController = navController,
                viewModel = homeViewModel,
                rootNavController = rootNavController,
                billingViewModel = billingViewModel,
                subscriptionViewModel= subscriptionViewModel,
                innerPadding = innerPadding
            )
        }
    )
}


/**
 * One tappable bar item; being a RowScope extension lets it take a weight inside the bar's Row.
 */
@Composable
fun RowScope.BottomNavItem(
    iconRes: Int,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // weight(1f) gives each item an equal share of the row. RoundedCornerShape(50) rounds by fifty
    // percent of the smaller side, so the selected highlight is a pill.
    Surface(
        onClick = onClick,
        modifier = Modifier.weight(1f).padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
        shape = RoundedCornerShape(50),
        color = if (selected) Color(0xFFFBF5EB) else Color.Transparent
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.padding(vertical = 4.dp)
        ) {
            BottomNavItemContent(
                label = label,
                selected = selected,
                iconRes = iconRes
            )
        }
    }
}

/**
 * Selection comes only from currentRoute, so on a route outside the three tabs every item is
 * unselected.
 */
@Composable
fun RoundedBottomNavigation(
    navController: NavController,
    currentRoute: String?
) {
    // Wrap the Surface in a padded Box
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 55.dp)
        , Alignment.TopStart
    ) {
        // Full width and 72 dp high, so the bar leaves the screen above it to the content.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .shadow(8.dp, RoundedCornerShape(36.dp)),
            color = Color(0xFF1B1B1B),
            shape = RoundedCornerShape(36.dp)
        ) {
            Row(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),

                verticalAlignment = Alignment.CenterVertically
            ) {
                BottomNavItem(
                    label = "Connection",
                    selected = currentRoute == "home",
                    iconRes = R.drawable.ic_home_lightning_grey
                ) {
                    // Pops home and everything above it, then pushes a fresh home, so no earlier
                    // tab stays below Connection on this graph's stack.
                    navController.navigate("home") {
                        popUpTo("home") { inclusive = true }
                        launchSingleTop = true
                    }
                }

                BottomNavItem(
                    label = "Servers",
                    selected = currentRoute == "server_list",
                    iconRes = R.drawable.ic_server
                ) {
                    // launchSingleTop avoids stacking a second copy when this tab is already on
                    // top; restoreState brings back any state saved for this route, otherwise a
                    // fresh entry is created.
                    navController.navigate("server_list") {
                        launchSingleTop = true
                        restoreState = true
                    }
                }

                // Tapping "Plans" goes to "profile", where this item shows as selected.
                BottomNavItem(
                    label = "Plans",
                    selected = currentRoute == "profile",
                    iconRes = R.drawable.ic_crown
                ) {
                    // Same options as Servers, so repeated taps on Plans do not grow the stack.
                    navController.navigate("profile") {
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            }
        }
    }

}

/** The icon of a bottom-bar item: the compiled lambda [d] (its tag 1) draws it. */
@Composable
fun BottomNavItemContent(label: String, selected: Boolean, iconRes: Int) {
    d(label, selected, iconRes).invoke(currentComposer, 0)
}

/**
 * Draws a bottom-bar icon for [d]: accent when selected, light grey otherwise; the label is its
 * content description.
 */
@Composable
fun BottomNavIcon(label: String, selected: Boolean, iconRes: Int) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = if (selected) AccentColor else Color(0xFFF0F0F3)
        )
    }
}

/**
 * The main graph ("home_graph"): the bottom-bar tabs (home, server list, profile), the screens
 * the profile menu opens (pricing, settings, split tunnel) and support.
 */
@Composable
fun MainNavHost(
    navController: NavHostController,
    viewModel: HomeViewModel,
    rootNavController: NavHostController,
    billingViewModel: BillingViewModel,
    subscriptionViewModel: SubscriptionViewModel,
    innerPadding: PaddingValues
) {
    // Each destination except split_tunnel and support calls a factory and then invokes the
    // returned content with the destination's animated scope and back stack entry. Home and
    // settings use one overload of MainScreenContent and differ only in the integer argument;
    // profile and pricing do the same with MainScreenRoute.
    NavHost(
        navController = navController,
        startDestination = "home",
        route = "home_graph",
        modifier = Modifier.padding(innerPadding)
    ) {
        composable("home") { MainScreenContent(navController, 0, viewModel)(this, it) }
        composable("server_list") { MainScreenContent(viewModel, navController)(this, it) }
        composable("settings") { MainScreenContent(navController, 2, viewModel)(this, it) }
        // Profile is the only destination that gets rootNavController.
        composable("profile") { MainScreenRoute(navController, rootNavController, viewModel, 0)(this, it) }
        // Pricing is the only destination that gets the billing and subscription view models
        // instead of the home one.
        composable("pricing") { MainScreenRoute(navController, billingViewModel, subscriptionViewModel, 1)(this, it) }
        composable("split_tunnel") { SplitTunnelScreen(navController) }
        composable("support") {
            // Opens the support chat page outside the app and returns to the previous screen.
            val context = LocalContext.current
            // Keyed on Unit, so this runs once each time the destination enters composition.
            // Popping afterwards keeps this entry, which draws no UI, from staying on the back
            // stack.
            LaunchedEffect(Unit) {
                e_2(21, context).invoke()
                navController.popBackStack()
            }
        }
    }
}
