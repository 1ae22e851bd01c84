/*
 * Wraps a lambda as a named () -> Unit whose invocation just runs it.
 */
package search.intro

class CallbackInvoker(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }

} // CallbackInvoker
