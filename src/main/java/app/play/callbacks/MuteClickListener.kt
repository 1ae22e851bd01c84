package app.play.callbacks

import android.widget.ImageButton
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import kotlin.jvm.internal.Ref
import preferences.PreferencesHelper

/**
 * The group ride's mute button: each click flips the shared mute flag, stores it as "mute_all",
 * shows the matching icon and mutes or unmutes the session's audio.
 */
class MuteClickListener(
    val muteAll: Ref.BooleanRef,
    val button: ImageButton,
    val playManager: TrainingPlayManager,
    val manager: PlayActivityHolder
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        muteAll.element = !muteAll.element
        PreferencesHelper.getPreferences(button.context).edit().putBoolean("mute_all", muteAll.element).apply()
        button.setImageResource(if (muteAll.element) R.drawable.vol_mute_32dp else R.drawable.vol_active_32dp)
        playManager.toggleAudioForSession(muteAll.element)
    }
}
