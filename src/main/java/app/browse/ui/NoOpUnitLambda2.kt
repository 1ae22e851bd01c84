/*
 * A second, separate do-nothing () -> Unit callback object.
 */
package app.browse.ui

internal object NoOpUnitLambda2 : () -> Unit {
    override fun invoke() {}
}
