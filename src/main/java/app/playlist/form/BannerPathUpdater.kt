/*
 * Passes onUpdate a copy of the captured form with the new banner path.
 */
package app.playlist.form

class BannerPathUpdater(
    private val onUpdate: (PlaylistFormData) -> Unit,
    private val form: PlaylistFormData,
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        onUpdate(form.copy(bannerPhotoPath = newValue))
    }
}
