/*
 * Holds one Gson-mapped room broadcast: room id, elapsed time, and the lists of racing and
 * finished players, all nullable.
 */
package race.data

import com.google.gson.annotations.SerializedName

data class BroadcasterDataMulti (
    @SerializedName("room_id")
    val roomId:Int? = null,
    @SerializedName("elapsed_time")
    val elapsedTime:Int? = null,
    @SerializedName("players")
    val players: java.util.ArrayList<Player>? = null,
    @SerializedName("players_finished")
    val playersFinished: java.util.ArrayList<PlayerFinished>? = null
)
