package androidx.activity.compose;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.w_2;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import com.sylario.android.ui.theme.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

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
                PredictiveBackHandlerKt.a(flag, (Function2) content, (Composer) first, RecomposeScopeImplKt.a(value | 1));
                return unit;
            default:
                String label = (String) content;
                Composer composer = (Composer) first;
                int intValue = ((Integer) second).intValue();
                // The body runs unless bits 0–1 of the flags equal 2 and the composer allows
                // skipping. When it is skipped, v() is called instead.
                if (composer.C(intValue & 1, (intValue & 3) != 2)) {
                    if (ComposerKt.d()) {
                        ComposerKt.f(-449048633, intValue, -1, "com.sylario.android.ui.BottomNavItem.<anonymous> (MainScreen.kt:271)");
                    }
                    Modifier.Companion companion = Modifier.Companion;
                    Dp.Companion dpCompanion = Dp.Companion;
                    Modifier padding = PaddingKt.h(companion, 0.0f, 8, 1);
                    Alignment.Horizontal horizontal = Alignment.Companion.getCenterHorizontally();
                    ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.a(Arrangement.d, horizontal, composer, 54);
                    long keyHash = ComposablesKt.b(composer);
                    // Folds the 64-bit key into an int by XORing its halves. For example,
                    // 0x00000001_00000002 becomes 3.
                    int compositeKeyHash = (int) (keyHash ^ (keyHash >>> 32));
                    PersistentCompositionLocalMap persistentCompositionLocalMap = composer.z();
                    Modifier modifier = ComposedModifierKt.d(composer, padding);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0<ComposeUiNode> constructor = nodeCompanion.getConstructor();
                    // A node can only be emitted when the composer has a target to apply it to.
                    // Without one, this call throws.
                    if (composer.t() == null) {
                        ComposablesKt.d();
                        throw null;
                    }
                    composer.r();
                    // While inserting, a new node is built from the constructor. Otherwise the
                    // existing node is reused.
                    if (composer.m()) {
                        composer.u(constructor);
                    } else {
                        composer.A();
                    }
                    w_2.E(nodeCompanion, composer, columnMeasurePolicy, composer, persistentCompositionLocalMap);
                    Updater.c(composer, modifier, androidx.activity.result.b.w(nodeCompanion, composer, compositeKeyHash, composer));
                    Painter painter = PainterResources_androidKt.a(value, composer, 0);
                    // Selected items are tinted with AccentColor, and all others with a fixed ARGB
                    // constant.
                    long tint = flag ? ColorKt.AccentColor : androidx.compose.ui.graphics.ColorKt.d(4293980659L);
                    // The icon is sized to 24 dp square.
                    IconKt.a(painter, label, SizeKt.m(companion, 24), tint, composer, 392, 0);
                    // Closes the node opened by r() above. The two calls must stay paired.
                    composer.J();
                    if (ComposerKt.d()) {
                        ComposerKt.e();
                    }
                } else {
                    composer.v();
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
