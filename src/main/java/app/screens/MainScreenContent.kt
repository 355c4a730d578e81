/*
 * Renders either a navigation destination or one banner slider page from two untyped slots that
 * are cast when used. The navigation invoke needs a NavHostController and a HomeViewModel, while
 * the pager invoke needs a list of SliderImage and a Context. Calling the invoke that does not
 * match the stored pair throws ClassCastException.
 */
package app.screens

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import com.sylario.android.model.SliderImage
import com.sylario.android.model.VPNStatus
import com.sylario.android.ui.screens.home.HomeScreen
import com.sylario.android.ui.screens.home.HomeViewModel
import com.sylario.android.ui.screens.servers.ServerListScreen
import com.sylario.android.ui.screens.servers.ServerListViewModel
import com.sylario.android.ui.screens.servers.ServerListViewModelFactory
import com.sylario.android.ui.screens.settings.SettingsScreen

/**
 * Screen content selected by [classId]: 0 = home, 1 = server list, 2 = settings,
 * any other value = one page of the home banner slider.
 */
class MainScreenContent(
    private val navControllerOrImages: Any?,
    private val classId: Int,
    private val viewModelOrContext: Any?
) {

    /**
     * Always selects the server list, storing the controller and view model in the slots the
     * navigation invoke reads them from.
     */
    constructor(homeViewModel: HomeViewModel, navHostController: NavHostController) :
            this(navHostController, 1, homeViewModel)

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both casts run before the when, so they must succeed even for a classId outside 0..2,
        // which then draws nothing.
        val navHostController = navControllerOrImages as NavHostController
        val homeViewModel = viewModelOrContext as HomeViewModel
        when (classId) {
            0 -> HomeScreen(navHostController, homeViewModel)
            1 -> {
                // viewModel() reuses an existing instance for its owner, so the factory and its
                // HomeViewModel are used only on first creation.
                val serverListViewModel: ServerListViewModel =
                    viewModel(factory = ServerListViewModelFactory(homeViewModel))
                ServerListScreen(serverListViewModel, navHostController)
            }
            // The flag is true only while the collected status equals Connected, and the settings
            // screen recomposes on each new emission.
            2 -> SettingsScreen(
                navHostController,
                homeViewModel.vpnStatus.collectAsState().value == VPNStatus.Connected,
                null
            )
        }
    }

    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        @Suppress("UNCHECKED_CAST")
        val images = navControllerOrImages as List<SliderImage>
        val context = viewModelOrContext as Context
        // page must be below the list size, or this throws IndexOutOfBoundsException.
        val image = images[page]
        // Remembered per image and context. A null or empty onclick_url makes a tap do nothing;
        // otherwise the URL opens through ACTION_VIEW with NEW_TASK, since the context need not be
        // an activity.
        @Suppress("UNCHECKED_CAST")
        val onClick = remember(image, context) { { image.onclick_url?.takeIf { it.isNotEmpty() }?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }; Unit } }
        AsyncImage(
            model = image.img,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().clickable(onClick = onClick),
            contentScale = ContentScale.Crop
        )
    }
}
