package app.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.sylario.android.VpnApp
import com.sylario.android.ui.screens.home.HomeViewModel
import com.sylario.android.utils.AppPreferences

/**
 * Registered by MainScreen on its lifecycle owner. On resume it re-attaches the tunnel listeners
 * and, once the AutoLogout worker has raised should_auto_logout, returns to the auth graph; on
 * pause and destroy it runs VpnApp's clean-ups.
 */
class ScreenLifecycleObserver(
    private val homeViewModel: HomeViewModel,
    private val rootNavController: NavHostController,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // HomeViewModel gets VPN state and permission requests again after onVpnLifeEnded
                // unregistered it (the view model outlives a recreated activity).
                VpnApp.setVpnLifecycleListener(homeViewModel)
                VpnApp.onAppResumed()
                // A null store reads as false, so no logout happens before preferences exist.
                if (AppPreferences.store?.decodeBool("should_auto_logout", false) == true) {
                    rootNavController.navigate("auth_graph") {
                        // Inclusive, so Back on the login screen cannot return to the main screen.
                        popUpTo("main_graph") { inclusive = true }
                    }
                }
            }
            Lifecycle.Event.ON_PAUSE -> VpnApp.onPauseCleanUp()
            Lifecycle.Event.ON_DESTROY -> {
                // The view model unregisters here; the next ON_RESUME registers it again.
                homeViewModel.onVpnLifeEnded()
                VpnApp.onDestroyCleanUp()
            }
            else -> Unit
        }
    }
}
