/*
 * Reads locally stored preferences into typed parameter models and saves them, together with the
 * notification settings, in the application settings store. It then pushes the notifications and
 * the parameters to the profile repository. sync must be called from a coroutine, and the two
 * remote updates run one after the other. A failure in either update is passed to
 * applicationMonitoring by catch instead of propagating, so the parameters update still runs after
 * a failed notifications update.
 */
package app

import Gi.a_2
import com.jalrilia.MainViewModel
import com.jalrilia.api.helper.model.me.AudioParametersModel
import com.jalrilia.api.helper.model.me.DataParametersModel
import com.jalrilia.api.helper.model.me.DisplayParametersModel
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import dashboard.MainDataDashboard
import kotlinx.coroutines.flow.catch

class SettingsSyncCoroutine(
    private val viewModel: MainViewModel
) {
    suspend fun sync()
    {
        val preferences = viewModel.preferences
        val notifications = viewModel.loadNotificationsModel(preferences)
        val maxSlope = preferences.getInt("play_settings_max_slope_int", 15)
        val optimizeForRemoteDisplay = preferences.getBoolean("enableExternalDisplay", false)
        // The stored flag is passed unchanged as hidePowerHours and defaults to true.
        val enablePowerHours = preferences.getBoolean("hide_talterix", true)
        // Inverted below, so with the default false, hideOtherPerformance is true.
        val enableGhostVideos = preferences.getBoolean("enableGhosts", false)
        val disablePreviewVideo = preferences.getBoolean("play_settings_disable_preview_video", false)
        val enableHideTrajet = preferences.getBoolean("play_settings_mode_immersion", false)
        val display = DisplayParametersModel(
            optimizeForRemoteDisplay = optimizeForRemoteDisplay,
            hidePowerHours = enablePowerHours,
            hideOtherPerformance = !enableGhostVideos,
            enableHideTrajet = enableHideTrajet,
            disablePreviewVideo = disablePreviewVideo
        )
        val audio = AudioParametersModel(
            mute = preferences.getBoolean("muteVideoSounds", false),
            muteVideo = preferences.getBoolean("muteCoachingSounds", false),
            muteResistanceChange = preferences.getBoolean("play_settings_mute_resistance_sound", false)
        )
        val ridingDisplay = preferences.getBoolean("main_metric_display", false)
        // Both unit modes read the same cycling_units key: "watts" gives WATTS cycling and KMH
        // running, "time/km" gives KMH cycling and TPK running, and any other value gives KMH for
        // both.
        val unitModeCycling = if (preferences.getString("cycling_units", "kph") == "watts")
            UnitModeCycling.WATTS else UnitModeCycling.KMH
        val unitModeRunning = if (preferences.getString("cycling_units", "kph") == "time/km")
            UnitModeRunning.TPK else UnitModeRunning.KMH
        // Anything other than the metric code is treated as imperial
        val unitType = if (preferences.getString("unit", UnitType.METRIC.code) != UnitType.METRIC.code)
            UnitType.IMPERIAL else UnitType.METRIC
        // main_metric_display true selects the SPEED dashboard; false, the default, selects WATTS.
        val data = DataParametersModel(
            mainDataDashboard = if (ridingDisplay) MainDataDashboard.SPEED else MainDataDashboard.WATTS,
            unitType = unitType,
            unitModeCycling = unitModeCycling,
            unitModeRunning = unitModeRunning
        )
        // The slope is clamped to the range 0 to 15: 20 becomes 15, -3 becomes 0, and 7 stays 7.
        val training = TrainingParametersModel(
            maxSlopeInDiscovery = maxSlope.takeIf { it >= 0 }?.coerceAtMost(15) ?: 0,
            resistanceChangePace = preferences.getFloat("play_settings_reistance_change_rate_float", 2.0f),
            ergMode = preferences.getBoolean("enable_resistance_change", false)
        )
        val parameters = ParametersModel(
            display = display,
            audio = audio,
            data = data,
            training = training
        )
        // copy replaces only the training and notification settings and keeps every other stored
        // field.
        viewModel.applicationSettingsStore.update { rootPreferences ->
            rootPreferences.copy(
                trainingSettings = parameters,
                notificationsSettings = notifications
            )
        }
        // collect suspends until this flow completes, so the parameters update starts only after
        // the notifications update has finished.
        viewModel.profileRepository
            .updateNotifications(notifications)
            .catch {
                viewModel.applicationMonitoring
                    .recordException(Throwable("Can't sync notification settings", it))
            }
            .collect {
                a_2.a.f("Notification settings sync!")
            }
        viewModel.profileRepository
            .updateParameters(parameters)
            .catch {
                viewModel.applicationMonitoring.recordException(Throwable("Can't sync parameters settings", it))
            }
            .collect {
                a_2.a.f("Training settings sync!")
            }
    }
}
