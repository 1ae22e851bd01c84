package app.dto

import d9.b_2

/**
 * Only heartRatesZones may be null; every list must be present, possibly empty.
 */
data class TrainingDetailsSessionModel(

    @b_2("has_cadence")
    val hasCadence: Boolean,

    @b_2("has_heart_rate")
    val hasHeartRate: Boolean,

    @b_2("polyline")
    val polyline: String,

    @b_2("ppr")
    val ppr: List<PprPoint>,

    @b_2("training_data")
    val trainingData: List<TrainingData>,

    @b_2("heartrates_zones")
    val heartRatesZones: HeartRatesZones?,

    @b_2("free_ride_sections")
    val cyroRioSections: List<Any>

)
