/*
 * Adapts a stored callback as a Function0 that runs it on invoke.
 */
package app.subscription

class CallbackWrapperSecond(private val callbackSecond: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        this.callbackSecond.invoke()
    }
}
