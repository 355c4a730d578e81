/*
 * Runs on each later frame: it reuses the AnimationScope that h put in the shared ObjectRef e and
 * passes it to SuspendAnimationKt.h, along with the new frame time and the stored float,
 * animation, state and callback.
 */
package androidx.compose.animation.core

class j(
    @JvmField val e: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    @JvmField val l: Float,
    @JvmField val m: androidx.compose.animation.core.Animation<Any?, androidx.compose.animation.core.AnimationVector>,
    @JvmField val n: androidx.compose.animation.core.AnimationState<Any?, androidx.compose.animation.core.AnimationVector>,
    @JvmField val o: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        val startFrame = p1 as Long
        // The !! throws NullPointerException if e.element is still null, so h has to run first.
        SuspendAnimationKt.h(
            e.element!! as AnimationScope<Any?, androidx.compose.animation.core.AnimationVector>,
            startFrame,
            l,
            m,
            n,
            o
        )
        return Unit
    }
}
