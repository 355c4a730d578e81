/*
 * Navigation click handler for the profile area, chosen by branch: 0 opens the pricing route, 1
 * opens settings and 2 opens the split_tunnel route. A branch of 3 or any other value pops the
 * back stack.
 */
package com.sylario.android.ui.screens.profile;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileNavigationAction implements Function0 {
    public final int branch;
    public final NavController navController;

    public ProfileNavigationAction(NavController navController, int branch) {
        this.branch = branch;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                // Routes are plain strings, so each one must match a destination route in the
                // graph the controller was set up with.
                this.navController.navigate("pricing");
                return Unit.INSTANCE;
            case 1:
                this.navController.navigate("settings");
                return Unit.INSTANCE;
            case 2:
                {
                    this.navController.navigate("split_tunnel");
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    this.navController.popBackStack();
                    return Unit.INSTANCE;
                }
            default:
                this.navController.popBackStack();
                return Unit.INSTANCE;
        }
    }
}
