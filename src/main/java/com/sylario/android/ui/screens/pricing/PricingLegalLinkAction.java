/*
 * Opens one of two legal pages through the subscription view model: branch 0 opens the privacy
 * policy, and any other branch value opens the disclaimer.
 */
package com.sylario.android.ui.screens.pricing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PricingLegalLinkAction implements Function0 {
    public final int branch;
    public final SubscriptionViewModel viewModel;

    public PricingLegalLinkAction(SubscriptionViewModel subscriptionViewModel, int branch) {
        this.branch = branch;
        this.viewModel = subscriptionViewModel;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                this.viewModel.openUrl("https://vpnapp.example/privacy-policy");
                return Unit.INSTANCE;
            // This case covers every branch other than 0, so an unexpected value still opens the
            // disclaimer page.
            default:
                this.viewModel.openUrl("https://vpnapp.example/disclaimer");
                return Unit.INSTANCE;
        }
    }
}
