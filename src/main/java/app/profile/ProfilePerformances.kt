package app.profile

import d9.SerializedName

/**
 * Default ftp has manual null and auto 0.
 */
data class ProfilePerformances(
    @SerializedName("ftp") val ftp: ProfileFtp? = ProfileFtp(),
)
