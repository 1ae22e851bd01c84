/*
 * Wraps a no-argument callback as a function object that simply calls it.
 */
package app.ui

internal class CallbackInvoker(
    private val callback: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        callback()
    }
}
