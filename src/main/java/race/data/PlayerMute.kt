/*
 * Pairs a user id with a nullable, mutable mute flag for Gson.
 */
package race.data

import com.google.gson.annotations.SerializedName

data class PlayerMute (
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("isMute")
    var isMute:Boolean? = false
)
