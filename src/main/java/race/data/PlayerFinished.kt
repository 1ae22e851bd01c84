package race.data

import d9.b_2

data class PlayerFinished (
    @b_2("user_id")
    val userId:Int = 0,
    @b_2("username")
    var userName:String = "",
    @b_2("avatar_url")
    val avatarUrl:String = "",
    @b_2("time")
    val time:Long? = 0,
    @b_2("rank")
    var rank:Int = 0
) {

    /**
     * Player fields not passed here keep their defaults, so isFinish stays false and data is an
     * empty DataPlayer.
     */
    fun toPlayer(): Player {
        return Player(
            userId = this.userId,
            rank = this.rank,
            userName = this.userName,
            avatarUrl = this.avatarUrl,
            time = this.time
        )
    }
}
