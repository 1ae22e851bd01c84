/*
 * Callback for form changes that drops each PlaylistFormData it receives.
 */
package app.playlist.form

internal object ConsumeArgCallback : (PlaylistFormData) -> Unit {
    override fun invoke(form: PlaylistFormData) {
        // ignore
    }
}
