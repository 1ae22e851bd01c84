/*
 * Sends onUpdate a copy of the captured form with the new public flag.
 */
package app.playlist.form

class PublicUpdater(
    private val onUpdate: (PlaylistFormData) -> Unit,
    private val form: PlaylistFormData,
) : (Boolean) -> Unit {
    override fun invoke(newValue: Boolean) {
        onUpdate(form.copy(isPublic = newValue))
    }
}
