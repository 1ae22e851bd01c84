package race.data

import d9.b_2

/**
 * dataPlayer has type PlayerData, not the DataPlayer type that Player holds.
 */
data class UpdateDataPlayer (
    @b_2("user_id") val userId: Int,
    @b_2("room_id") val roomId: Int,
    @b_2("data") val dataPlayer: PlayerData,
)
