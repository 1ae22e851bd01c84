package race.data

import com.google.gson.annotations.SerializedName

/** The room that the multiplayer socket asks about ("is_started"). */
data class RoomRequest(
    @SerializedName("room_id")
    val roomId: Int
)
