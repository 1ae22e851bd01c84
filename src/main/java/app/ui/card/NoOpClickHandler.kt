/*
 * Provides a named function object that ignores clicks; it is ClickableCard's default.
 */
package app.ui.card

public object NoOpClickHandler : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
