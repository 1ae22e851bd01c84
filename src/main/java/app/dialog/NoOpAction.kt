/*
 * A shared callback that does nothing, used where a callback is optional.
 */
package app.dialog

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
