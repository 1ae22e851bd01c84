package app.playlist.form

/** Default no-op callback. */
internal object NoOpCallback : () -> Unit {
    /**
     * A single shared instance used as the default onSelect.
     */
    override fun invoke() {
        // ignore
    }
}
