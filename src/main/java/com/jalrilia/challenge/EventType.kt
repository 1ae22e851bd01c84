/*
 * Lists the event kinds, each carrying a string value; the first four also give Gson that string
 * as their serialized name.
 */
package com.jalrilia.challenge

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class EventType(val value: String) {
    @SerializedName("allVideos")
    ALL_VIDEOS("allVideos"),

    @SerializedName("distance")
    DISTANCE("distance"),

    @SerializedName("elevation")
    ELEVATION("elevation"),

    @SerializedName("durationP24")
    DURATION_P24("durationP24"),

    DEFAULT("default")
}
