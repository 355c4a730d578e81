package com.sylario.android.ui.screens.home;

import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import com.sylario.android.model.Server;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Click handler for the connect/disconnect control. A server with a null IP counts as "no server
 * chosen", so it shows a snackbar instead of touching the VPN.
 */
public final class HomeConnectAction implements Function0 {
    public final CoroutineScope scope;
    public final HomeViewModel viewModel;
    public final MutableState serverState;
    public final SnackbarHostState snackbarHostState;
    public final String message;

    public HomeConnectAction(CoroutineScope scope, HomeViewModel viewModel, MutableState serverState, SnackbarHostState snackbarHostState, String message) {
        this.scope = scope;
        this.viewModel = viewModel;
        this.serverState = serverState;
        this.snackbarHostState = snackbarHostState;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        // Without a selected server only a snackbar message is shown.
        if (((Server) this.serverState.getValue()).getIp() == null) {
            // The snackbar coroutine runs in the composition's scope, so it is cancelled when this
            // screen leaves composition.
            HomeScreenKt$HomeScreen$9$1$1$1 homeScreenKt$HomeScreen$9$1$1$1 = new HomeScreenKt$HomeScreen$9$1$1$1(this.snackbarHostState, this.message, null);
            BuildersKt.c(this.scope, null, null, homeScreenKt$HomeScreen$9$1$1$1, 3);
        } else {
            HomeViewModel homeViewModel = this.viewModel;
            homeViewModel.getClass();
            // Connect/disconnect runs in the view model scope, so the work outlives the composable
            // that clicked.
            BuildersKt.c(ViewModelKt.getViewModelScope(homeViewModel), null, null, new HomeViewModel$onConnectDisconnectClicked$1(homeViewModel, null), 3);
        }
        return Unit.INSTANCE;
    }
}
