/*
 * Runnable that shows the mute button only in a multiplayer session whose event reports audio
 * available; in every other case the button's visibility is left unchanged. The stored "mute_all"
 * preference, false by default, selects the first icon and seeds the flag handed to
 * MuteClickListener.
 */
package app.play.callbacks

import android.view.View
import android.widget.ImageButton
import preferences.PreferencesHelper
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingActivity
import kotlin.jvm.internal.Ref

class MuteButtonSetup(
    val manager: PlayActivityHolder,
    val activity: TrainingActivity) : Runnable {
    override fun run() {
        val button = activity.findViewById<ImageButton>(R.id.mute_button)

        if (button != null) {
            val playManager = manager.trainingActivity().playManager()

            if (playManager.multiplayerActive) {
                val event = playManager.multiplayerEvent
                if (event != null && event.isAudioAvailable()) {
                    button.visibility = View.VISIBLE

                    // Ref.BooleanRef is a mutable box, so the listener receives this same instance
                    // rather than a copy of the flag.
                    val muteAll = Ref.BooleanRef()
                    muteAll.element = PreferencesHelper.getPreferences(button.context).getBoolean("mute_all", false)
                    button.setOnClickListener(MuteClickListener(muteAll, button, playManager, manager))

                    button.setImageResource(if (muteAll.element) R.drawable.vol_mute_32dp else R.drawable.vol_active_32dp)
                }
            }
        }
    }
}
