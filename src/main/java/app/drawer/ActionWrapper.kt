/*
 * Wraps a no-argument action so invoking this object runs it.
 */
package app.drawer

internal class ActionWrapper(
    private val action: () -> Unit,
) : () -> Unit {
    override operator fun invoke() = action()
}
