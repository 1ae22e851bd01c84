/*
 * Wraps a no-argument callback as a function object whose invoke just runs it.
 */
package app.onboarding3

class CallbackLambda(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
