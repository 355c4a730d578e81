/*
 * Builds the profile menu as a scrolling column of MenuItem rows, each passing its tap to
 * navigation, the view model or the logout action. The view model is the caller's when given,
 * otherwise the one found by Compose's viewModel() lookup, and that single instance goes to both
 * the legal link actions and logout. The settings screen also uses MenuItem and OptionRow, so it
 * shares the row and divider look.
 */
package com.sylario.android.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.sylario.android.R
import com.sylario.android.model.VPNStatus
import com.sylario.android.ui.theme.AccentColor

/**
 * The menu (plans, settings, split tunnel, support), the legal links and logout. A null viewModel
 * means the screen's own ProfileViewModel.
 */
@Composable
fun ProfileScreen(
    navController: NavController,
    rootNavController: NavHostController,
    vpnStatus: VPNStatus,
    viewModel: ProfileViewModel?
) {
    // The fallback viewModel() is scoped to the current ViewModelStoreOwner, so recompositions
    // reuse one instance instead of creating a new one each time.
    val profileViewModel = viewModel ?: viewModel<ProfileViewModel>()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .verticalScroll(rememberScrollState())
            .padding(bottom = 140.dp)
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            text = "Profile",
            color = Color(0xFFF0F0F3),
            fontSize = 20.sp,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(10.dp))
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFF383E49))
        Spacer(modifier = Modifier.height(16.dp))

        // Plans, Settings and Split tunnel pass different integers to ProfileNavigationAction with
        // the same nested controller, while Support navigates to its route directly.
        MenuItem(R.drawable.ic_crown, "Plans", ProfileNavigationAction(navController, 0) as () -> Unit)
        MenuItem(R.drawable.ic_server, "Settings", ProfileNavigationAction(navController, 1) as () -> Unit)
        MenuItem(R.drawable.ic_server, "Split tunnel", ProfileNavigationAction(navController, 2) as () -> Unit)
        MenuItem(R.drawable.ic_nav_profile, "Support", { navController.navigate("support") })
        // The legal rows pass 0 as the icon, so MenuItem draws neither an icon nor its spacer for
        // them.
        MenuItem(0, "Privacy policy", ProfileLegalLinkAction(profileViewModel, 0) as () -> Unit)
        MenuItem(0, "Disclaimer", ProfileLegalLinkAction(profileViewModel, 1) as () -> Unit)
        // Logout receives the current vpnStatus and the root controller, not the nested
        // navController that the other rows use.
        MenuItem(0, "Log out", ProfileLogoutAction(vpnStatus, profileViewModel, rootNavController) as () -> Unit)
    }
}

/**
 * One tappable menu row: an optional icon (0 for none) and the title.
 */
@Composable
fun MenuItem(icon: Int, title: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon 0 means none: the icon and its 12 dp spacer are both skipped, so the title starts
        // at the row's left padding.
        if (icon != 0) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFF0F0F3)
            )
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(title, color = Color(0xFFF0F0F3), fontSize = 16.sp, modifier = Modifier.weight(1f))
        Text(">", color = Color(0xFF737373), fontSize = 16.sp)
    }
    // The divider is emitted after the Row into the caller's Column, so it is not part of the
    // clickable area.
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFF383E49))
}

/**
 * A choice row: the title with a radio mark that shows whether it is the chosen one.
 */
@Composable
fun OptionRow(title: String, checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = Color(0xFFF0F0F3), fontSize = 16.sp, modifier = Modifier.weight(1f))
        // The row and the radio button share onClick, so a tap on either calls it once.
        RadioButton(
            selected = checked,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(selectedColor = AccentColor, unselectedColor = Color(0xFF737373))
        )
    }
}
