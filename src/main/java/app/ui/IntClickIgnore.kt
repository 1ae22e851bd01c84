/*
 * An Int callback that throws away its value and does nothing.
 */
package app.ui

private object IntClickIgnore : (Int) -> Unit {
    override fun invoke(value: Int) {}
}
