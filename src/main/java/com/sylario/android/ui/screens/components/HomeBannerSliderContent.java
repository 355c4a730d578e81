/*
 * Restart lambda for the home banner slider. When Compose invokes it with a composer, it calls
 * homeBannerSlider again with the stored banner list and the stored changed flags. Those flags
 * first get their lowest bit set and then pass through updateChangedFlags. The banner list and
 * flags are final, so each restart redraws the slider from the same inputs.
 */
package com.sylario.android.ui.screens.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeBannerSliderContent implements Function2 {
    public final int variant;
    public final List banners;
    public final int changed;

    public HomeBannerSliderContent(List list, int changed, int variant) {
        this.variant = variant;
        this.banners = list;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // OR-ing 1 sets the lowest flag bit. For example, changed 4 becomes 5 before
                // updateChangedFlags adjusts it for the restart.
                HomeBannerSliderKt.homeBannerSlider(this.banners, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
            default:
                Composer restartComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                HomeBannerSliderKt.homeBannerSlider(this.banners, restartComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
