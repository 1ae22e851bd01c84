/*
 * Groups five profile sections that default to empty instances, but an explicit JSON null still
 * sets a section to null, so readers must null-check.
 */
package app.profile

import com.google.gson.annotations.SerializedName

data class ProfileData(
    @SerializedName("about") val about: ProfileAbout? = ProfileAbout(),
    @SerializedName("preferences") val preferences: ProfilePreferences? = ProfilePreferences(),
    @SerializedName("performances") val performances: ProfilePerformances? = ProfilePerformances(),
    @SerializedName("fitness") val fitness: ProfileFitness? = ProfileFitness(),
    @SerializedName("goals") val goals: ProfileGoals? = ProfileGoals(),
)
