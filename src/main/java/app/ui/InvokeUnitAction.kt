/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package app.ui

class InvokeUnitAction(
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
