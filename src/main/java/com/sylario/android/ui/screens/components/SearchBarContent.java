/*
 * Compose lambda that hands one stored string to one of three composables, chosen by variant.
 * Variant 0 is the search bar's placeholder slot: it draws searchPlaceholder unless the incoming
 * flags let Compose skip it. Variant 1 restarts emptyStateMessage with the string. Any other
 * variant restarts the split-tunnel sectionHeader with the string. Both restarts use flags from
 * updateChangedFlags(1).
 */
package com.sylario.android.ui.screens.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.sylario.android.ui.screens.settings.SplitTunnelScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.TextStyle;

public final class SearchBarContent implements Function2 {
    public final int variant;
    public final String text;

    /**
     * The caller picks the variant: 1 re-runs the empty-state message, while 2 or any other value
     * re-runs the section header.
     */
    public SearchBarContent(String text, int changed, int variant) {
        this.variant = variant;
        this.text = text;
    }

    /**
     * Always builds the placeholder-slot variant 0.
     */
    public SearchBarContent(String text) {
        this.variant = 0;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Starts true, so only low flag bits equal to 2 turn it off. For example, flags 6 gives 6
        // & 3 == 2 and may skip, while flags 3 gives 3 and must draw.
        boolean execute = true;
        Unit unit = Unit.INSTANCE;
        String text = this.text;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) == 2) {
                    execute = false;
                }
                if (composer.shouldExecute(execute, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(191811804, changedFlags, -1, "com.sylario.android.ui.screens.components.SearchBar.<anonymous> (ServerListComponents.kt:63)");
                    }
                    // The placeholder uses a fixed grey and a text style taken from MaterialTheme
                    // (drawn by the Kotlin composable, as Java cannot pass a Color).
                    ServerListComponentsKt.searchPlaceholder(this.text, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the placeholder from the previous composition instead of
                    // drawing it again.
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer messageComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Only the lowest flag bit is set, which is the bit variant 0 reads with
                // changedFlags & 1.
                int changedInstance = RecomposeScopeImplKt.updateChangedFlags(1);
                ServerListComponentsKt.emptyStateMessage(text, messageComposer, changedInstance);
                return unit;
            default:
                Composer headerComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int headerChanged = RecomposeScopeImplKt.updateChangedFlags(1);
                SplitTunnelScreenKt.sectionHeader(text, headerComposer, headerChanged);
                return unit;
        }
    }
}
