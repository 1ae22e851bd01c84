/*
 * Copies the view model's current parameters into its SharedPreferences in one editor batch. Each
 * value is read from parametersState.value and stored under a fixed key. Some values are inverted
 * or mapped to strings on the way. Nothing becomes visible to readers of the preferences until the
 * final apply().
 */
package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import kotlinx.coroutines.CoroutineScope
import dashboard.MainDataDashboard

internal class SaveSettingsCoroutine(
    private val viewModel: TrainingSettingsViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val editor = viewModel.sharedPreferences.edit()
        val parametersState = viewModel.parametersState
        editor.putBoolean("enableExternalDisplay", parametersState.value.display.optimizeRemoteDisplay)
        // Stored inverted, so disableResistance true is saved as enable_resistance_change false;
        // enableGhosts and hide_talterix are inverted the same way.
        editor.putBoolean("enable_resistance_change", parametersState.value.training.disableResistance.not())
        editor.putBoolean("enableGhosts", !parametersState.value.display.hideOtherPerformance)
        editor.putBoolean("mute_video_sounds", parametersState.value.audio.muteVideos)
        editor.putBoolean("muteCoachingSounds", parametersState.value.audio.muteCoachingVideos)
        editor.putBoolean("play_settings_mode_immersion", parametersState.value.display.immersiveModeByDefault)
        editor.putBoolean("play_settings_mute_resistance_sound", parametersState.value.audio.disableResistanceSound)
        // Only a boolean is kept: SPEED is saved as true, and any other dashboard value is saved
        // as false.
        editor.putBoolean("main_metric_display", parametersState.value.data.mainDataDashboard == MainDataDashboard.SPEED)
        editor.putBoolean("play_settings_disable_preview_video", parametersState.value.display.disablePreviewVideo)
        editor.putBoolean("hide_talterix", parametersState.value.display.displayTalteRix.not())
        editor.putFloat("play_settings_reistance_change_rate_float", parametersState.value.training.speedIncreaseResistance)
        editor.putInt("play_settings_max_slope_int", parametersState.value.training.maxSlopeInDiscovery)
        // Any cycling unit other than WATTS is written as kph; for running, any unit other than
        // TPK likewise becomes kph.
        editor.putString(
            "cycling_units",
            if (parametersState.value.data.cyclingMeasurementUnit == UnitModeCycling.WATTS) "watts" else "kph"
        )
        editor.putString(
            "running_units",
            if (parametersState.value.data.runningMeasurementUnit == UnitModeRunning.TPK) "time/km" else "kph"
        )
        editor.putString("unit", parametersState.value.data.unitType.value)
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, without reporting failure.
        editor.apply()
    }
}
