/*
 * A Float callback that throws away its value and does nothing.
 */
package app.ui

private object NoOpFloatCallbackStart : (Float) -> Unit {
    override fun invoke(it: Float) {}
}
