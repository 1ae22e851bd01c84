/*
 * A no-argument callback that does nothing when invoked.
 */
package app.ui

private object EmptyUnitLambda : () -> kotlin.Unit {
    override fun invoke(): kotlin.Unit {}
}
