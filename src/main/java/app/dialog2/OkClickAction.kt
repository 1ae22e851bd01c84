/*
 * Wraps a callback as a function object that forwards each invocation.
 */
package app.dialog2

internal class OkClickAction(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
