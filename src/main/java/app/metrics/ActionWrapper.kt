/*
 * Wraps a no-argument lambda in an instance that forwards each call to it.
 */
package app.metrics

internal class ActionWrapper(val action: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        action()
    }
}
