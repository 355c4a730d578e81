package com.sylario.android.ui.screens.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.filled.AddCircleOutlineKt;
import androidx.compose.material.icons.filled.StarBorderKt;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.material.icons.outlined.HighlightOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.StrokeJoin;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.sylario.android.ui.theme.ColorKt;
import com.sylario.android.ui.theme.ThemeKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Compose lambda with three variants. Variant 0 draws the favourite star, variant 1 draws the
 * split-tunnel add/remove icon, and any other variant restarts appTheme.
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
        long tint;
        Unit unit = Unit.INSTANCE;
        boolean selected = this.selected;
        boolean execute = false;
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changedFlags = ((Number) changedArg).intValue();
                int stable = ServerListComponentsKt.$stable;
                if ((changedFlags & 3) != 2) {
                    execute = true;
                }
                // Rendering is skipped when (flags & 3) == 2 and the composer permits skipping.
                if (composer.C(changedFlags & 1, execute)) {
                    if (ComposerKt.d()) {
                        ComposerKt.f(-2053736613, changedFlags, -1, "com.sylario.android.ui.screens.components.ServerItemRow.<anonymous>.<anonymous> (ServerListComponents.kt:243)");
                    }
                    ImageVector favoriteIcon;
                    // A selected row shows the filled star, and an unselected row shows the
                    // outlined star.
                    if (selected) {
                        favoriteIcon = StarKt.a();
                    } else {
                        favoriteIcon = StarBorderKt.a;
                        // StarBorderKt.a is a shared cache. Whichever call first finds it null
                        // builds the icon and stores it, and later calls reuse that object.
                        if (favoriteIcon == null) {
                            // Builds the outlined star icon once and caches it.
                            Dp.Companion dpCompanion = Dp.l;
                            // The icon is 24x24 dp with a 24x24 viewport, so path coordinates map
                            // one-to-one onto dp.
                            ImageVector.Builder builder = new ImageVector.Builder("Filled.StarBorder", 24.0F, 24.0F,
                                    24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = VectorKt.c;
                            long black = Color.b.getBlack_0d7_KjU();
                            SolidColor color = new SolidColor(black);
                            int strokeCap = StrokeCap.b.getButt_KaPHkGw();
                            int strokeJoin = StrokeJoin.b.getBevel_LxFBmk8();
                            PathBuilder pathBuilder = new PathBuilder();
                            pathBuilder.f(22.0F, 9.24F);
                            pathBuilder.e(-7.19F, -0.62F);
                            pathBuilder.d(12.0F, 2.0F);
                            pathBuilder.d(9.19F, 8.63F);
                            pathBuilder.d(2.0F, 9.24F);
                            pathBuilder.e(5.46F, 4.73F);
                            pathBuilder.d(5.82F, 21.0F);
                            pathBuilder.d(12.0F, 17.27F);
                            pathBuilder.d(18.18F, 21.0F);
                            pathBuilder.e(-1.63F, -7.03F);
                            pathBuilder.d(22.0F, 9.24F);
                            // Closes the outer star outline. The second subpath below traces the
                            // inner outline that makes the star hollow.
                            pathBuilder.a();
                            pathBuilder.f(12.0F, 15.4F);
                            pathBuilder.e(-3.76F, 2.27F);
                            pathBuilder.e(1.0F, -4.28F);
                            pathBuilder.e(-3.32F, -2.88F);
                            pathBuilder.e(4.38F, -0.38F);
                            pathBuilder.d(12.0F, 6.1F);
                            pathBuilder.e(1.71F, 4.04F);
                            pathBuilder.e(4.38F, 0.38F);
                            pathBuilder.e(-3.32F, 2.88F);
                            pathBuilder.e(1.0F, 4.28F);
                            pathBuilder.d(12.0F, 15.4F);
                            pathBuilder.a();
                            ImageVector.Builder.c(builder, pathBuilder.a, fillType, color, strokeCap, strokeJoin);
                            favoriteIcon = builder.d();
                            StarBorderKt.a = favoriteIcon;
                        }
                    }
                    // The selected tint is the theme primary colour, and the unselected tint is a
                    // fixed ARGB grey. The 48 flag marks the content description as static.
                    IconKt.b(favoriteIcon, "Favorite", null,
                            selected ? ColorKt.primaryColor : androidx.compose.ui.graphics.ColorKt.d(4284903557L), composer, 48, 4);
                    if (ComposerKt.d()) {
                        ComposerKt.e();
                    }
                } else {
                    composer.v();
                }
                break;
            case 1:
                Composer appItemComposer = (Composer) composerArg;
                int appItemFlags = ((Number) changedArg).intValue();
                if (appItemComposer.C(appItemFlags & 1, (appItemFlags & 3) != 2)) {
                    if (ComposerKt.d()) {
                        ComposerKt.f(1204342504, appItemFlags, -1, "com.sylario.android.ui.screens.settings.SplitTunnelAppItem.<anonymous>.<anonymous> (SplitTunnelScreen.kt:205)");
                    }
                    ImageVector icon;
                    if (selected) {
                        icon = AddCircleOutlineKt.a();
                    } else {
                        // HighlightOffKt.a is a shared cache and is filled in on first use, in the
                        // same way as the star icon above.
                        icon = HighlightOffKt.a;
                        if (icon == null) {
                            // Builds the outlined "highlight off" icon once and caches it.
                            Dp.Companion dpCompanion = Dp.l;
                            ImageVector.Builder builder = new ImageVector.Builder("Outlined.HighlightOff", 24.0F,
                                    24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = VectorKt.c;
                            long black = Color.b.getBlack_0d7_KjU();
                            SolidColor color = new SolidColor(black);
                            int strokeCap = StrokeCap.b.getButt_KaPHkGw();
                            int strokeJoin = StrokeJoin.b.getBevel_LxFBmk8();
                            PathBuilder pathBuilder = new PathBuilder();
                            pathBuilder.f(14.59F, 8.0F);
                            pathBuilder.d(12.0F, 10.59F);
                            pathBuilder.d(9.41F, 8.0F);
                            pathBuilder.d(8.0F, 9.41F);
                            pathBuilder.d(10.59F, 12.0F);
                            pathBuilder.d(8.0F, 14.59F);
                            pathBuilder.d(9.41F, 16.0F);
                            pathBuilder.d(12.0F, 13.41F);
                            pathBuilder.d(14.59F, 16.0F);
                            pathBuilder.d(16.0F, 14.59F);
                            pathBuilder.d(13.41F, 12.0F);
                            pathBuilder.d(16.0F, 9.41F);
                            pathBuilder.d(14.59F, 8.0F);
                            pathBuilder.a();
                            pathBuilder.f(12.0F, 2.0F);
                            // The curve node is added straight to the builder's node list. The
                            // later reflective-curve node goes into the same list, so the path
                            // order is preserved.
                            PathNode.CurveTo curve = new PathNode.CurveTo(6.47F, 2.0F, 2.0F, 6.47F, 2.0F, 12.0F);
                            ArrayList nodes = pathBuilder.a;
                            nodes.add(curve);
                            pathBuilder.g(4.47F, 10.0F, 10.0F, 10.0F);
                            pathBuilder.g(10.0F, -4.47F, 10.0F, -10.0F);
                            nodes.add(new PathNode.ReflectiveCurveTo(17.53F, 2.0F, 12.0F, 2.0F));
                            pathBuilder.a();
                            pathBuilder.f(12.0F, 20.0F);
                            pathBuilder.b(-4.41F, 0.0F, -8.0F, -3.59F, -8.0F, -8.0F);
                            pathBuilder.g(3.59F, -8.0F, 8.0F, -8.0F);
                            pathBuilder.g(8.0F, 3.59F, 8.0F, 8.0F);
                            pathBuilder.g(-3.59F, 8.0F, -8.0F, 8.0F);
                            pathBuilder.a();
                            // The nodes list is the same one pathBuilder.a refers to, so it holds
                            // every subpath built above.
                            ImageVector.Builder.c(builder, nodes, fillType, color, strokeCap, strokeJoin);
                            icon = builder.d();
                            HighlightOffKt.a = icon;
                        }
                    }
                    int labelId;
                    if (selected) {
                        // Each branch opens its own replaceable group key, so the group closed by
                        // D() below matches whichever branch ran.
                        appItemComposer.L(2026955948);
                        labelId = 2131820672;
                    } else {
                        appItemComposer.L(2026957289);
                        labelId = 2131820666;
                    }
                    // Reading the label string while the group is open keeps the resource lookup
                    // tied to the branch that was chosen.
                    String label = StringResources_androidKt.b(appItemComposer, labelId);
                    appItemComposer.D();
                    if (selected) {
                        tint = androidx.compose.ui.graphics.ColorKt.d(4287532691L);
                    } else {
                        tint = Color.b.getWhite_0d7_KjU();
                    }
                    Modifier modifier = Modifier.c;
                    Dp.Companion dp = Dp.l;
                    float size = 24;
                    // The icon is 24 dp square. The 384 flag marks the modifier as static.
                    IconKt.b(icon, label, SizeKt.m(modifier, size), tint, appItemComposer, 384, 0);
                    if (ComposerKt.d()) {
                        ComposerKt.e();
                    }
                } else {
                    appItemComposer.v();
                }
                break;
            default:
                Composer themeComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The theme variant ignores the incoming flags and always restarts with a(385).
                ThemeKt.appTheme(selected, themeComposer, RecomposeScopeImplKt.a(385));
                break;
        }
        return unit;
    }
}
