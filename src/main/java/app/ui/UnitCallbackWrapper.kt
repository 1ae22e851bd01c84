/*
 * A callback that forwards each invocation to the wrapped onClick.
 */
package app.ui

private class UnitCallbackWrapper(val onClick: () -> kotlin.Unit) : () -> kotlin.Unit {
    override fun invoke(): kotlin.Unit = onClick()
}
