package race.data

import app.core2.Activity2
import d9.b_2

/**
 * Player
 */
data class Player (
    @b_2("user_id") var userId:Int,
    @b_2("rank")
    val rank:Int,
    @b_2("username")
    var userName:String,
    @b_2("avatar_url")
    val avatarUrl:String,
    @b_2("is_bot")
    val isBot:Boolean? = null,
    @b_2("status")
    val status: String = "",
    @b_2("is_virtual_player")
    val isVirtualPlayer: Boolean?=null,
    @b_2("data")
    var data:DataPlayer = DataPlayer(),
    @b_2("isMe")
    var isMe:Boolean? = false,
    @b_2("isSpeak")
    var isSpeak:Boolean = false,
    @b_2("isMute")
    var isMute:Boolean? = true,
    @b_2("targetCoachingValue")
    var targetCoachingValue:Int? = 1,
    @b_2("isFinish")
    var isFinish:Boolean = false,
    @b_2("time")
    val time:Long?,
    @b_2("isFollow")
    var isFollow:Boolean = false,
    val hasFinishedTraining: Boolean = true,
) {
    /**
     * This only ever sets isMe to true. Nothing in this class resets it.
     */
    fun markAsMe() {
        isMe = true
    }

    /**
     * Builds a new Activity2 from userId, userName and avatarUrl only. Position -1 and UNKNOWN
     * status are placeholders, and rank and data are not carried over.
     */
    fun toParticipant(): Activity2 {
        return Activity2().apply {
            type = Activity2.ActivityType2.DEFAULT
            extras = HashMap()
            position = -1
            status = Activity2.ActivityStatus.UNKNOWN
            name = userName
            avatarUrl = this@Player.avatarUrl
            id = userId
        }
    }
}
