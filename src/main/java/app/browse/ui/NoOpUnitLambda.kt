/*
 * A do-nothing callback object for any place needing a () -> Unit.
 */
package app.browse.ui

internal object NoOpUnitLambda : () -> Unit {
    override fun invoke() {}
}
