/*
 * Sends onUpdate a copy of the captured form with the new name.
 */
package app.playlist.form

class NameUpdater(
    private val onUpdate: (PlaylistFormData) -> Unit,
    private val form: PlaylistFormData,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        onUpdate(form.copy(name = newValue))
    }
}
