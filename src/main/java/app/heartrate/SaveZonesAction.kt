/*
 * Saves the current heart-rate settings by copying the mode key, resting bpm and six zones into a
 * HeartRateZoneModel and sending it through updateHeartRate inside a flow. onStart sets Loading,
 * catch passes failures to SaveErrorHandler, and SaveResultCollector marks Success for each
 * emission.
 */
package app.heartrate

import com.jalrilia.api.helper.model.me.HeartRateZoneModel
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import app.profile.updateHeartRate
import app.heartrate.ResetSaveStateAction
import app.heartrate.SaveErrorHandler
import app.heartrate.SaveResultCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class SaveZonesAction(
    private val viewModel: HeartRateSettingsViewModel
) {

    suspend fun run() {
        val profile = viewModel.profileRepository
        val current = viewModel.heartRateState.value
        val mode = current.mode.key

        val rest = current.restBpm
        // The zones are listed from zone1 to zone6, so each list position follows the zone number.
        val zones = listOf(
            current.zone1,
            current.zone2,
            current.zone3,
            current.zone4,
            current.zone5,
            current.zone6,
        )

        val model = HeartRateZoneModel(
            type = mode,
            restHeartrate = rest,
            data = zones
        )

        viewModel.run {
            // The flow's own collector is passed to updateHeartRate, so anything it emits reaches
            // SaveResultCollector. Nothing runs until collect is called.
            flow<Any?> { profile.updateHeartRate(model, this) }
                .onStart { ResetSaveStateAction(viewModel).run() }
                .catch { cause -> SaveErrorHandler(viewModel).invoke(error = cause) }
                .collect(collector = SaveResultCollector(this))
        }
    }
}
