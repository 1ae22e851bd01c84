/*
 * A click action that does nothing, for slots that require a () -> Unit.
 */
package app.browse.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
