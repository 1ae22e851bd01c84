package race.data

import d9.b_2

/**
 * Every field defaults to null, so check players and playersFinished before reading them.
 */
data class BroadcasterDataMulti (
    @b_2("room_id")
    val roomId:Int? = null,
    @b_2("elapsed_time")
    val elapsedTime:Int? = null,
    @b_2("players")
    val players: java.util.ArrayList<Player>? = null,
    @b_2("players_finished")
    val playersFinished: java.util.ArrayList<PlayerFinished>? = null
)
