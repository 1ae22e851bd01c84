/*
 * Wraps a no-argument callback as a Function0 object that calls it unchanged.
 */
package app.settings3

class InvokeCallbackAction(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
