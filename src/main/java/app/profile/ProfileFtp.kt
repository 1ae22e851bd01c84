package app.profile

import d9.SerializedName

/**
 * Defaults differ: manual starts null, while auto starts at 0.
 */
data class ProfileFtp(
    @SerializedName("manual") val manual: Int? = null,
    @SerializedName("auto") val auto: Int? = 0,
)
