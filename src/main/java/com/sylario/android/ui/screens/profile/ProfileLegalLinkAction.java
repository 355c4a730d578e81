/*
 * Profile-screen counterpart of the pricing legal links: branch 0 opens the privacy policy through
 * the ProfileViewModel, and every other branch value opens the disclaimer page.
 */
package com.sylario.android.ui.screens.profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileLegalLinkAction implements Function0 {
    public final int branch;
    public final ProfileViewModel viewModel;

    /**
     * The arguments come in the order view model then branch, the reverse of the field order.
     */
    public ProfileLegalLinkAction(ProfileViewModel profileViewModel, int branch) {
        this.branch = branch;
        this.viewModel = profileViewModel;
    }

    @Override
    public final Object invoke() {
        switch (branch) {
            case 0:
                this.viewModel.openUrl("https://vpnapp.example/privacy-policy");
                return Unit.INSTANCE;
            // Any non-zero branch lands here.
            default:
                this.viewModel.openUrl("https://vpnapp.example/disclaimer");
                return Unit.INSTANCE;
        }
    }
}
