/*
 * A shared no-argument action that does nothing, used as a click handler.
 */
package app.contentdetail

internal object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
