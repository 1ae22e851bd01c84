/*
 * Renders a TV details screen for one content item entirely from ContentDetailsNavArgs: a header,
 * a stats panel beside the thumbnail and map images, then one action button.
 * ContentTvDetailsScreen passes the nav args through ContentHeader to SessionStats and
 * ImageTextPair. SessionStats hands the numeric fields to MetricsRow, which formats them with the
 * shared UnitFormatter instance and lays each one out through MetricItem. The view model is read
 * only when the button is clicked, to pick which training configuration screen opens with a
 * TrainingState built from the same args. The button gets focus once, after the first composition,
 * so a remote can press it at once.
 */
package app.contentdetail

import com.jalrilia.R
import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.compose.tv.contentdetail.OldContentTvDetailsViewModel
import com.jalrilia.metric.UnitType
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import checksum.UnitFormatter
import app.drawer.SportBadge
import components.ActionButton
import app.navigation.screens.TrainingConfigurationTvScreen
import app.navigation.screens.OldTrainingConfigScreen
import preferences.PreferencesHelper

/**
 * Entry screen; the whole page scrolls vertically, so the fixed 400dp header plus the button can
 * exceed a TV viewport without clipping.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ContentTvDetailsScreen(
    navArgs: ContentDetailsNavArgs,
    navigator: DestinationsNavigator,
    viewModel: OldContentTvDetailsViewModel = hiltViewModel(),
) {
    // The remember call keeps one FocusRequester across recompositions, so the instance attached
    // to the button is the same one the launched effect asks for focus.
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    // This flag tracks focus only so ActionButton can draw its focused look.
    val isButtonFocused = remember { mutableStateOf(false) }
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ScreenHeader()
            ContentHeader(navArgs) //passing the content args directly to composable.
            // The click handler copies the nav args into a TrainingState whose contentType is
            // always SCENIC, then navigates once to a destination chosen at click time, so
            // preference or admin changes made while the screen is open still apply.
            ActionButton(
                modifier = Modifier
                    .onFocusChanged { isButtonFocused.value = it.isFocused }
                    .focusRequester(focusRequester.value)
                    .padding(8.dp),
                text = stringResource(id = 2132018947),
                icon = 2131231957,
                isFocused = isButtonFocused.value,
                onClick = {

                    val trainingState = TrainingState(
                        id = navArgs.contentId,
                        sport = navArgs.sport,
                        title = navArgs.title,
                        contentType = ContentType.SCENIC,
                        thumbnail = navArgs.thumbnailUrl,
                        duration = navArgs.duration,
                        distance = navArgs.distance,
                        author = navArgs.author,
                        country = navArgs.country,
                        elevation = navArgs.elevation,
                        mapImageUrl = navArgs.mapImageUrl,
                        description = navArgs.description,
                        sessionFinishedCount = navArgs.sessionCount,
                        averageSpeed = navArgs.averageSpeed,
                    )
                    val destination =
                        if (viewModel.applicationState.value.userContext.isAdmin && PreferencesHelper.getPreferences(context)
                                .getBoolean("showNewInterface", false)
                        ) {
                            // Taken only when the user context is admin and the stored
                            // "showNewInterface" preference is true; a missing preference defaults
                            // to false. This screen receives the full TrainingState.
                            TrainingConfigurationTvScreen(TrainingConfigurationTvScreen.NavArgs(trainingState))
                        } else {
                            // Every other case, including non-admins with the preference set,
                            // opens the old screen, which is given only the content id.
                            OldTrainingConfigScreen(OldTrainingConfigScreen.OldTrainingConfigArgs(trainingState.id))
                        }

                    navigator.navigate(
                        destination,
                    )
                }
            )
        }
    }
    // Keyed on Unit, so it runs once per entry into composition. Effects run after the composition
    // is applied, so the button's focusRequester modifier is already attached when focus is
    // requested.
    LaunchedEffect(Unit) {
        focusRequester.value.requestFocus()
    }
}


/**
 * Fixed 400dp row: SessionStats takes half the row's width, and ImageTextPair fills whatever width
 * remains after the spacer.
 */
@Composable
fun ContentHeader(trainingArgs: ContentDetailsNavArgs) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .height(400.dp)) {
        SessionStats(trainingArgs)
        // Padding applies on all sides of an empty spacer, so this makes a 16dp gap, not 8dp.
        Spacer(modifier = Modifier.padding(8.dp))
        ImageTextPair(
            thumbnailUrl = trainingArgs.thumbnailUrl,
            mapImageUrl = trainingArgs.mapImageUrl
        )
    }
}

/**
 * Thin 1dp by 80dp divider between metrics. It is shorter than the 100dp MetricItem columns, so it
 * does not span their full height.
 */
@Composable
fun VerticalSpacer() {
    Spacer(modifier = Modifier
        .background(Color.LightGray)
        .width(1.dp)
        .height(80.dp)
    )
}

/**
 * Stacks the thumbnail above the map inside a clipped column that fills the header's 400dp height.
 */
