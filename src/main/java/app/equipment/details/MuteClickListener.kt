/*
 * Toggles sound on the owner and refreshes its icon, then either logs the new setting or passes it
 * to the remote player.
 */
package app.equipment.details

import android.view.View
import app.remotedisplay.Analytics
import java.util.Locale

class MuteClickListener(private val owner: RemoteControllerFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.soundEnabled = !owner.soundEnabled
        owner.updateSoundIcon()

        if (!owner.playManager.isRemoteMode) {
            // The event reads "MUTE:TRUE" or "MUTE:FALSE", taken from the already toggled
            // soundEnabled value.
            Analytics.logEvent(owner.requireContext(), String.format("MUTE:%1s", ("${owner.soundEnabled}").uppercase(
                Locale.ROOT
            )))
        } else {
            val r = owner.playManager.playerFragment
            // When there is no player fragment, the setting is kept only on the owner.
            r?.setMuted(owner.soundEnabled)
        }
    }
}
