/*
 * Gson model of one session's details: cadence and heart-rate flags, a polyline string, point
 * lists and heart-rate zones. Only heartRatesZones is declared nullable; "free_ride_sections" is
 * read into cyroRioSections as an untyped list.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TrainingDetailsSessionModel(

    @SerializedName("has_cadence")
    val hasCadence: Boolean,

    @SerializedName("has_heart_rate")
    val hasHeartRate: Boolean,

    @SerializedName("polyline")
    val polyline: String,

    @SerializedName("ppr")
    val ppr: List<PprPoint>,

    @SerializedName("training_data")
    val trainingData: List<TrainingData>,

    @SerializedName("heartrates_zones")
    val heartRatesZones: HeartRatesZones?,

    @SerializedName("free_ride_sections")
    val cyroRioSections: List<Any>

)
