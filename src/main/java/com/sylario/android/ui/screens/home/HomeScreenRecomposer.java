/*
 * Restart lambda that recomposes IconTextRow with the mode, title and seed captured at
 * construction, and does not keep the constructor's changed value.
 */
package com.sylario.android.ui.screens.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeScreenRecomposer implements Function2 {
    public final int mode;
    public final String title;
    public final long seed;

    public HomeScreenRecomposer(long seed, String title, int mode, int changed) {
        this.mode = mode;
        this.title = title;
        this.seed = seed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // A fixed flag of 1 goes through updateChangedFlags in place of the original changed bits,
        // so the row is recomposed rather than skipped.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        HomeScreenKt.IconTextRow(this.mode, this.title, this.seed, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
