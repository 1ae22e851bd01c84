/*
 * Renders training-detail views: a metric header with a modal sheet holding a chart and average,
 * maximum and minimum rows, a heart-rate zone row with its time, share and progress bar, and a
 * training-log screen. The five show*Details wrappers each pass one ChartMetric and the matching
 * TrainingDetailsModel field to showMetricDetails, which lays out each statistic through
 * showStatRow. showTrainingLog starts one fetch through the view model, collects weeklyState and
 * applicationState, and hands a successful payload to TrainingDetailsContent2. showHeartRateZones
 * rebuilds its zone value and bar color on each composition from the zone index.
 */
package me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import chart.ChartMetric
import chart.drawTrainingChart
import com.jalrilia.R
import com.jalrilia.loadingView
import com.jalrilia.successNotEmptyView
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaTrainingData
import com.jalrilia.training.TrainingDetailsModel
import com.jalrilia.trainingLog.TrainingLogViewModel
import app.ui.AuthorListItem
import app.dto.HeartRatesZones
import app.dto.TrainingDetailsSessionModel
import app.showall.filter.CategoryHeader
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn
import navigation.NavigationController
import progress.LinearProgressBar
import cards.ModalSheet
import app.ui.theme.ColorPalette
import app.core2.AppUtils

/**
 * Shows nothing when data.isEmpty; otherwise a header titled with the metric label, then a modal
 * sheet whose average, maximum and minimum rows each appear only when that value is non-null.
 */
@Composable
private fun showMetricDetails(
    trainingDetails: TrainingDetailsSessionModel,
    metric: ChartMetric,
    data: JalriliaTrainingData,
    isEditable: Boolean,
    navigator: NavigationController
) {
    // Returning here leaves out both the header and the sheet, so an empty metric takes no space
    // on screen.
    if (data.isEmpty) return
    val title = stringResource(metric.labelRes)
    val units = metric.unit
    AuthorListItem(
        title = title,
        padding = PaddingValues(top = 40.dp)
    )

    ModalSheet({
        Column {
            // The chart always draws from trainingDetails.trainingData, while the numbers below
            // come from the separate data argument.
            drawTrainingChart(trainingData = trainingDetails.trainingData, metric = metric)
            data.avg?.let {
                // speed keeps its decimals, the other metrics are shown as whole numbers
                showStatRow(title = String.format("%1\$s %2\$s", title, stringResource(R.string.label_avg)), subtitle = String.format("%1\$s %2\$s",
                    when (metric) {
                        // toInt truncates toward zero, so an average of 142.8 prints as 142, not
                        // 143; SPEED keeps the Float's default text instead.
                        ChartMetric.SPEED -> it.toFloat()
                        else -> it.toFloat().toInt()
                    }, units))
                HorizontalDivider(color = MaterialTheme.colorScheme.surface)
            }
            // Same layout as the average row; the divider after it only separates it from a
            // following minimum row.
            data.max?.let {
                showStatRow(title = String.format("%1\$s %2\$s", title, stringResource(R.string.label_max)), subtitle = String.format("%1\$s %2\$s",
                    when (metric) {
                        ChartMetric.SPEED -> it.toFloat()
                        else -> it.toFloat().toInt()
                    }, units))
                HorizontalDivider(color = MaterialTheme.colorScheme.surface)
            }
            // The minimum is the last row, so no divider follows it.
            data.min?.let {
                showStatRow(title = String.format("%1\$s %2\$s", title, stringResource(R.string.label_min)), subtitle = String.format("%1\$s %2\$s",
                    when (metric) {
                        ChartMetric.SPEED -> it.toFloat()
                        else -> it.toFloat().toInt()
                    }, units))
            }
        }
    }, isEditable, navigator)
}

/**
 * The five wrappers differ only in the ChartMetric they pass and the TrainingDetailsModel field
 * that supplies its statistics.
 */
