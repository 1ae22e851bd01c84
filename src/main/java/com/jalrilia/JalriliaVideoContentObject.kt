/*
 * Describes a parcelable video whose sources are stored per VideoQuality and exposed per
 * MediaFormat. The medias getter rebuilds that map from urls on every access, and hasMediaFormat
 * reads it.
 */
package com.jalrilia

import android.os.Parcelable
import app.Descriptor
import com.jalrilia.training.JalriliaSport
import util.map.VideoQuality
import app.quality.MediaFormat

interface JalriliaVideoContentObject : Descriptor, Parcelable {
    val thumbnailLarge: String?
    val hashId: String?

    fun hasMediaFormat(format: MediaFormat): Boolean {
        // A format counts only when it maps to a non-null, non-empty URL.
        return medias.containsKey(format) && !medias[format].isNullOrEmpty()
    }

    val sport: String?
    val jalriliaSport: JalriliaSport

    // Derived from the URLs, keyed by the media format matching each quality
    val medias: Map<MediaFormat, String>
        get() {
            if (urls != null) {
                val currentUrls = urls!!
                val arrayList = ArrayList<Pair<MediaFormat, String>>(currentUrls.size)
                for ((key, value) in currentUrls) {
                    arrayList.add(MediaFormat.fromQuality(key) to value)
                }
                // If two qualities convert to the same format, toMap keeps the later URL.
                return arrayList.toMap()
            }
            return emptyMap()
        }

    val urls: Map<VideoQuality, String>?
}
