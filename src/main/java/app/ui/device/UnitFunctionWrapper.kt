/*
 * Adapts a stored callback to the () -> Unit type, calling it on every invoke.
 */
package app.ui.device

class UnitFunctionWrapper(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
