/*
 * Supplies a no-op function object that takes no arguments and returns Unit.
 */
package app.challenge.ui3

object EmptyBottomContent : () -> Unit {
    override fun invoke() {
    }
}
