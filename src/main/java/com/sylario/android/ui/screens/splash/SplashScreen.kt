/*
 * Shows a black full-screen logo and, after a half-second pause, sends the user to the auth or
 * main navigation graph based on a stored login flag. A launched effect picks the route. When a
 * config URL and cached server data are both present, it navigates at once. Otherwise it sets a
 * loading state, which shows a spinner, and waits for a Firestore document fetch before
 * navigating. The loading state is the only state shared between the effect and the layout below
 * it.
 */
package com.sylario.android.ui.screens.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.sylario.android.R
import com.sylario.android.VpnApp
import com.sylario.android.ui.theme.Primary
import com.sylario.android.utils.AppPreferences

import kotlinx.coroutines.delay

@Composable
fun SplashScreen(navController: NavController) {
    // Starts false, so only the logo is visible during the initial delay and on the cache path.
    val isLoading = remember { mutableStateOf(false) }
    // Keyed on a constant, so the block runs once when the screen enters composition and is
    // cancelled if the screen leaves it, for example after navigation.
    LaunchedEffect(true) {
        // Both routes wait here first, so the logo stays up for at least 500 ms even when cached
        // data allows navigating straight away.
        delay(500L)

        // Also used directly as the Firestore failure listener, so it accepts any argument
        // Shown while the fetch runs (true); the end of the fetch, or its failure, hides it.
        val setLoading: (Any) -> Unit = { loading -> isLoading.value = loading == true }

        // The config URL and the cached server list must both be non-null and non-empty to skip
        // the fetch; a stored URL with an empty server list still falls through to Firestore.
        val baseUrl = AppPreferences.getConfigUrl()

        // 1. Check cache
        if (baseUrl != null && baseUrl.isNotEmpty()) {
            val cachedServers = AppPreferences.getServersData()
            if (cachedServers != null && cachedServers.isNotEmpty()) {
                // A missing store or an absent key reads as false, so a fresh install goes to
                // "auth_graph".
                val isLoggedIn = AppPreferences.store?.decodeBool("is_logged_in", false) ?: false
                val route = if (!isLoggedIn) "auth_graph" else "main_graph"
                // Popping up to the root graph clears the back stack, so Back cannot return to the
                // splash.
                navController.navigate(route) { popUpTo(navController.graph.id) }
                return@LaunchedEffect
            }
        }

        // 2. Fetch from Firestore
        setLoading(true) // ab spinner dikhao

        // Without a document reference the effect ends here, with no fetch and no navigation.
        val docRef = VpnApp.getInstance().documentReference ?: return@LaunchedEffect

        // The fetched snapshot is not read. Success only hides the spinner and routes by the same
        // login flag as the cache path, again popping the back stack.
        docRef.get()
            .addOnSuccessListener {
                setLoading(false)
                val isLoggedIn = AppPreferences.store?.decodeBool("is_logged_in", false) ?: false
                navController.navigate(if (!isLoggedIn) "auth_graph" else "main_graph") { popUpTo(navController.graph.id) }
            }
            .addOnFailureListener(androidx.activity.compose.b(0, setLoading))
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black,
                shape = RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_splash_logo),
                contentDescription = "RexVPN Logo",
                modifier = Modifier.size(width = 338.dp, height = 95.dp),
            )
            Spacer(Modifier.height(20.dp))

            // or(false) leaves the value unchanged, so the spinner shows exactly while isLoading
            // is true.
            if (isLoading.value.or(false))
                CircularProgressIndicator(color = Primary)
        }
    }

}
