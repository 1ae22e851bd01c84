package app.dialog2

// Dismiss requests are ignored.
internal object EmptyAction : () -> Unit {
    /**
     * Used as onDismissRequest, so the dialog closes only through its buttons.
     */
    override fun invoke() {
    }
}
