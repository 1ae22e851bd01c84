/*
 * A (Boolean) -> Unit callback that ignores the value it receives.
 */
package app.ui

object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { }
}
