/*
 * A shared no-argument action that does nothing when invoked.
 */
package app.contentdetail

internal object NoOpUnitAction : () -> Unit {
    override fun invoke() = Unit
}
