/*
 * Function object whose invoke simply forwards to the wrapped dismiss callback.
 */
package app.settings3

class DismissCallbackLambda(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
