/*
 * Adapts a Boolean callback to a no-argument call that always passes true.
 */
package app.contentdetail

class ToggleCallbackLambda2(
    private val onToggle: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        onToggle(true)
    }
}
