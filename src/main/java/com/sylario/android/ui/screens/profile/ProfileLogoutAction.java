/*
 * Logs the user out from the profile screen. It stops the VPN when the captured status is
 * connected or connecting, resets the stored login flags, token and user id, and then navigates to
 * the authentication graph. The status is the one captured when the action was built and is not
 * read again at click time.
 */
package com.sylario.android.ui.screens.profile;

import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilder;

import com.tencent.mmkv.MMKV;
import com.sylario.android.model.VPNStatus;
import com.sylario.android.utils.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;

public final class ProfileLogoutAction implements Function0 {
    public final VPNStatus status;
    public final ProfileViewModel viewModel;
    public final NavController navController;

    public ProfileLogoutAction(VPNStatus status, ProfileViewModel profileViewModel, NavController navController) {
        this.status = status;
        this.viewModel = profileViewModel;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Any other status leaves the VPN untouched, so stopVpn is called only while a tunnel is
        // up or starting.
        if ((this.status instanceof VPNStatus.Connected) || (this.status instanceof VPNStatus.Connecting)) {
            this.viewModel.stopVpn();
        }
        // The store is read again before each write, and each write is skipped when it is null. In
        // that case nothing is cleared, but the navigation below still runs.
        MMKV prefsLoggedIn = AppPreferences.store;
        if (prefsLoggedIn != null) {
            prefsLoggedIn.encode("is_logged_in", false);
        }
        MMKV prefsAutoLogout = AppPreferences.store;
        if (prefsAutoLogout != null) {
            prefsAutoLogout.encode("should_auto_logout", false);
        }
        MMKV prefsToken = AppPreferences.store;
        if (prefsToken != null) {
            prefsToken.encode("auth_token", (String) null);
        }
        MMKV prefsUserId = AppPreferences.store;
        if (prefsUserId != null) {
            prefsUserId.encode("user_id", (String) null);
        }
        // The main graph is popped, so Back from login cannot return to the main screens.
        Function1<NavOptionsBuilder, Unit> navOptions = builder -> {
            builder.popUpTo("main_graph", popUpTo -> {
                popUpTo.setInclusive(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        };
        this.navController.navigate("auth_graph", navOptions);
        return Unit.INSTANCE;
    }
}
