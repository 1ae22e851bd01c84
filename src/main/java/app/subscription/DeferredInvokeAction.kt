package app.subscription

import app.core.JalriliaProduct

/**
 * Binds a product to a callback so it runs later without arguments.
 */
internal class DeferredInvokeAction(
    private val callback: (JalriliaProduct) -> Unit,
    private val argument: JalriliaProduct,
) : () -> Unit {
    override fun invoke() = callback(argument)
}
