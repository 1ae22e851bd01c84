/*
 * Wraps a callback as a function object that forwards each invocation.
 */
package app.dialog2

internal class OptionalClickAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
