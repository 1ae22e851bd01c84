/*
 * Wraps a callback as a Function0 that forwards each invocation to it.
 */
package profile.activities.ui

internal class UnitCallbackWrapper(val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
