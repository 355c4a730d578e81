/*
 * Two-way action for the billing screen. Branch 0 clears the error and the success message in the
 * BillingViewModel's UI state flow, and any other branch pops the NavController's back stack. The
 * target's type must match the branch.
 */
package com.sylario.android.ui.screens.pricing;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class BillingResetAction implements Function0 {
    public final int branch;
    public final Object target;

    public BillingResetAction(int branch, Object target) {
        this.branch = branch;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                MutableStateFlow stateFlow = ((BillingViewModel) target).getMutableUiState();
                BillingUiState current;
                // Clear the last two state fields (error, then success message), retrying each
                // update until it applies.
                do {
                    current = (BillingUiState) stateFlow.getValue();
                } while (!stateFlow.compareAndSet(current, current.copy(current.getProductDetails(), current.getHasActiveSubscription(), current.isLoading(), null, current.getSuccessMessage())));
                // The two fields are cleared in separate atomic updates, so a collector can
                // briefly see a state with the error gone but the success message still set. The
                // other three fields are copied from whatever value was current at each attempt.
                do {
                    current = (BillingUiState) stateFlow.getValue();
                } while (!stateFlow.compareAndSet(current, current.copy(current.getProductDetails(), current.getHasActiveSubscription(), current.isLoading(), current.getError(), null)));
                return Unit.INSTANCE;
            default:
                ((NavController) target).popBackStack();
                return Unit.INSTANCE;
        }
    }
}
