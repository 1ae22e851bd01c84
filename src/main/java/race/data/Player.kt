/*
 * Maps a room player from JSON with Gson and turns it into an Activity2 participant. Flags like
 * isMe, isMute and isFollow are mutable and can be set after parsing.
 */
package race.data

import app.core2.Activity2
import com.google.gson.annotations.SerializedName

/**
 * Player
 */
data class Player (
    @SerializedName("user_id") var userId:Int,
    @SerializedName("rank")
    val rank:Int,
    @SerializedName("username")
    var username:String,
    @SerializedName("avatar_url")
    val avatarUrl:String,
    @SerializedName("is_bot")
    val isBot:Boolean? = null,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("is_virtual_player")
    val isVirtualPlayer: Boolean?=null,
    @SerializedName("data")
    var data:DataPlayer = DataPlayer(),
    @SerializedName("isMe")
    var isMe:Boolean? = false,
    @SerializedName("isSpeak")
    var isSpeak:Boolean = false,
    @SerializedName("isMute")
    var isMute:Boolean? = true,
    @SerializedName("targetCoachingValue")
    var targetCoachingValue:Int? = 1,
    @SerializedName("isFinish")
    var isFinish:Boolean = false,
    @SerializedName("time")
    val time:Long?,
    @SerializedName("isFollow")
    var isFollow:Boolean = false,
    val hasFinishedTraining: Boolean = true,
) {
    /**
     * Marks this player as the local user; isMe defaults to false.
     */
    fun markAsMe() {
        isMe = true
    }

    /**
     * Returns a new Activity2 with an empty position map, position -1 and UNKNOWN status; only
     * name, avatar and id come from the player.
     */
    fun toParticipant(): Activity2 {
        return Activity2().apply {
            type = Activity2.ActivityType2.DEFAULT
            dataByPosition = HashMap()
            position = -1
            status = Activity2.ActivityStatus.UNKNOWN
            name = username
            // The label is needed because inside apply a bare avatarUrl would refer to Activity2's
            // own property.
            avatarUrl = this@Player.avatarUrl
            id = userId
        }
    }
}
