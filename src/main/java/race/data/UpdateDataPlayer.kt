/*
 * Tags one player's data payload with user and room ids for Gson.
 */
package race.data

import com.google.gson.annotations.SerializedName

data class UpdateDataPlayer (
    @SerializedName("user_id") val userId: Int,
    @SerializedName("room_id") val roomId: Int,
    @SerializedName("data") val dataPlayer: PlayerData,
)
