/*
 * Adapts a nullable callback into a no-argument function that does nothing when the callback is
 * null.
 */
package app.equipment3

class OptionalCallbackInvoker(
    private val callback: (() -> Unit)?
) : Function0<Unit> {
    override fun invoke() {
        callback?.invoke()
    }
}
