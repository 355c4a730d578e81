/*
 * Answers a question about transition l, chosen by e: case 0 is true when d's value differs from
 * a.a(), otherwise it is h() or, failing that, the Boolean held in h. Any other e returns l.b().
 */
package androidx.compose.animation.core

class m(
    @JvmField val l: androidx.compose.animation.core.Transition<*>,
    @JvmField val e: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (e) {
            0 -> {
                val transition = l
                val targetState = transition.a.a()
                val currentState = transition.d.value as Any?
                (if (currentState != targetState) true else transition.h()) || (transition.h as androidx.compose.runtime.SnapshotMutableStateImpl<*>).value as Boolean
            }
            else -> l.b()
        }
    }
}
