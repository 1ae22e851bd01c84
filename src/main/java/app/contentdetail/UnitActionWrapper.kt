/*
 * Wraps an action in a separate function object that calls the action when invoked.
 */
package app.contentdetail

internal class UnitActionWrapper(
    private val action: () -> Unit): () -> Unit {

    override fun invoke() {
        action.invoke()
    }
}
