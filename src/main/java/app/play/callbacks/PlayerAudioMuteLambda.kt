/*
 * Called with a Player from the rank list. It flips isMute on the matching entry in seenGroups.
 * When audio is connected and a channel exists, it mirrors the new state on the engine: the local
 * stream for the loaded user and the remote stream for anyone else.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.RankFragment
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import race.data.Player

// Toggles the player's mute state and applies it to the audio channel.
class PlayerAudioMuteLambda(
    private val owner: RankFragment,
) : Function1<Player, Unit> {

    override fun invoke(player: Player) {
        // Holds the state before the flip; a player missing from seenGroups makes the !! below
        // throw NullPointerException.
        val isMuted = owner.seenGroups.firstOrNull { mate -> mate.userId == player.userId }?.isMute
        val targetMate = owner.seenGroups.firstOrNull { mate -> mate.userId == player.userId }!!
        targetMate.isMute = !isMuted!!

        val holder = owner.requireActivity() as TrainingActivity
        val manager = holder.playManager
        if (manager.isAudioConnected()) {
            val channel = manager.agoraChannel
            if (channel != null) {
                val userContext = manager.userContext
                // isMuted is the old value, so true means the player was just unmuted and the
                // stream gets false.
                if (isMuted) {
                    val user = userContext.apiLoadedUser
                    if (user != null && player.userId == user.id) {
                        channel.engine.muteLocalAudioStream(false)
                    } else {
                        val playerId = player.userId.toString()
                        // The uid is the userId's decimal text parsed as Int, so 1234 becomes uid
                        // 1234; a value outside the Int range makes toInt throw
                        // NumberFormatException.
                        val uid = playerId.toInt()
                        channel.engine.muteRemoteAudioStream(uid, false)
                    }
                } else {
                    val user = userContext.apiLoadedUser
                    if (user != null && player.userId == user.id) {
                        channel.engine.muteLocalAudioStream(true)
                    } else {
                        val playerId = player.userId.toString()
                        val uid = playerId.toInt()
                        channel.engine.muteRemoteAudioStream(uid, true)
                    }
                }
            }
        }
    }
}
