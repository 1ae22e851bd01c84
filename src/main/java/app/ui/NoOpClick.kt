package app.ui

/**
 * No-op default for the row dialog's dismiss callback.
 */
object NoOpClick : (() -> Unit) {
    /**
     * As the default, back press or an outside tap leaves the dialog open.
     */
    override fun invoke() = Unit
}
