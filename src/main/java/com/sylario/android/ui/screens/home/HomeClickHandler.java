/*
 * Dispatches one of several no-argument click callbacks on the home screen, chosen by the branch
 * number given at construction, with the target object cast to whatever type that branch needs.
 * Branches 0 and 1 clear the VPN error on a HomeViewModel, branch 2 hides the subscription dialog,
 * and any other value makes a NavController navigate to the server_list route.
 */
package com.sylario.android.ui.screens.home;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;

public final class HomeClickHandler implements Function0 {
    public final int branch;
    public final Object target;

    public HomeClickHandler(int branch, Object o) {
        this.branch = branch;
        this.target = o;
    }

    @Override
    public final Object invoke() {
        Object o;
        switch (branch) {
            case 0:
                HomeViewModel homeViewModel = (HomeViewModel) target;
                // Calling getClass makes a null target fail with NullPointerException here, before
                // any view model state is touched.
                homeViewModel.getClass();
                homeViewModel.clearVpnError();
                o = Unit.INSTANCE;
                break;
            case 1:
                HomeViewModel homeViewModelForRetry = (HomeViewModel) target;
                homeViewModelForRetry.getClass();
                homeViewModelForRetry.clearVpnError();
                o = Unit.INSTANCE;
                break;
            case 2:
                HomeViewModel homeViewModelForDialog = (HomeViewModel) target;
                homeViewModelForDialog.getMutableShowSubscriptionDialog().setValue(Boolean.FALSE);
                o = Unit.INSTANCE;
                break;
            default:
                ((NavController) target).navigate("server_list");
                o = Unit.INSTANCE;
                break;
        }
        return o;
    }
}
