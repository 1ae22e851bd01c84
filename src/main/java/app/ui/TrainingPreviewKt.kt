/*
 * Draws a training card overlay in a full-size box: a gradient scrim, an optional favorite toggle,
 * then a column of label, country, title, an optional badge row and TrainingDetails. isDaily
 * switches to a compact style with a difficulty and likes row. isPreviewing swaps the scrim for
 * edge shadows and hides the favorite toggle. All displayed data comes from itemPreviewVideo;
 * content only selects the weekly label.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.favorite.favoriteContent
import app.format.LocaleFormatter
import app.text.formatCount
import app.ui.theme.ColorPalette
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import java.util.Locale

/**
 * formatter defaults to a French locale and content to SCENIC, so only itemPreviewVideo must be
 * passed.
 */
@Composable
fun showTrainingPreview(
    formatter: LocaleFormatter = LocaleFormatter(Locale.FRANCE),
    content: JalriliaContent = JalriliaContent.SCENIC,
    itemPreviewVideo: TrainingState,
    isDaily: Boolean = false,
    isPreviewing: Boolean = false
) {
    // BottomStart alignment anchors the text column at the bottom-left of the card.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomStart
    ) {
        if (isPreviewing) {
            // Both backgrounds stack. The last 20% of the height (0.8 to 1) darkens toward the
            // bottom, and the left 5% is fully shaded before fading to clear on the right.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Transparent,
                            0.8f to Color.Transparent,
                            1f to ColorPalette.previewShadow
                        )
                    )
                    .background(
                        Brush.horizontalGradient(
                            0f to ColorPalette.previewShadow,
                            0.05f to ColorPalette.previewShadow,
                            1f to Color.Transparent
                        )
                    )
            )
        } else {
            // Otherwise a single vertical gradient runs from clear at the top to previewScrim at
            // the bottom.
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color.Transparent,
                            1f to ColorPalette.previewScrim
                        )
                    )
            )
        }

        // The favorite control appears only for a card that is neither daily nor previewing.
        if (!isDaily && !isPreviewing) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                contentAlignment = Alignment.TopEnd
            ) {
                itemPreviewVideo.toFavoriteState().favoriteContent()
            }
        }

        // Daily cards get 16 dp of vertical padding and others get 48 dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = if (isDaily) 16.dp else 48.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Daily cards show daily_training. Others get the content-of-the-week label for
            // content, for example SCENIC. The resolved text is uppercased.
            Text(
                text = stringResource(if (isDaily) R.string.daily_training else JalriliaContentCategory.getLabelResId(
                    JalriliaContentCategory.CONTENT_OF_THE_WEEK, content)).uppercase(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )

            // The country header is shown only for SCENIC or MAP_MODE content whose country is
            // non-null.
            if (itemPreviewVideo.contentType == ContentType.SCENIC ||
                itemPreviewVideo.contentType == ContentType.MAP_MODE) {
                itemPreviewVideo.country?.let {
                    CountryHeader(
                        it,
                        color = Color.White,
                    )
                }
            }

            // The title is capped at three lines with an ellipsis. Daily cards use labelLarge
            // instead of displaySmall.
            Text(
                text = itemPreviewVideo.title.uppercase(),
                modifier = Modifier.padding(bottom = 12.dp),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style =
                    if (isDaily) MaterialTheme.typography.labelLarge
                    else MaterialTheme.typography.displaySmall
            )

            if (isDaily) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(
                        8.dp
                    )
                ) {
                    // When difficultyLevel is null no badge is drawn, but the likes count still
                    // shows.
                    itemPreviewVideo.difficultyLevel?.let { 
                        showDifficultyBadge(
                            level = it,
                        )
                    }
                    // likesCount is converted to a string before formatCount formats it.
                    ResourceText(
                        text = formatCount(itemPreviewVideo.likesCount.toString()),
                        iconRes = R.drawable.ic_thumb_modern,
                        labelRes = R.string.likesCount
                    )
                }
            }

            // Details are rendered last in every mode, with isPreviewing passed through.
            TrainingDetails(
                formatter = formatter,
                trainingState = itemPreviewVideo,
                isPreviewing = isPreviewing,
            )
        }
    }
}
