package app.contentdetail

/** Ignores the incoming value and passes the negation of [enabled] to [onToggle]. */
class ToggleCallbackLambda(
    private val onToggle: (Boolean) -> Unit,
    private val enabled: Boolean
) : (Boolean) -> Unit {
    /**
     * Every call reports the same value, since enabled is captured at construction.
     */
    override fun invoke(value: Boolean) {
        onToggle(!enabled)
    }
}
