/*
 * A function object whose invoke forwards straight to the stored callback and returns its Unit.
 */
package app.ui.device

class UnitFunctionHolder(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke(): Unit =
        callback.invoke()
}
