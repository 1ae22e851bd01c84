/*
 * Renders a tappable personal-challenge card from a BraleLioResponse. The card derives the metric
 * kind, a status-dependent color and the formatted achieved value, then lays out an animated
 * progress ring with the metric icon, the label, the percentage, an "achieved / target" line, and
 * a remaining-days or finished label in the top-end corner. AnimatedProgressBar draws the ring and
 * animates it from zero toward the completion fraction whenever that target changes. The response
 * stores completion as a percentage, so the card divides it by 100 before handing it to the ring.
 */
package app.challenge.ui

import app.badge.details.formatMillisToHours
import checksum.UnitFormatter
import app.ui.theme.ColorPalette
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.api.personnalchallenge.BraleLioResponse

/**
 * Animated circular progress indicator using provided completion color/track color and stroke.
 * Kept lightweight and contained so it can be reused.
 */
@Composable
fun AnimatedProgressBar(
    modifier: Modifier = Modifier,
    targetProgress: Float = 0.75f,
    color: Color
) {
    // The Animatable is remembered so it keeps its value across recompositions, and starting at 0
    // makes the first display sweep up from an empty ring.
    val animatedProgress = remember { Animatable(0f) }
    // Keyed on targetProgress: a new target cancels the running animation and animates linearly
    // over 2000 ms from the current value rather than from zero.
    LaunchedEffect(targetProgress) {
        animatedProgress.animateTo(
            targetValue = targetProgress / 1f,
            animationSpec = tween(durationMillis = 2000, easing = LinearEasing)
        )
    }
    // Progress is passed as a lambda, so the indicator reads the current animated value whenever
    // it needs it instead of receiving one fixed number.
    CircularProgressIndicator(
        progress = { animatedProgress.value },
        modifier = modifier,
        color = color,
        strokeWidth = 6.dp,
        trackColor = ColorPalette.swatch20
    )
}


/**
 * Generic personal challenge card showing:
 * - progress circle
 * - metric icon
 * - completion number
 * - target number
 * - percentage
 * - remaining count label (or a fixed text when nothing remains)
 * @param onClickedDetailsChallenge callback triggered when the card is tapped
 * @param braleLioResponse the challenge response to display
 */
@Composable
fun BraleLioCard(
    modifier: Modifier = Modifier,
    braleLioResponse: BraleLioResponse,
    onClickedDetailsChallenge: () -> Unit,
) {
    val customTypography = MaterialTheme.typography
    val customColors = MaterialTheme.colorScheme
    // The metric type decides the icon, the label and how the achieved value below is formatted.
    val itemChallenge = braleLioResponse.metricType()
    // progress color depends on the challenge status
    val colorScoreProgress =
        if (braleLioResponse.challengeStatus() == ChallengeStatus.FAIL) ColorPalette.swatch41 else ColorPalette.swatch37
    // This when lists the three ChallengeItemUi cases and produces a string for each.
    // completionValue is truncated by toInt before formatting, so 350.7 calories become "350"
    // followed by the kcal unit string.
    val goalText = when (itemChallenge) {
        ChallengeItemUi.DISTANCE -> UnitFormatter.getDistanceStringAndUnit(braleLioResponse.completionValue.toInt(), false)
        ChallengeItemUi.DURATION -> formatMillisToHours(braleLioResponse.completionValue.toInt())
        ChallengeItemUi.KCAL -> braleLioResponse.completionValue.toInt().toString() + " " + stringResource(id = R.string.unit_kcal)
    }
    // clickable comes first in the chain, so the tap area covers the whole card, including its
    // background and padding.
    Box(
        modifier = modifier.clickable { onClickedDetailsChallenge() }
            .background(color = customColors.secondaryContainer, shape = RoundedCornerShape(8.dp))
            .padding(vertical = 16.dp, horizontal = 24.dp)

    ) {
        // The ring box has a fixed size, and the weighted Column takes all the remaining width.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The 56 dp box stacks the ring and a 24 dp icon centred over it.
            Box(modifier = Modifier.size(56.dp)) {
                // Completion is a percentage, so 75 becomes 0.75 here.
                AnimatedProgressBar(
                    targetProgress = braleLioResponse.completion / 100f,
                    color = colorScoreProgress,
                    modifier = Modifier.fillMaxHeight(),
                )
                Icon(
                    modifier = Modifier.align(Alignment.Center).size(24.dp),
                    painter = painterResource(itemChallenge.icon),
                    tint = customColors.secondary,
                    contentDescription = null)
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            ) {
                Text(
                    text = stringResource(itemChallenge.labelRes),
                    color = ColorPalette.swatch5,
                    style = customTypography.bodyMedium
                )
                // Shows the raw completion number, so 75 is displayed as "75 %".
                Text(
                    text = "${braleLioResponse.completion} %",
                    color = customColors.secondary,
                    style = customTypography.labelMedium
                )
                // Only the achieved value shares the ring's status color; the separator and the
                // target use fixed palette colors.
                Row {
                    Text(
                        text = goalText,
                        color = colorScoreProgress,
                        style = customTypography.bodyMedium
                    )
                    Text(
                        text = " / ",
                        color = ColorPalette.swatch2,
                        style = customTypography.bodyMedium
                    )
                    Text(
                        text = braleLioResponse.formatMetricValue(),
                        color = ColorPalette.swatch5,
                        style = customTypography.bodyMedium
                    )
                }
            }
        }
        // Box children stack on top of each other, so this status text is laid over the Row rather
        // than placed below it.
        val remainingDays = daysUntil(braleLioResponse.endDate)
        // a fixed text when nothing remains, otherwise a plural with the remaining count
        val statusText = if (remainingDays <= 0) {
            stringResource(id = R.string.challenge_finished)
        } else {
            // The count both picks the plural form and fills the format argument.
            pluralStringResource(id = R.plurals.days_left, count = remainingDays, remainingDays)
        }
        // TopEnd alignment pins the text to the card's upper right corner, over the right side of
        // the Row.
        Text(
            text = statusText,
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 2.dp),
            color = ColorPalette.swatch5,
            style = customTypography.bodySmall
        )
    }
}
