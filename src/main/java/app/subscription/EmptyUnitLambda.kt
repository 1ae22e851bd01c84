/*
 * Singleton callback that does nothing, usable wherever a Function0<Unit> is required.
 */
package app.subscription

object EmptyUnitLambda : Function0<Unit> {
    override fun invoke() {
    }
}
