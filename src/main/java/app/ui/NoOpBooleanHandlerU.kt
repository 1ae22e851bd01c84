/*
 * A Boolean handler that discards its argument and does nothing at all.
 */
package app.ui

object NoOpBooleanHandlerU : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { }
}
