/*
 * Provides a named function object that ignores dismissal; it is ErrorDialog's default.
 */
package app.ui.card

public object NoOpDismissHandler : () -> Unit {
    override fun invoke() {
    }
}
