/*
 * Defines three bottom navigation tabs, each pairing a route string with an outline icon, a filled
 * icon for when it is selected, and a title.
 */
package com.sylario.android.navigation

import com.sylario.android.R

/**
 * Because the class is sealed, a when over these tabs can be exhaustive without an else branch.
 */
sealed class BottomNavItem(
    val route: String,
    val icon: Int,
    val selectedIcon: Int,
    val title: String,
) {
    data object Home : BottomNavItem(
        route = "home",
        icon = R.drawable.ic_nav_home,
        selectedIcon = R.drawable.ic_nav_home_filled,
        title = "Home",
    )

    data object ServerList : BottomNavItem(
        route = "server_list",
        icon = R.drawable.ic_nav_server_list,
        selectedIcon = R.drawable.ic_nav_server_list_filled,
        title = "Server List",
    )

    data object Profile : BottomNavItem(
        route = "profile",
        icon = R.drawable.ic_nav_profile,
        selectedIcon = R.drawable.ic_nav_profile_filled,
        title = "Profile",
    )
}
