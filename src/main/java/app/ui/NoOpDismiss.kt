package app.ui

/**
 * Object-based no-op lambda for onDismiss parameters
 */
object NoOpDismiss : (() -> Unit) {
    /**
     * As the default, back press or an outside tap leaves the dialog open.
     */
    override fun invoke() {
        // No operation - used as default for onDismiss parameters
    }
}
