/*
 * Gson model pairing the current year's training log with separate records for cycling, running
 * and rowing.
 */
package app.core

import com.google.gson.annotations.SerializedName

data class UserRecords(@SerializedName("current_year") val currentYear: UserTrainingLog,
                       @SerializedName("cycling") val cycling: RecordsData,
                       @SerializedName("running") val running: RecordsData,
                       @SerializedName("rowing") val rowing: RecordsData)
