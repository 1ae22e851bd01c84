/*
 * Draws a fixed-height, rounded thumbnail card for training content. The card layers a
 * cross-fading background image, a dark bottom gradient, a play icon in the top-left corner and a
 * bottom row of metric columns. AnimatedThumbnailCard picks the image from the selected content
 * and the row layout from the state's content type. It then hands each metric and value pair to
 * MetricRow, which draws the value above an icon and label. Everything shown comes from the
 * TrainingState argument, and the card keeps no state of its own beyond the remembered image URL.
 */
package app.loading

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.metric.Metric
import com.jalrilia.training.JalriliaContent
import app.ui.buildMetricMap
import app.ui.showCountryHeader
import app.ui.showDifficultyLabel
import app.ui.toDistancePair
import app.ui.toDurationPair
import app.ui.theme.ColorPalette
import app.ui.theme.Gradients
import kotlin.Pair

@Composable
fun AnimatedThumbnailCard(selectedContent: JalriliaContent, state: TrainingState) {
    // Choose the correct image URL
    val imageUrl by remember(selectedContent, state) {
        // Because remember is keyed on both arguments, passing a different selectedContent or a
        // different state object discards the old derived value and builds a new one.
        derivedStateOf {
            when (selectedContent) {
                // Only the map-mode selection shows the map image; every other JalriliaContent
                // value falls back to the thumbnail.
                JalriliaContent.MAPMODE -> state.mapImageUrl
                else -> state.thumbnail
            }
        }
    }
    // Shadow comes before clip so the shadow is drawn around the rounded shape instead of being
    // cut away by the clip; the 200dp height fixes the card size whatever the image's aspect
    // ratio.
    Box(
        modifier = Modifier
            .shadow(2.dp, RoundedCornerShape(8.dp))
            .fillMaxWidth()
            .height(200.dp)
            .clip(RoundedCornerShape(8.dp))
    ){
        // Box stacks children in declaration order, so the image sits under the gradient, icon and
        // row; keying AnimatedContent on the URL string animates the swap whenever the chosen URL
        // changes, for example on switching to MAPMODE.
        AnimatedContent(
            targetState = imageUrl,
            label = "AnimatedThumbnailCardAsyncImageLabel"
        ) { url ->
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        // The gradient keeps one base colour and raises alpha from zero at the top to full at the
        // bottom, darkening the lower card so the white metric values stay readable.
        Gradients.GradientBox(
            Modifier.fillMaxSize().align(Alignment.BottomCenter),
            0.0f to Color(0x1A1918), // Transparent
            1.0f to Color(0xFF1A1918)
        )
        // Decorative only: with a null content description, accessibility services skip this icon.
        Image(
            painter = painterResource(id = R.drawable.play_circle_outline),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopStart).padding(8.dp).height(32.dp)
        )
        // Content Information at the bottom
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(60.dp)
                .padding(8.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SCENIC shows every metric from buildMetricMap; all other types show one metric plus
            // the optional country and difficulty columns.
            when (state.contentType) {
                ContentType.SCENIC -> {
                    val metricMap = state.buildMetricMap()
                    // Entries are sorted by Metric ordinal so the columns follow the enum's
                    // declaration order rather than the map's iteration order; an empty map leaves
                    // the row blank.
                    val sortedMetricEntries = metricMap.entries.map { it.toPair() }
                        .sortedWith { o1, o2 -> compareValues(o1.first.ordinal, o2.first.ordinal) }
                    sortedMetricEntries.forEach {
                        // Each column fills the row height, so MetricRow's SpaceBetween pins the
                        // value to the top and the label to the bottom.
                        MetricRow(modifier = Modifier.wrapContentWidth().fillMaxHeight(),metricWithValue = it)
                    }
                }
                else ->{
                    val metricWithValue = when (state.contentType) {
                        // MAP_MODE shows distance; every other non-scenic type falls back to
                        // duration.
                        ContentType.MAP_MODE -> state.toDistancePair()
                        else -> state.toDurationPair()
                    }
                    // The country and difficulty columns are added only when state.country and
                    // state.difficultyLevel are non-null, so this row holds one to three columns.
                    MetricRow(modifier = Modifier.wrapContentWidth().fillMaxHeight(),metricWithValue = metricWithValue)
                    // Country with flag
                    state.country?.let { country ->
                        Column(
                            modifier = Modifier.wrapContentWidth().fillMaxHeight(),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The row is 60dp tall with 8dp padding, leaving 44dp; SpaceBetween
                            // puts the country header at the top of that space and the fixed label
                            // at its bottom, matching the metric column beside it.
                            showCountryHeader(
                                country,
                                textStyle = MaterialTheme.typography.labelLarge,
                                color = Color.White,
                                lang = state.lang
                            )
                            Text(
                                text = stringResource(R.string.country_label),
                                color = ColorPalette.swatch5,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                    // Difficulty
                    state.difficultyLevel?.let { difficulty ->
                        Column(
                            modifier = Modifier.wrapContentWidth().fillMaxHeight(),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ){
                            // Laid out like the country column, with the level on top and the
                            // fixed difficulty label underneath.
                            showDifficultyLabel(
                                level = difficulty,textStyle = MaterialTheme.typography.labelLarge
                            )
                            Text(
                                text = stringResource(R.string.difficulty),
                                color = ColorPalette.swatch5,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }

        }
    }

}

/**
 * Despite its name, this draws a column: the value sits on top, with an icon and label row beneath
 * it; the default wrapContentSize modifier only spreads the two apart when a caller passes a
 * fill-height modifier.
 */
@Composable
fun MetricRow(modifier: Modifier=Modifier.wrapContentSize(), textStyle: TextStyle = MaterialTheme.typography.labelLarge, metricWithValue:Pair<Metric,String>){
    // The first element supplies the icon and label resources; the second is a preformatted string
    // shown verbatim.
    val (metric, value) = metricWithValue
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = value,
            color = Color.White,
            style = textStyle,
        )
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){
            // The icon is sized before it is padded, so the 2dp end padding falls inside the 24dp
            // box and leaves a 22dp-wide glyph area; its content description is the enum
            // constant's name, not a localized string.
            Icon(
                painter = painterResource(id = metric.iconRes),
                contentDescription = metric.name,
                modifier = Modifier.size(24.dp).padding(end = 2.dp),
                tint = ColorPalette.swatch5
            )
            // One line with an ellipsis keeps a long localized label from growing the column past
            // the row's fixed height.
            Text(
                text = stringResource(metric.labelRes),
                color = ColorPalette.swatch5,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
