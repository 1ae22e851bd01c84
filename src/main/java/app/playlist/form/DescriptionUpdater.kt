/*
 * Sends onUpdate a copy of the captured form with the new description.
 */
package app.playlist.form

class DescriptionUpdater(
    private val onUpdate: (PlaylistFormData) -> Unit,
    private val form: PlaylistFormData,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        onUpdate(form.copy(description = newValue))
    }
}
