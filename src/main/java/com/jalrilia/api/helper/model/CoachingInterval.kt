package com.jalrilia.api.helper.model

import com.google.gson.annotations.SerializedName

/**
 * One interval of a coaching video: from [time] (seconds into the video) the target is [value] at
 * [percent] of the user's reference, for an interval of the given [type].
 */
data class CoachingInterval(
    @SerializedName("time") val time: Int,
    @SerializedName("value") val value: Int,
    @SerializedName("percent") val percent: Int,
    @SerializedName("type") val type: IntervalType
) : java.io.Serializable {
    /** The play chart's names: the interval starts at [time], its intensity is [percent], its slope [value]. */
    val startTime: Int get() = time
    val intensity: Int get() = percent
    val slope: Int get() = value
    val intervalType: IntervalType get() = type

    /**
     * The kinds of interval; [value] is the API's text for it.
     */
    enum class IntervalType(val value: String) {
        @SerializedName("warm_up") WARM_UP("warm_up"),
        @SerializedName("stretching") STRETCHING("stretching"),
        @SerializedName("muscle_stregthening") MUSCLE_STREGTHENING("muscle_stregthening"),
        @SerializedName("active") ACTIVE("active"),
        @SerializedName("cool_down") COOL_DOWN("cool_down"),
        @SerializedName("recovery") RECOVERY("recovery"),
        @SerializedName("none") NONE("none")
    }
}
