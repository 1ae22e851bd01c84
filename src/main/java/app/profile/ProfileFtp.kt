/*
 * Holds manual and auto values: manual defaults to null, auto to 0.
 */
package app.profile

import com.google.gson.annotations.SerializedName

data class ProfileFtp(
    @SerializedName("manual") val manual: Int? = null,
    @SerializedName("auto") val auto: Int? = 0,
)
