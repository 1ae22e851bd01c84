/*
 * Function wrapper that forwards each invoke call to the stored callback.
 */
package app.subscription

class CallbackWrapperAlt(private val callbackAlt: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        this.callbackAlt.invoke()
    }
}
