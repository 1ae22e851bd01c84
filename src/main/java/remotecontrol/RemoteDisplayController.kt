package remotecontrol

import android.widget.CheckBox
import androidx.core.view.isVisible
import app.core.TrainingMode
import app.resources.SettingsRepository
import app.ui.binding.RemoteControlsBinding
import remotedisplay.RemoteDisplayDelegate

/**
 * The remote controls block of the play screen's settings dialog: shown only when the remote
 * display can show this training's video; each check box shows and stores its own setting.
 */
class RemoteDisplayController(
    binding: RemoteControlsBinding,
    settingsRepository: SettingsRepository,
    delegate: RemoteDisplayDelegate,
    trainingMode: TrainingMode,
) {
    private val preferences = settingsRepository.preferences

    init {
        binding.root.isVisible = delegate.canShowVideo(trainingMode, false)
        bind(binding.autoDisable, "remote_auto_disable")
        bind(binding.buttonControl, "remote_button_control")
        bind(binding.beeps, "remote_beeps")
    }

    private fun bind(box: CheckBox, key: String) {
        box.isChecked = preferences.getBoolean(key, false)
        box.setOnCheckedChangeListener { _, checked -> preferences.edit().putBoolean(key, checked).apply() }
    }
}
