package com.sylario.android.ui.screens.pricing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.sylario.android.model.InAppPackage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for PricingCard (isActive is its isSelected, isLoading its isBestValue). It keeps
 * the package, both flags and the click callback, so a recomposition shows the same card. The
 * constructor's changed value is dropped, and 1 is passed instead.
 */
public final class PricingPackageRecomposer implements Function2 {
    public final InAppPackage inAppPackage;
    public final boolean isActive;
    public final boolean isLoading;
    public final Function0 onClick;

    public PricingPackageRecomposer(InAppPackage inAppPackage, boolean isActive, boolean isLoading, Function0 onClick, int changed) {
        this.inAppPackage = inAppPackage;
        this.isActive = isActive;
        this.isLoading = isLoading;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        PricingScreenKt.PricingCard(this.inAppPackage, this.isActive, this.isLoading, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
