/*
 * Click handler for the home screen's connect button. It reads the selected server and either
 * launches a coroutine in the given scope that shows the captured message as a short snackbar, or
 * forwards the click to the view model's connect/disconnect toggle. The server state must hold a
 * non-null Server, because its value is cast and read without a check.
 */
package com.sylario.android.ui.screens.home;

import androidx.compose.material3.SnackbarDuration;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;

import com.sylario.android.model.Server;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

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
            // showSnackbar is a suspending call, so it runs inside a launched coroutine and invoke
            // returns Unit at once. It is passed no action label and no dismiss button.
            Function2<CoroutineScope, Continuation<? super Unit>, Object> showMessage = (coroutineScope, continuation) ->
                    this.snackbarHostState.showSnackbar(this.message, null, false, SnackbarDuration.Short, (Continuation) continuation);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, showMessage);
        } else {
            HomeViewModel homeViewModel = this.viewModel;
            homeViewModel.getClass();
            homeViewModel.onConnectDisconnectClicked();
        }
        return Unit.INSTANCE;
    }
}
