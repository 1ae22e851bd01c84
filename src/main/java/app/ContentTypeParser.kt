/*
 * Maps an external content type string to a ContentType, falling back to the supplied default.
 */
package app

import com.jalrilia.ContentType

object ContentTypeParser {
    fun parseContentType(type: String?, default: ContentType): ContentType {
        var contentType = default
        if(type != null) {
            // A null or unknown string keeps the default; for example "gps_only" gives MAP_MODE.
            contentType = when(type) {
                "coaching" -> ContentType.COACHING
                "scenic" -> ContentType.SCENIC
                "gps_only" -> ContentType.MAP_MODE
                "workout" -> ContentType.WORKOUT
                else -> contentType
            }
        }
        return contentType
    }
}
