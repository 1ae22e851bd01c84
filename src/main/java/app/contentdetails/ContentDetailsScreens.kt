/*
 * Draws the header of a content detail page: over a dark gradient it shows the country, the title,
 * an audio button, a difficulty badge, a like count and an action bar, or it shows a cropped
 * thumbnail when the media switch is set to MAP. ContentDetailsBody holds two pieces of state. The
 * first is the selected media kind. The second is a local like delta, which it passes down to
 * ContentActionBar so that the like button and the count chip share one value. ContentActionBar
 * reads feature flags from a Hilt-provided view model to decide which action buttons appear. The
 * switch is drawn only when the content lists the SWITCH feature.
 */
package app.contentdetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel
import com.jalrilia.download.DownloadControls
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.like.LikeState
import com.jalrilia.training.JalriliaContent
import core.ContentFeature
import favorite.FavoriteButton
import favorite.FavoriteButtonStyle
import fe.Feature
import image.NetworkImage
import app.likes.LikeButton
import likes.LikeButtonStyle
import app.drawer.MediaKind
import mediaswitch.MediaKindSwitch
import sizes.thumbnailHeight
import uitext.uiTextOf
import widgets.CountryLabel
import app.ui.showDifficultyBadge
import widgets.StatChip
import app.ui.UserAvatar
import java.util.Locale

object ContentDetailsScreens {
    @Composable
    fun ContentDetailsBody(
        jalriliaContent: JalriliaContent,
        item: TrainingState,
        favoriteInputState: FavoriteState,
        likeInputState: LikeState,
        onSelect: (Int) -> Unit = {},
        showAudioAction: Boolean,
        clickAudio: () -> Unit,
        downloadInputState: DownloadControls.DownloadInputState,
        showDownload: Boolean = true,
    ) {
        // Starts on VIDEO and is held with plain remember, so unlike localLikes it is not restored
        // after recreation. MediaKindSwitch is the only call here that receives this state object.
        val mediaKind = remember { mutableStateOf(MediaKind.VIDEO) }
        // Likes added locally on top of the count carried by the item
        val localLikes = rememberSaveable { mutableStateOf(0) }

        // BottomStart alignment keeps the text column at the lower left of the header, while the
        // gradient and thumbnail size themselves to fill the box.
        Box(
            Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomStart
        ) {
            // Only the MAP choice shows the thumbnail. In that mode the gradient and the text
            // column below are both hidden, so the title and actions disappear as well.
            AnimatedVisibility(
                visible = mediaKind.value == MediaKind.MAP,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Passing the same value as min and max to heightIn fixes the image height for
                // each content type, and Crop fills that area rather than letterboxing the image.
                val height = thumbnailHeight(item.contentType)
                NetworkImage(
                    url = item.thumbnail,
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth().heightIn(height, height),
                    contentScale = ContentScale.Crop
                )
            }

            AnimatedVisibility(
                visible = mediaKind.value == MediaKind.VIDEO,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The gradient runs from transparent to black and darkens the bottom of the header
                // so the white text drawn over it stays readable.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                )
            }

            AnimatedVisibility(
                visible = mediaKind.value == MediaKind.VIDEO,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                Column(
                    Modifier.padding(16.dp, 32.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The country label is skipped for COACHING items and when the item carries no
                    // country.
                    if (item.contentType != ContentType.COACHING) {
                        item.country?.let { CountryLabel(country = it, color = Color.White) }
                    }

                    // Locale.ROOT keeps uppercasing independent of the device language, which
                    // avoids locale-specific casing rules such as the Turkish dotted i.
                    Text(
                        text = item.title.uppercase(Locale.ROOT),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.headlineMedium
                    )

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Coaching content always shows the icon, even when soundAvailable is false.
                        // showAudioAction only enables or disables it, so the icon can be visible
                        // but inert.
                        AnimatedVisibility(visible = item.soundAvailable || item.contentType == ContentType.COACHING) {
                            IconButton(onClick = clickAudio, enabled = showAudioAction) {
                                Icon(
                                    imageVector = Icons.Default.VolumeUp,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }
                        // The badge is left out when difficultyLevel is null.
                        item.difficultyLevel?.let { showDifficultyBadge(it) }
                        // The shown count is the item's count plus the local delta. For example, a
                        // likesCount of 10 with a localLikes of 1 shows 11. Reading localLikes
                        // here recomposes the chip whenever that state changes.
                        StatChip(
                            text = uiTextOf((localLikes.value + item.likesCount).toString()),
                            iconRes = 2131231697,
                            labelRes = 2132018716
                        )
                    }

                    // localLikes is passed as the MutableState itself rather than its value, so
                    // the like button in the action bar gets the same counter that the chip above
                    // reads.
                    ContentActionBar(
                        jalriliaContent,
                        item,
                        onSelect,
                        likeInputState,
                        localLikes,
                        favoriteInputState,
                        downloadInputState,
                        showDownload
                    )
                }
            }
        }

        // Without SWITCH the switch never appears and nothing else here changes mediaKind, so the
        // header stays in VIDEO mode.
        AnimatedVisibility(
            visible = jalriliaContent.features.contains(ContentFeature.SWITCH),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The 48dp top padding and TopCenter alignment place the switch near the top, centered
            // horizontally.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(top = 48.dp),
                contentAlignment = Alignment.TopCenter
            ) {
                MediaKindSwitch(mediaKind = mediaKind)
            }
        }
    }

    /**
     * Builds the row under the title, with author info on one side and action buttons on the
     * other. The Hilt view model is used here only to read featureFlags.
     */
    @Composable
    private fun ContentActionBar(
        jalriliaContent: JalriliaContent,
        item: TrainingState,
        onSelect: (Int) -> Unit = {},
        likeInputState: LikeState,
        localLikes: MutableState<Int>,
        favoriteInputState: FavoriteState,
        downloadInputState: DownloadControls.DownloadInputState,
        showDownload: Boolean = true,
        viewModel: ContentDetailsViewModel = hiltViewModel()
    ) {
        // A null author drops the avatar block entirely. Nothing else takes the weight then, so
        // the action buttons sit at the start of the row.
        val user = item.author

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (user != null) {
                // weight(1f) lets the author block take all the leftover width, which pushes the
                // action buttons to the end of the row.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // Reports the author's id. With the default onSelect, this tap does
                            // nothing.
                            onSelect(user.id)
                        },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    UserAvatar(avatar = user)

                    Text(text = user.username, color = Color.White)
                }
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The like button depends on a global feature flag rather than on the content's
                // own feature list.
                if (Feature.LIKE.isEnabled(viewModel.featureFlags, null)) {
                    LikeButton(LikeButtonStyle.CIRCLE, localLikes, likeInputState)
                }

                // Both the content's DOWNLOAD feature and the caller's showDownload must be true,
                // so either one can hide the controls.
                if (jalriliaContent.features.contains(ContentFeature.DOWNLOAD) && showDownload) {
                    DownloadControls.RenderControls(downloadInputState)
                }

                // The favorite button is gated by a global flag in the same way as the like
                // button.
                if (Feature.FAVORITE.isEnabled(viewModel.featureFlags, null)) {
                    FavoriteButton(favoriteInputState, FavoriteButtonStyle.CIRCLE)
                }
            }
        }
    }
}
