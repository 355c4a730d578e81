/*
 * Runs on the first frame: it takes the frame time as a Long, builds an AnimationScope from l, m,
 * n and o, lets SuspendAnimationKt.h handle that frame, and then stores the scope in the shared
 * ObjectRef e, where j reads it.
 */
package androidx.compose.animation.core

class h(
    @JvmField val e: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    @JvmField val l: Any?,
    @JvmField val m: androidx.compose.animation.core.Animation<Any?, androidx.compose.animation.core.AnimationVector>,
    @JvmField val n: androidx.compose.animation.core.AnimationVector,
    @JvmField val o: androidx.compose.animation.core.AnimationState<Any?, androidx.compose.animation.core.AnimationVector>,
    @JvmField val p: Float,
    @JvmField val q: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any {
        // p1 must be a Long; any other type throws ClassCastException.
        val startFrame = p1 as Long
        val scope = AnimationScope(
            l,
            m.d(),
            n,
            startFrame,
            m.b(),
            startFrame,
            i(1, o)
        )
        SuspendAnimationKt.h(
            scope,
            startFrame,
            p,
            m,
            o,
            q
        )
        // This is set only after SuspendAnimationKt.h returns, and j reads it with !!, so j must
        // not run before this call has finished.
        e.element = scope
        return Unit
    }
}
