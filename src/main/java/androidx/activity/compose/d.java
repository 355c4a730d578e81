package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.sylario.android.ui.MainScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;
import com.sylario.android.ui.theme.ColorKt;
import kotlin.jvm.functions.Function0;

/**
 * Two composable lambdas share this class. The constructor chosen fixes e, and e decides how l, m
 * and n are read.
 */
public final class d implements Function2 {
    // 0: re-invokes PredictiveBackHandler; otherwise draws a bottom navigation icon.
    public final int e;
    public final int l;
    public final boolean m;
    public final Object n;

    /**
     * For tag 1, l is a drawable resource id, m marks the item as selected, and n is the label,
     * which is also used as the icon's content description.
     */
    public d(String label, boolean selected, int iconRes) {
        this.e = 1;
        this.l = iconRes;
        this.m = selected;
        this.n = label;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        Object content = this.n;
        boolean flag = this.m;
        int kind = this.e;
        int value = this.l;
        switch (kind) {
            case 0:
                ((Integer) second).getClass();
                PredictiveBackHandlerKt.PredictiveBackHandler(flag, (Function2) content, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(value | 1), 0);
                return unit;
            default:
                String label = (String) content;
                Composer composer = (Composer) first;
                int intValue = ((Integer) second).intValue();
                // The body runs unless bits 0–1 of the flags equal 2 and the composer allows
                // skipping. When it is skipped, skipToGroupEnd() is called instead.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-449048633, intValue, -1, "com.sylario.android.ui.BottomNavItem.<anonymous> (MainScreen.kt:271)");
                    }
                    // The icon is drawn by the project's composable for this lambda (a Java class can't
                    // pass the tint Color to Icon): tinted with AccentColor when selected, a fixed
                    // light grey otherwise, 24 dp square in a column padded 8 dp vertically.
                    MainScreenKt.BottomNavIcon(label, flag, value, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
        }
    }

    public d(boolean enabled, Function2 content, int changed) {
        this.e = 0;
        this.m = enabled;
        this.n = content;
        this.l = changed;
    }
}
