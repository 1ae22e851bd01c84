/*
 * A shared no-argument function object whose call does nothing and returns Unit.
 */
package app.lordedex.ui

object EmptyUnitLambda : Function0<Unit> {
    override fun invoke() = Unit
}
