package app.playlist.form

/** Default no-op action. */
internal object NoOpAction : () -> Unit {
    /**
     * A single shared instance used as the default onBack.
     */
    override fun invoke() {
        // ignore
    }
}
