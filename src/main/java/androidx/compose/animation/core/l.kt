/*
 * Puts l behind a single (Any?) -> Any? call, and e chooses the branch: 0 passes a Long to l, 1
 * always throws, and any other value tries to turn a Throwable into another one through l.
 */
package androidx.compose.animation.core

class l(
    @JvmField val e: Int,
    @JvmField val l: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (e) {
            0 -> {
                val input = p1 as Long
                l.invoke(input)
            }
            1 -> {
                val inspectorInfo = p1 as androidx.compose.ui.platform.InspectorInfo
                // Throws NullPointerException whatever inspectorInfo holds.
                throw NullPointerException()
            }
            else -> {
                val exception = p1 as Throwable
                // Keeps the transformed exception only if it carries over the original message.
                kotlin.runCatching {
                    val transformed = l.invoke(exception) as Throwable
                    // For example, IOException("x") passes if the result's message is "x" or
                    // "java.io.IOException: x". Two null messages also count as equal. A throw
                    // from l, a failed cast or a mismatch all give null.
                    val hasExpectedMessage = exception.message.equals(transformed.message) ||
                            transformed.message.equals(exception.toString())
                    if (hasExpectedMessage) {
                        transformed
                    } else {
                        null
                    }
                }.getOrNull()
            }
        }
    }
}
