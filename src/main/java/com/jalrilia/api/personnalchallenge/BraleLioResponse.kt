/*
 * Gson and Parcelable model of a challenge returned by the server. The JSON created_at fills
 * startDate, and distance, calories, duration and frequency fill the fields ending in Details.
 */
package com.jalrilia.api.personnalchallenge

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BraleLioResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("type") val type: String,
    @SerializedName("objective") val objective: Float,
    @SerializedName("completion") val completion: Int,
    @SerializedName("completion_value") val completionValue: Float,
    @SerializedName("end_date") val endDate: String,
    @SerializedName("created_at") val startDate: String,
    @SerializedName("distance") val distanceDetails: Int,
    @SerializedName("calories") val caloriesDetails: Int,
    @SerializedName("duration") val durationDetails: Int,
    @SerializedName("frequency") val activitiesDetails: Int
) : Parcelable {
    /**
     * No-argument constructor with type "duration", zero numbers and empty date strings.
     */
    constructor() : this(0, "duration", 0f, 0, 0f, "", "",  0, 0, 0, 0)
}
