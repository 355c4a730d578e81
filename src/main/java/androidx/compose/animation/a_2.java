/*
 * Builds the per-frame graphics-layer block for an enter/exit transition. Alpha, scale and
 * transform-origin animations are each optional. Each one present is bound to lambdas built from
 * the enter and exit transitions, and each one absent leaves its data null. The pivot is chosen
 * before the transform-origin animation is bound, because its target-value lambda takes that pivot
 * as input. The three resulting data objects are combined into one block.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.functions.Function1;

public final class a_2 implements GraphicsLayerBlockForEnterExit {
    public final Transition.DeferredAnimation a;
    public final Transition.DeferredAnimation b;
    public final Transition c;
    public final EnterTransition d;
    public final ExitTransition e;
    public final Transition.DeferredAnimation f;

    public a_2(Transition.DeferredAnimation deferredAnimation, Transition.DeferredAnimation deferredAnimation2, Transition transition, EnterTransition enterTransition, ExitTransition exitTransition, Transition.DeferredAnimation deferredAnimation3) {
        this.a = deferredAnimation;
        this.b = deferredAnimation2;
        this.c = transition;
        this.d = enterTransition;
        this.e = exitTransition;
        this.f = deferredAnimation3;
    }

    @Override
    public final Function1 a() {
        TwoWayConverter twoWayConverter = EnterExitTransitionKt.a;
        Transition.DeferredAnimation alphaAnimation = this.a;
        EnterTransition enterTransition = this.d;
        ExitTransition exitTransition = this.e;
        Transition.DeferredAnimation.DeferredAnimationData transformOriginData = null;
        // Alpha data exists only when an alpha animation was supplied; both lambdas receive the
        // enter and exit transitions so either can draw on both.
        Transition.DeferredAnimation.DeferredAnimationData alphaData = alphaAnimation != null
                ? alphaAnimation.a(new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$2(enterTransition, exitTransition)) : null;
        Transition.DeferredAnimation scaleAnimation = this.b;
        Transition.DeferredAnimation.DeferredAnimationData scaleData = scaleAnimation != null
                ? scaleAnimation.a(new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$2(enterTransition, exitTransition)) : null;
        // The pivot comes from the transition for the current direction, falling back to the other one.
        TransformOrigin transformOrigin;
        // Example: in PreEnter with no scale on the enter transition but a scale on the exit one,
        // the exit scale's pivot is used. Outside PreEnter the preference is reversed.
        if (this.c.a.a() == EnterExitState.PreEnter) {
            Scale enterScale = enterTransition.a().d;
            if (enterScale != null) {
                transformOrigin = new TransformOrigin(enterScale.b);
            } else {
                Scale exitScale = exitTransition.a().d;
                if (exitScale != null) {
                    transformOrigin = new TransformOrigin(exitScale.b);
                } else {
                    // With no scale on either side the pivot stays null and is still handed to the
                    // transform-origin lambda below.
                    transformOrigin = null;
                }
            }
        } else {
            Scale exitScale = exitTransition.a().d;
            if (exitScale != null) {
                transformOrigin = new TransformOrigin(exitScale.b);
            } else {
                Scale enterScale = enterTransition.a().d;
                if (enterScale != null) {
                    transformOrigin = new TransformOrigin(enterScale.b);
                } else {
                    transformOrigin = null;
                }
            }
        }
        Transition.DeferredAnimation transformOriginAnimation = this.f;
        // The transform origin is bound only when its animation exists; its first lambda is a
        // shared singleton, while the target-value lambda carries the pivot chosen above.
        if (transformOriginAnimation != null) {
            EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$2 targetValue = new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$2(transformOrigin, enterTransition, exitTransition);
            transformOriginData = transformOriginAnimation.a(EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$1.e, targetValue);
        }
        // Any of the three data arguments may be null when the matching animation was not
        // supplied.
        return new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$block$1(alphaData, scaleData, transformOriginData);
    }
}
