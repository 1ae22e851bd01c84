/*
 * Boolean callback that discards its argument and does nothing.
 */
package app.showall.filter

object NoOpBooleanLambda : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {}
}