@Composable
fun showSpeedDetails(training: TrainingDetailsModel, trainingDetails: TrainingDetailsSessionModel, isEditable: Boolean, navigator: NavigationController) {
    showMetricDetails(trainingDetails, ChartMetric.SPEED, training.speed, isEditable, navigator)
}

@Composable
fun showElevationDetails(training: TrainingDetailsModel, trainingDetails: TrainingDetailsSessionModel, isEditable: Boolean, navigator: NavigationController) {
    // ELEVATION is backed by the training's altitude field.
    showMetricDetails(trainingDetails, ChartMetric.ELEVATION, training.altitude, isEditable, navigator)
}

@Composable
fun showCadenceDetails(training: TrainingDetailsModel, trainingDetails: TrainingDetailsSessionModel, isEditable: Boolean, navigator: NavigationController) {
    showMetricDetails(trainingDetails, ChartMetric.CADENCE, training.cadence, isEditable, navigator)
}

@Composable
fun showPowerDetails(training: TrainingDetailsModel, trainingDetails: TrainingDetailsSessionModel, isEditable: Boolean, navigator: NavigationController) {
    showMetricDetails(trainingDetails, ChartMetric.POWER, training.power, isEditable, navigator)
}

@Composable
fun showHeartRateDetails(training: TrainingDetailsModel, trainingDetails: TrainingDetailsSessionModel, isEditable: Boolean, navigator: NavigationController) {
    showMetricDetails(trainingDetails, ChartMetric.HEART_RATE, training.heartRate, isEditable, navigator)
}

/**
 * The bpm range reads userZones at zoneIndex - 1 and zoneIndex, so zoneIndex must be at least 1
 * and less than the size of userZones.
 */
@Composable fun showHeartRateZones(zoneIndex: Int, heartRatesZones: HeartRatesZones, maxHeartRate: Double) {
    // Each branch of the when below overwrites this before it is read, so the initial swatch never
    // reaches the progress bar.
    val mHeaderColor = remember { mutableStateOf(ColorPalette.swatch27) }
    // Holds the selected zone's value, which is shown as a duration and also divided by
    // maxHeartRate to fill the bar.
    val zone = remember { mutableIntStateOf(0) }
    // Runs on every composition and must stay ahead of mProgress, which is computed from zone.
    // Indexes 1 to 5 pick zone1 to zone5 and their swatch; any other index shows 0 with the
    // theme's primary color.
    when (zoneIndex) {
        1    -> {
            zone.intValue = heartRatesZones.zone1
            setHeaderColor(ColorPalette.swatch4, mHeaderColor)
        }
        2    -> {
            zone.intValue = heartRatesZones.zone2
            setHeaderColor(ColorPalette.swatch32, mHeaderColor)
        }
        3    -> {
            zone.intValue = heartRatesZones.zone3
            setHeaderColor(ColorPalette.swatch28, mHeaderColor)
        }
        4    -> {
            zone.intValue = heartRatesZones.zone4
            setHeaderColor(ColorPalette.swatch29, mHeaderColor)
        }
        5    -> {
            zone.intValue = heartRatesZones.zone5
            setHeaderColor(ColorPalette.swatch30, mHeaderColor)
        }
        else -> {
            zone.intValue = 0
            setHeaderColor(MaterialTheme.colorScheme.primary, mHeaderColor)
        }
    }
    // Computed from the zone value set just above; remember is keyed on the zone value and
    // maxHeartRate, so later changes recompute it. Example: zone 900 and
    // maxHeartRate 3600.0 give 0.25, shown as "25 %".
    val mProgress = remember(zone.intValue, maxHeartRate) { mutableFloatStateOf(zone.intValue.div(maxHeartRate).toFloat()) }
    Spacer(Modifier.size(16.dp))
    Column {
        Row(horizontalArrangement = Arrangement.SpaceBetween) {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.Bottom) {
                // The zone index is passed as the argument to the localized title format.
                Text(String.format(stringResource(R.string.title_heart_rate_zone), zoneIndex), modifier = Modifier.padding(end = 8.dp), style = MaterialTheme.typography.bodyMedium, color = ColorPalette.swatch5)
                Spacer(Modifier.size(8.dp))
                // the zone spans from the previous zone's bpm up to this zone's bpm
                Text(String.format("%1s - %2s %3s", heartRatesZones.userZones[zoneIndex.minus(1)].bpm, heartRatesZones.userZones[zoneIndex].bpm, stringResource(R.string.label_bpm)), color = ColorPalette.swatch4, style = MaterialTheme.typography.bodySmall)
            }
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Bottom) {
                // The same zone value that drives the bar is printed here as hours, minutes and
                // seconds.
                Text(AppUtils.formatDurationHms(zone.intValue), style = MaterialTheme.typography.bodyMedium, color = ColorPalette.swatch5)
                Spacer(Modifier.size(8.dp))
                // The fraction is scaled to a percent and rounded, not truncated, so 0.256 shows
                // as "26 %"; "%%" prints the literal percent sign.
                Text(String.format("%1s %%", (mProgress.floatValue * 100).roundToInt()), modifier = Modifier.width(50.dp), textAlign = TextAlign.End, style = MaterialTheme.typography.labelMedium)
            }
        }
        Spacer(Modifier.size(8.dp))
        // The bar color comes from the zone chosen in the when above, and its fill is the same
        // fraction as the percentage text.
        LinearProgressBar(
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp)
                .clip(RoundedCornerShape(8.dp)),
            color = mHeaderColor.value,
            progress = mProgress.floatValue
        )
    }
}

