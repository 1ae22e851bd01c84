/*
 * Immutable state of the playlist form; an empty path or URL means that image is absent.
 */
package app.playlist.form

data class PlaylistFormData (
    val name : String = "",
    val description: String = "",
    val isPublic: Boolean = false,
    val bannerPhotoPath: String = "",
    val logoPhotoPath: String = "",
    val bannerPhotoUrl: String = "",
    val logoPhotoUrl: String = "",
)
