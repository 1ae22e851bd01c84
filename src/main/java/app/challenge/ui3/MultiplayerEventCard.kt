/*
 * Renders a clickable event card that layers three parts in one Box: an enlarged, cropped
 * thumbnail at the back, a bottom column, and a top column drawn last so it sits above the others.
 * The bottom column holds the elevation image, a gradient strip with the start country, and the
 * caller's bottom content. The top column holds the status row and the caller's top content. A
 * local status, seeded from the start time, is recomputed every second until the incoming state
 * reports DONE or CANCELLED. That status drives both the border and dimming and the status label.
 * A click anywhere on the card passes the whole state to onVideoThumbnailClicked.
 */
package app.challenge.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.challenge.shared.MultiplayerEventUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.R
import app.ui.showCountryHeader
import app.ui.theme.ColorPalette
import app.ui.theme.LocalThemeColors
import app.loading.asyncImage
import logging.Logger

/**
 * The card defaults to 250 by 400 dp, height is the thumbnail height in dp, and horizontalPadding
 * shifts the icon row sideways in dp, so 0 leaves it in place.
 */
@Composable
fun EventStatusView.MultiplayerEventCard(
    state: MultiplayerEventUiState,
    modifier: Modifier = Modifier.size(width = 250.dp, height = 400.dp),
    horizontalPadding: Float = 0f,
    height: Float,
    onVideoThumbnailClicked: (MultiplayerEventUiState) -> Unit,
    content: (@Composable () -> Unit)? = null,
    onGetBottomContent: @Composable ColumnScope.() -> Unit,
    topContent: @Composable ColumnScope.() -> Unit = { },
) {
    // Keyed on startTime, so a new start time discards the old value and reseeds it, rather than
    // keeping a status computed for the previous time.
    var status by remember(state.startTime) {
        mutableStateOf(
            MultiplayerEventUiState.UiStateFactory.statusForStartTime(state.startTime),
        )
    }

    // Keyed on both values, so a change to either cancels this loop and starts a fresh one with
    // the new values.
    LaunchedEffect(state.status, state.startTime) {
        while (isActive) {
            // The check uses the incoming state's status, not the local one, so polling ends only
            // when the caller reports the event as over.
            if (state.status == MultiplayerEvent.Status.DONE || state.status == MultiplayerEvent.Status.CANCELLED) {
                break // stop polling once the event is over
            }
            delay(1000)
            // Writing the state variable triggers recomposition, so the border and the status
            // label follow the recomputed value each second.
            status = MultiplayerEventUiState.UiStateFactory.statusForStartTime(state.startTime)
            Logger.tag("MultiplayerEventCard")
            Logger.debug("The event status is $status")
        }
    }

    // Border highlighting finished and running events
    val statusModifier = when (status) {
        MultiplayerEvent.Status.DONE -> Modifier
            .border(2.dp, Color(0x80323435), RoundedCornerShape(8.dp))
            .alpha(0.5f)

        MultiplayerEvent.Status.IN_PROGRESS -> Modifier
            .border(2.dp, ColorPalette.swatch33, RoundedCornerShape(8.dp))

        else -> Modifier
    }

    // The shadow comes before the clip, and the status border follows the clip, so the border is
    // drawn inside the rounded corners.
    Box(
        modifier = modifier
            .shadow(4.dp, RoundedCornerShape(8.dp))
            .background(LocalThemeColors.current.surface)
            .clip(RoundedCornerShape(8.dp))
            .then(statusModifier)
            .clickable {
                onVideoThumbnailClicked(state)
            },
    ) {
        // Scaling by 1.6 after setting the size enlarges the drawn image beyond its slot, and the
        // card's clip trims the overflow.
        asyncImage(
            model = state.thumbnail,
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .scale(1.6f, 1.6f),
            contentDesc = stringResource(R.string.video_thumbnail),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            // Put the elevation image below the video thumbnail, offset upwards.

            Box(
                Modifier.fillMaxWidth(),
            ) {
                // The -20 dp offset lifts the image so it overlaps the bottom edge of the
                // thumbnail, and the empty placeholder shows nothing while it loads.
                asyncImage(
                    model = state.elevationImage,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(58.dp)
                        .offset(y = (-20).dp),
                    contentDesc = "elevationImage",
                    placeholderContent = { },
                    contentScale = ContentScale.Crop,
                )

/*
Put the Country flag on a gradient on top of the video.
 */
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                0.65f to LocalThemeColors.current.surface,
                                1f to LocalThemeColors.current.surface,
                            ),
                        )
                        .padding(start = 16.dp, top = 48.dp, end = 16.dp),
                ) {
                    // No header is drawn when the event has no start country, and the gradient
                    // strip then keeps only its padding.
                    state.startCountry?.let { country ->
                        showCountryHeader(country = country)
                    }
                }
            }

            // Having a solid surface background here means the caller's content never shows the
            // thumbnail through it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(LocalThemeColors.current.surface)
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            ) {
                onGetBottomContent()
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopStart)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .wrapContentHeight(),
        ) {
            /*
        Status bar
         */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A width of 0 with weight 1 gives the status whatever space the icon row leaves,
                // so a long label yields to the icons instead of pushing them out.
                drawEventStatus(
                    Modifier
                        .padding(end = 16.dp)
                        .width(0.dp)
                        .weight(1f),
                    status,
                    state.startTime,
                )
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .offset(x = horizontalPadding.dp),
                ) {
                    drawIconState()
                    // Optional caller content follows the icon state in the same row, and a null
                    // value adds nothing.
                    content?.invoke()
                }
            }
            // It is placed below the status row, in the top column, which is drawn after the
            // bottom content and so appears over it if the two overlap.
            topContent()
        }
    }
}
