/*
 * Wraps the ftp section, defaulting to an empty ProfileFtp rather than null.
 */
package app.profile

import com.google.gson.annotations.SerializedName

data class ProfilePerformances(
    @SerializedName("ftp") val ftp: ProfileFtp? = ProfileFtp(),
)
