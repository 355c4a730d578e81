/*
 * Hosts the root navigation graph, opening at the "splash" route, with its destinations added by a
 * builder made from the same controller.
 */
package com.sylario.android.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.NavGraphBuilderAction

@Composable
fun RootNavGraph(controller: NavHostController) {
    NavHost(
        navController = controller,
        startDestination = "splash",
        route = "root_graph",
        builder = NavGraphBuilderAction(controller),
    )
}
