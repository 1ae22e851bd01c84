/*
 * String callback that ignores its argument, so edits change nothing.
 */
package app.ui.device

internal object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(p1: String) {}
}
