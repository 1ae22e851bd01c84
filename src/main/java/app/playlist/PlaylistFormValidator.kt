/*
 * Validates playlist form data into a map from field key to error text; an empty map means the
 * form passes.
 */
package app.playlist

import app.playlist.form.PlaylistFormData
import PolylineHelper.StringUtils

object PlaylistFormValidator : (PlaylistFormData) -> HashMap<String, String> {
    override fun invoke(data: PlaylistFormData): HashMap<String, String> {
        val errors = HashMap<String, String>()
        // A name made only of whitespace counts as missing.
        if (StringUtils.isBlank(data.name)) {
            errors.put("name", "Name is required.")
        }
        // Image checks apply only to public playlists. A local path or a remote URL each satisfy
        // the requirement, so an error appears only when both equal "".
        if (data.isPublic) {
            if (data.bannerPhotoPath == "" && data.bannerPhotoUrl == "") {
                errors.put("bannerPhotoPath", "A banner image is required for public playlists.")
            }
            if (data.logoPhotoPath == "" && data.logoPhotoUrl == "") {
                errors.put("logoPhotoPath", "A logo image is required for public playlists")
            }
        }
        // Example: a public form with a blank name and no banner yields two entries, "name" and
        // "bannerPhotoPath".
        return errors
    }
}
