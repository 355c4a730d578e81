package com.sylario.android.ui.screens.pricing;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for FeatureItem. It re-renders only the captured title, and the flag value 1 forces
 * recomposition.
 */
public final class PricingScreenRecomposer implements Function2 {
    public final String title;

    public PricingScreenRecomposer(String title, int changed) {
        this.title = title;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        PricingScreenKt.FeatureItem(this.title, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
