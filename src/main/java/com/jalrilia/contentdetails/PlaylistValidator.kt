/*
 * Validates playlist form data into a map from field name to error message; an empty map means the
 * form passed. The name is always checked, and the images only when the playlist is public.
 */
package com.jalrilia.contentdetails

import app.playlist.form.PlaylistFormData
import java.util.HashMap

object PlaylistValidator : (PlaylistFormData) -> Map<String, String> {
    override fun invoke(formData: PlaylistFormData): Map<String, String> {
        val map = HashMap<String, String>()

        // isBlank also rejects whitespace-only names such as "  ".
        if (formData.name.isBlank()) {
            map["name"] = "Name is required."
        }

        // Public playlists additionally need both images
        if (formData.isPublic) {
            // Example: a public form named "Mix" with both paths empty yields two entries,
            // bannerPhotoPath and logoPhotoPath, and no name error.
            if (formData.bannerPhotoPath == "") {
                map["bannerPhotoPath"] = "A banner image is required for public playlists."
            }
            if (formData.logoPhotoPath == "") {
                map["logoPhotoPath"] = "A logo image is required for public playlists"
            }
        }

        return map
    }
}
