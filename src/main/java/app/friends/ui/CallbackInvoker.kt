/*
 * Wraps a no-argument callback as a function object that calls it on each invoke.
 */
package app.friends.ui

class CallbackInvoker(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
