/*
 * Wraps a callback in a function object whose invoke simply calls it.
 */
package app.onboarding3

internal class InvokeAction(private val onAction: () -> Unit) : () -> Unit {

    override fun invoke() {
        onAction()
    }
}
