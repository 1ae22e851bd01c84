/*
 * Holds a Gson-mapped finished-player entry and converts it into a Player.
 */
package race.data

import com.google.gson.annotations.SerializedName

data class PlayerFinished (
    @SerializedName("user_id")
    val userId:Int = 0,
    @SerializedName("username")
    var userName:String = "",
    @SerializedName("avatar_url")
    val avatarUrl:String = "",
    @SerializedName("time")
    val time:Long? = 0,
    @SerializedName("rank")
    var rank:Int = 0
) {

    /**
     * Copies id, rank, name, avatar and time; other Player fields keep their defaults, so isFinish
     * stays false.
     */
    fun toPlayer(): Player {
        return Player(
            userId = this.userId,
            rank = this.rank,
            username = this.userName,
            avatarUrl = this.avatarUrl,
            time = this.time
        )
    }
}
