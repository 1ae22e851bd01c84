/*
 * Adapts a plain action to Function0 by running it on each invoke.
 */
package app.drawer

class DismissAction(
    private val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
