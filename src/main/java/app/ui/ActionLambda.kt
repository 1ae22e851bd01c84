/*
 * Wraps a no-argument action as a Function0 that runs it when invoked.
 */
package app.ui

internal class ActionLambda(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() = action()
}