@Composable
fun ImageTextPair(
    thumbnailUrl: String,
    mapImageUrl: String
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // Takes 48% of the column: 0.48 × 400dp = 192dp. The same placeholder drawable shows for
        // both images while Coil loads them, and Crop fills the box without letterboxing.
        AsyncImage(
            model = thumbnailUrl,
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .fillMaxHeight(0.48f),
            placeholder = painterResource(id = 2131231709),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.padding(8.dp))
        // Column children are measured in order against the remaining height, so the map gets what
        // is left: 400 − 192 − 16 = 192dp. SpaceBetween then has no free space to distribute.
        AsyncImage(
            model = mapImageUrl,
            contentDescription = null,
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .fillMaxHeight(),
            placeholder = painterResource(id = 2131231709),
            contentScale = ContentScale.Crop,
        )
    }
}


/**
 * Black, rounded stats panel at half the header width. Its rows are spread with SpaceAround, so
 * the spacing shrinks as the description row grows.
 */
@Composable
fun SessionStats(trainingArgs: ContentDetailsNavArgs) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black)
            .fillMaxWidth(0.5f)
            .fillMaxHeight()
            .padding(8.dp),
        verticalArrangement = Arrangement.SpaceAround,
    ) {
        ContentInfoLabel(trainingArgs.title, trainingArgs.author, Color.White)
        // Divider with the sport badge and country flag drawn over its center
        Box(contentAlignment = Alignment.Center) {
            Divider(modifier = Modifier.background(Color.LightGray))
            // Placed in the same centered Box as the divider, so the 45dp badge sits on top of the
            // line instead of below it.
            SportBadge(trainingArgs.sport.value, trainingArgs.country, 45.dp)
        }
        MetricsRow(
            distance = trainingArgs.distance,
            duration = trainingArgs.duration,
            elevation = trainingArgs.elevation,
            averageSpeed = trainingArgs.averageSpeed
        )
        Divider(modifier = Modifier.background(Color.LightGray))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = 2131231387),
                contentDescription = "Number of finished sessions:",
                modifier = Modifier.size(24.dp)
            )
            // The count comes first, then the localized label, separated by a space. For example,
            // a sessionCount of 12 reads "12 " followed by the label.
            Text(
                text = String.format("%1s %2s", trainingArgs.sessionCount, stringResource(id = R.string.training_session_count)),
                modifier = Modifier.padding(8.dp),
                color = Color.LightGray
            )
        }
        Divider(modifier = Modifier.background(Color.LightGray))
        ConditionalInfoRow(title = trainingArgs.description)
    }
}

/**
 * Four metrics spread with SpaceAround and separated by VerticalSpacer lines. Each unit label
 * comes from the same UnitFormatter that formats its value, so value and unit stay consistent.
 */
@Composable
fun MetricsRow(distance: Int, duration: Int, elevation: Float, averageSpeed: Float) {
    // A shared singleton; its unit setting is read statically below through
    // UnitFormatter.unitType.
    val unitFormatter = UnitFormatter.getInstance()

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Distance display logic
        val convertedDistance = unitFormatter.getDistanceString(distance, true)
        // The unit is derived from the same raw distance as the value, so the formatter can choose
        // a unit per magnitude.
        val distanceSubtitle = unitFormatter.getDistanceUnit(distance)
        MetricItem(
            value = convertedDistance,
            subtitle = distanceSubtitle,
            icon = 2131231345
        )

        VerticalSpacer()

        // Duration display logic
        val formattedDuration = when {
            // Integer division truncates and does not round: 45 gives "45", 150 gives "2", and
            // 5400 gives "1".
            duration < 60 -> duration.toString()    // Seconds
            duration < 3600 -> (duration / 60).toString() // Minutes
            else -> (duration/ 3600).toString() // Hours
        }
        // The unit label is computed from the same raw seconds, which keeps it aligned with the
        // branch chosen above.
        val durationSubtitle = unitFormatter.getDurationUnit(duration)
        MetricItem(
            value = formattedDuration,
            subtitle = durationSubtitle,
            icon = 2131231350
        )

        VerticalSpacer()
        // Elevation display logic, converted to feet for imperial units
        val convertedElevation = if (UnitFormatter.unitType == UnitType.IMPERIAL) {
            (elevation * 3.28084).toFloat().toString()
        } else {
            // Metric values print with Float.toString, so 100f shows as "100.0". Under imperial
            // units, 100f becomes about 328.084 before printing.
            elevation.toString()
        }
        // Takes no argument, so the elevation unit depends only on the formatter's unit setting,
        // not on the magnitude.
        val elevationSubtitle = unitFormatter.getElevationUnit()
        MetricItem(
            value = convertedElevation,
            subtitle = elevationSubtitle,
            icon = 2131232025
        )

        VerticalSpacer()
        // Average speed display, converted to mph for imperial units
        val averageSpeedSubtitle =
            unitFormatter.getUnit(UnitFormatter.MetricType.SPEED)
        MetricItem(
            value = unitFormatter.formatSpeed(true, averageSpeed),
            subtitle = averageSpeedSubtitle,
            icon = 2131232028
        )
    }
}

/**
 * One 100dp column stacking value, unit and icon with SpaceEvenly. The icon id must name a vector
 * drawable, because it is loaded with ImageVector.vectorResource.
 */
@Composable
fun MetricItem(
    value: String,
    subtitle: String,
    @DrawableRes icon: Int
) {
    Column(
        modifier = Modifier.height(100.dp),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = Color.White)
        Text(
            text = subtitle,
            color = Color.LightGray)
        // Decorative only: contentDescription is null, so accessibility services read just the two
        // texts above.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.LightGray
        )
    }
}
