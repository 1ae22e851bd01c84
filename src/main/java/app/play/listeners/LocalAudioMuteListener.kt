/*
 * While the fragment is attached, mutes or unmutes the local audio stream of the RTC engine to
 * match the switch, if a channel exists. It then marks the player flagged as me in the socket
 * status as not speaking and muted as checked.
 */
package app.play.listeners

import android.widget.CompoundButton
import race.data.Player as PlayerModel

class LocalAudioMuteListener(private val owner: PlaySettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (owner.context != null) {
            val rtcState: RtcState? = owner.playState.agoraChannel
            if(rtcState != null){
                if (isChecked) {
                    rtcState.engine.muteLocalAudioStream(true)
                } else {
                    rtcState.engine.muteLocalAudioStream(false)
                }
            }
            val players: List<PlayerModel>? = owner.playState.requireServiceSocket().status.players
            if (players != null) {
                val myPlayer: PlayerModel? =
                    players.firstOrNull { it.isMe == true }
                if (myPlayer != null) {
                    myPlayer.isSpeak = false
                    myPlayer.isMute = isChecked
                }
            }
        }
    }
}
