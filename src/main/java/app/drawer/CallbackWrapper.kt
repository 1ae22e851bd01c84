/*
 * Wraps a no-argument callback so invoking this object calls it.
 */
package app.drawer

internal class CallbackWrapper(
    val callback: () -> Unit,
) : () -> Unit {
    override operator fun invoke() = callback()
}
