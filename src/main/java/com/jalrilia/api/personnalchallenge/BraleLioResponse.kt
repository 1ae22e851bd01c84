package com.jalrilia.api.personnalchallenge

import android.os.Parcelable
import d9.b_2
import kotlinx.parcelize.Parcelize

@Parcelize
data class BraleLioResponse(
    @b_2("id") val id: Int,
    @b_2("type") val type: String,
    @b_2("objective") val objective: Float,
    @b_2("completion") val completion: Int,
    @b_2("completion_value") val completionValue: Float,
    @b_2("end_date") val endDate: String,
    @b_2("created_at") val startDate: String,
    @b_2("distance") val distanceDetails: Int,
    @b_2("calories") val caloriesDetails: Int,
    @b_2("duration") val durationDetails: Int,
    @b_2("frequency") val activitiesDetails: Int
) : Parcelable {
    /**
     * The no-argument constructor gives a "duration" challenge with zero values and blank dates.
     */
    constructor() : this(0, "duration", 0f, 0, 0f, "", "",  0, 0, 0, 0)
}
