/*
 * Restart lambda for the primary connect button. It holds the VPN status, label, click handler,
 * modifier and the caller's changed and defaults masks. On each invoke it calls
 * primaryConnectButton again with the supplied composer. changed gets its lowest bit set before
 * passing through updateChangedFlags. defaults is passed through unchanged, so the same parameters
 * stay at their default values on the restart.
 */
package com.sylario.android.ui.screens.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.sylario.android.model.VPNStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PrimaryConnectButtonContent implements Function2 {
    public final VPNStatus status;
    public final String label;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;
    /**
     * Bit mask of parameters the original call left at their defaults. It is handed to
     * primaryConnectButton as is.
     */
    public final int defaults;

    public PrimaryConnectButtonContent(VPNStatus status, String label, Function0 onClick, Modifier modifier, int changed, int defaults) {
        this.status = status;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // For example, changed 4 becomes 5 here before updateChangedFlags adjusts it.
        int changedInstance = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        PrimaryConnectButtonKt.primaryConnectButton(this.status, this.label, this.onClick, this.modifier, composer, changedInstance, this.defaults);
        return Unit.INSTANCE;
    }
}