/**
 * mutableStateOf uses structural equality by default, so writing the same color on each
 * composition does not schedule another recomposition.
 */
private fun setHeaderColor(color: Color, mHeaderColor: MutableState<Color>) {
    mHeaderColor.value = color
}

/**
 * Full-screen training report: a category header bar, then scrollable content that shows either
 * the loaded session details or a spinner.
 */
@Composable fun showTrainingLog(
    training: TrainingDetailsModel,
    navController: NavigationController,
    model: TrainingLogViewModel = hiltViewModel()
) {
    val uiState by model.weeklyState.collectAsState()
    val content by model.applicationState.collectAsState()
    // Recomputed whenever applicationState emits, so membership-dependent content follows changes
    // in the user context.
    val hasPlusMembership = content.userContext.isActive()
    // Keyed on Unit, so the fetch starts once each time this screen enters composition. It is
    // collected in viewModelScope, so it outlives the composable, and re-entering starts another
    // collection.
    LaunchedEffect(Unit) {
        val id = training.id
        model.trainingRepository.getTrainingDetails(id)
            .flow200ToUiState(model).launchIn(model.viewModelScope)
    }
    Scaffold(topBar = { CategoryHeader(navController, JalriliaContentCategory.TRAINING_REPORT, JalriliaContent.SCENIC) }) { paddingValue ->
        val padding = 16.dp
        // Start, top, end and bottom padding in that order: the top adds the scaffold's top inset,
        // so a 64 dp bar gives 80 dp. The bottom stays at 16 dp without the scaffold's bottom
        // inset.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(padding, paddingValue.calculateTopPadding().plus(padding), padding, padding)) {
            // The cast throws a ClassCastException if the success payload is not a
            // TrainingDetailsSessionModel. TrainingDetailsContent2 returns a function that is then
            // applied to that payload.
            uiState.successNotEmptyView {
                TrainingDetailsContent2(training, hasPlusMembership, navController)(it as TrainingDetailsSessionModel)
            }
            // Both state views are invoked in turn; which one draws depends on the checks inside
            // successNotEmptyView and loadingView.
            uiState.loadingView {
                CircularProgressIndicator()
            }
        }
    }
}

/**
 * Full-width row with the label at the start and the value pushed to the end by SpaceBetween,
 * padded 8 dp above and below.
 */
@Composable
internal fun showStatRow(title: String, subtitle: String) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(title, style = MaterialTheme.typography.bodyMedium)
        Text(subtitle, style = MaterialTheme.typography.labelMedium)
    }
}
