/*
 * Renders the detail sections of a training session, choosing which to show from the session data.
 * When the data series is non-empty, it shows elevation, but only if the first sample's elevation
 * is non-zero, followed by power, cadence, speed and heart-rate sections. A profile section
 * follows when ppr's first y is non-zero, and a heart-rate-zone section follows when zones are
 * present. The model, editable flag and navigation controller are passed unchanged to every
 * section helper and ModalSheet.
 */
package me

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.training.TrainingDetailsModel
import app.dto.TrainingDetailsSessionModel
import navigation.NavigationController
import cards.ModalSheet
import app.ui.AuthorListItem
import checksum.UnitFormatter

class TrainingDetailsContent2(
    private val model: TrainingDetailsModel,
    private val isEditable: Boolean,
    private val callback: NavigationController
) {
    @Composable
    operator fun invoke(trainingDetails: TrainingDetailsSessionModel) {
        if (trainingDetails.trainingData.isNotEmpty()) {

            // Only the first sample is tested, so a series whose first elevation is 0f skips the
            // whole elevation block even if later samples differ.
            if (trainingDetails.trainingData[0].elevation != 0f) {
                AuthorListItem(
                    title = stringResource(R.string.details_title_elevation),
                    padding = PaddingValues(top = 16.dp))
                showElevationDetails(model, trainingDetails, isEditable, callback)

                model.elevationGain?.also { elevationGain ->
                    if (isEditable.not()) {
                        HorizontalDivider(color = MaterialTheme.colorScheme.surface)
                        showStatRow(
                            stringResource(R.string.device_training_grade),
                            UnitFormatter.getElevationStringAndUnit(elevationGain.toInt())
                        )
                    }
                }
            }

            showPowerDetails(model, trainingDetails, isEditable, callback)

            showCadenceDetails(model, trainingDetails, isEditable, callback)

            showSpeedDetails(model, trainingDetails, isEditable, callback)

            showHeartRateDetails(model, trainingDetails, isEditable, callback)
        }

        // The && short-circuits, so ppr[0] is read only when ppr is non-empty.
        if (trainingDetails.ppr.isNotEmpty() && trainingDetails.ppr[0].y != 0f) {
            AuthorListItem(
                title = stringResource(R.string.map_click_section_profile_title),
                padding = PaddingValues(top = 40.dp))
            ModalSheet(
                { ApiClient3(trainingDetails)() },
                isEditable,
                callback,
            )
        }


        val sessionHeartRatesZones = trainingDetails.heartRatesZones
        sessionHeartRatesZones?.also {
            AuthorListItem(
                title = stringResource(id = R.string.activity_gamification_technicalPage_hr),
                padding = PaddingValues(top = 40.dp))
            ModalSheet(
                {
                    Column {
                        val heartRateZonesCountEnd = 5
                        val heartRateZonesCountBegin = 1
                        // Zones are drawn from 5 down to 1, so the highest zone comes first, and
                        // model.duration is what is passed as maxHeartRate.
                        for (zoneIndex in heartRateZonesCountEnd downTo heartRateZonesCountBegin) {
                            showHeartRateZones(
                                zoneIndex = zoneIndex,
                                heartRatesZones = sessionHeartRatesZones,
                                maxHeartRate = model.duration
                            )
                        }
                    }
                },
                isEditable,
                callback,
            )
        }
    }
}
