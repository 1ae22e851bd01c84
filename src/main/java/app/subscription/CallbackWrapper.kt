/*
 * Wraps a no-argument callback; invoking the wrapper just runs it.
 */
package app.subscription

class CallbackWrapper(private val callback: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        this.callback.invoke()
    }
}
