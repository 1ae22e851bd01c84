package app.play.callbacks

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder
import com.jalrilia.trainingapps.helper.activity.play.TrainingPlayManager
import kotlin.jvm.internal.Ref
import preferences.PreferencesHelper

/**
 * Click listener for the "mute all" icon button.
 * Toggles the shared mute flag, persists it to preferences, passes it to the play manager
 * and swaps the icon of the clicked view.
 * Receives a [Ref.BooleanRef] holding the current mute state,
 * the [ImageButton] whose context reads the preferences, the [TrainingPlayManager], and the [PlayActivityHolder].
 */
class MuteAllClickListener(
    val allMute: Ref.BooleanRef,
    val muteButton: ImageButton,
    val playManager: TrainingPlayManager,
    val playViewModel: PlayActivityHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The flag lives in a shared Ref, so whoever holds that Ref sees the toggle.
        allMute.element = !allMute.element
        PreferencesHelper.getPreferences(muteButton.getContext())
            .edit()
            .putBoolean("mute_all", allMute.element)
            .apply()
        // The manager receives the new state, where true means muted. The clicked view must then
        // be an ImageView; a null view or another type throws.
        playManager.toggleAudioForSession(allMute.element)
        (v as ImageView).setImageResource(
            if (allMute.element) R.drawable.ic_volume_mute else R.drawable.ic_volume_up
        )
    }
}
