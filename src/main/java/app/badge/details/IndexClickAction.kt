/*
 * Wraps a callback so each invocation passes it the stored index.
 */
package app.badge.details

class IndexClickAction(
    private val index: Int,
    private val onIndexSelected: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onIndexSelected(index)
    }
}
