/*
 * Sends onUpdate a copy of the captured form with the new logo path.
 */
package app.playlist.form

class LogoPathUpdater(
    private val onUpdate: (PlaylistFormData) -> Unit,
    private val form: PlaylistFormData,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        onUpdate(form.copy(logoPhotoPath = newValue))
    }
}
