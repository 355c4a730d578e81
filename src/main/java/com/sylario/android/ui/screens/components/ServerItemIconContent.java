package com.sylario.android.ui.screens.components;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddCircleOutlineKt;
import androidx.compose.material.icons.filled.StarBorderKt;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.material.icons.outlined.HighlightOffKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.StringResources_androidKt;

import com.sylario.android.R;
import com.sylario.android.ui.screens.settings.SplitTunnelScreenKt;
import com.sylario.android.ui.theme.ThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.unit.Dp;
import com.sylario.android.ui.theme.ColorKt;

/**
 * Compose lambda with three variants. Variant 0 draws the favourite star, variant 1 draws the
 * split-tunnel add/remove icon, and any other variant restarts the app theme.
 */
public final class ServerItemIconContent implements Function2 {
    public final int variant;
    public final boolean selected;

    // Always creates the theme variant; the int argument is not used.
    public ServerItemIconContent(int changed, boolean selected) {
        this.variant = 2;
        this.selected = selected;
    }

    /**
     * The marker byte only sets this constructor apart from the other one and is never read.
     */
    public ServerItemIconContent(boolean selected, int variant, byte marker) {
        this.variant = variant;
        this.selected = selected;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        boolean selected = this.selected;
        boolean execute = false;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                if ((changedFlags & 3) != 2) {
                    execute = true;
                }
                // Rendering is skipped when (flags & 3) == 2 and the composer permits skipping.
                if (composer.shouldExecute(execute, changedFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2053736613, changedFlags, -1, "com.sylario.android.ui.screens.components.ServerItemRow.<anonymous>.<anonymous> (ServerListComponents.kt:243)");
                    }
                    ImageVector favoriteIcon;
                    // A selected row shows the filled star, and an unselected row shows the
                    // outlined star.
                    if (selected) {
                        favoriteIcon = StarKt.getStar(Icons.Filled.INSTANCE);
                    } else {
                        favoriteIcon = StarBorderKt.getStarBorder(Icons.Filled.INSTANCE);
                    }
                    // The selected tint is the theme primary colour, and the unselected tint is a
                    // fixed grey (drawn by the Kotlin composable, as Java cannot pass a Color).
                    ServerListComponentsKt.favoriteStarIcon(favoriteIcon, selected, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                Composer appItemComposer = (Composer) composerArg;
                int appItemFlags = ((Number) changedArg).intValue();
                if (appItemComposer.shouldExecute((appItemFlags & 3) != 2, appItemFlags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1204342504, appItemFlags, -1, "com.sylario.android.ui.screens.settings.SplitTunnelAppItem.<anonymous>.<anonymous> (SplitTunnelScreen.kt:205)");
                    }
                    ImageVector icon;
                    if (selected) {
                        icon = AddCircleOutlineKt.getAddCircleOutline(Icons.Filled.INSTANCE);
                    } else {
                        icon = HighlightOffKt.getHighlightOff(Icons.Outlined.INSTANCE);
                    }
                    int labelId;
                    if (selected) {
                        // Each branch opens its own replaceable group key, so the group closed by
                        // endReplaceGroup() below matches whichever branch ran.
                        appItemComposer.startReplaceGroup(2026955948);
                        labelId = R.string.favorite_added;
                    } else {
                        appItemComposer.startReplaceGroup(2026957289);
                        labelId = R.string.favorite_removed;
                    }
                    // Reading the label string while the group is open keeps the resource lookup
                    // tied to the branch that was chosen.
                    String label = StringResources_androidKt.stringResource(labelId, appItemComposer, 0);
                    appItemComposer.endReplaceGroup();
                    // The icon is 24 dp square, grey when selected and white otherwise (drawn by the
                    // Kotlin composable, as Java cannot pass a Color).
                    SplitTunnelScreenKt.splitTunnelToggleIcon(icon, label, selected, appItemComposer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    appItemComposer.skipToGroupEnd();
                }
                break;
            default:
                Composer themeComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The theme variant ignores the incoming flags and always restarts the app theme
                // with updateChangedFlags(385); it carries no content of its own.
                Function2 noContent = (contentComposer, contentFlags) -> Unit.INSTANCE;
                ThemeKt.PridaTroAndroidTheme(selected, noContent, themeComposer, RecomposeScopeImplKt.updateChangedFlags(385), 0);
                break;
        }
        return unit;
    }
}
