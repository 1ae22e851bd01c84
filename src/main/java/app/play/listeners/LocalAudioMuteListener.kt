package app.play.listeners

import android.widget.CompoundButton
import app.players.PlayerModel

class LocalAudioMuteListener(private val owner: PlaySettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (owner.context != null) {
            // With no RTC state the engine step is skipped, but the own player is still updated.
            val rtcState: RtcState? = owner.playState.agoraChannel
            if(rtcState != null){
                if (isChecked) {
                    rtcState.engine.muteLocalAudioStream(true)
                } else {
                    rtcState.engine.muteLocalAudioStream(false)
                }
            }
            val players: List<PlayerModel>? = owner.playState.getServiceSocket().playerStore.players()
            if (players != null) {
                // Only the first player marked as me is changed; speaking is cleared whatever
                // isChecked is.
                val myPlayer: PlayerModel? =
                    players.firstOrNull { it.isMe() == true }
                if (myPlayer != null) {
                    myPlayer.setSpeak(false)
                    myPlayer.setMute(isChecked)
                }
            }
        }
    }
}
