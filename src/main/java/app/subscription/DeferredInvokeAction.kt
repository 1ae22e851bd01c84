/*
 * Wraps a callback and its StoreProduct as a no-argument function that calls it.
 */
package app.subscription

import app.core.StoreProduct

internal class DeferredInvokeAction(
    private val callback: (StoreProduct) -> Unit,
    private val argument: StoreProduct,
) : () -> Unit {
    override fun invoke() = callback(argument)
}
