/*
 * Draws a content thumbnail with a gradient shade and routes a selected training to one of two
 * detail screens. ThumbnailImage shows the remote image, or a bundled fallback when the url is
 * null. It measures the remote image so that a gradient box of the same height can follow it.
 * navigateToContentDetails picks the new or old details route by a flag. The old route gets its
 * arguments from contentDetailsNavArgs.
 */
package app.browse.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.navigation.screens.ContentTvDetailsScreen
import app.navigation.screens.OldContentTvDetailsScreen
import com.jalrilia.common.Country
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.user.UserObject
import image.RemoteImage
import navigation.NavigationController
import app.theme.OverlayColor
import app.contentdetail.ContentDetailsNavArgs
import navigation.compose.RouteFactory

/**
 * Emits two composables in sequence, the image and then the gradient Box; how they stack depends
 * on the caller's layout.
 */
@Composable
fun ThumbnailImage(url: String?, contentDescription: String) {
    // Height of the loaded image, used to size the gradient overlay below.
    val imageHeight = remember { mutableStateOf(Dp(0f)) }
    // Needed inside onSizeChanged to turn the measured pixel height into Dp.
    val density = LocalDensity.current
    // With a null url the fallback Image has no size listener, so imageHeight stays at 0 dp and
    // the gradient box takes no height.
    url?.let {
        RemoteImage(
            it,
            contentDescription,
            Modifier.wrapContentHeight().fillMaxWidth().onSizeChanged { size ->
                imageHeight.value = with(density) { size.height.toDp() }
            },
            ContentScale.Crop
        )
    } ?: Image(painterResource(2131231709), "No thumbnail found.")
    // Height follows the measured image: if it reports 180 px at density 2.0, imageHeight becomes
    // 90 dp and this box recomposes to 90 dp, fading from OverlayColor at the top to transparent.
    Box(
        Modifier
            .background(Brush.verticalGradient(listOf(OverlayColor, Color.Transparent)))
            .height(imageHeight.value)
            .fillMaxWidth()
    )
}


/**
 * The flag alone picks the route; both branches build it through RouteFactory.create from the
 * screen's route.
 */
fun navigateToContentDetails(navigator: NavigationController, video: TrainingState, useNewScreen: Boolean) {
    // The old route takes the average speed truncated, so 12.9 becomes 12.
    navigator.navigateTo(
        if (useNewScreen) {
            // The new screen takes the whole TrainingState as one argument, while the old one
            // takes the flattened fields.
            RouteFactory.create(ContentTvDetailsScreen(ContentTvDetailsScreen.NavArgs(video)).route)
        } else {
            // Every field is a separate route argument, so missing values get defaults.
            RouteFactory.create(OldContentTvDetailsScreen(contentDetailsNavArgs(video)).route)
        }
    )
}

/** The old details route's arguments, each field of [video] on its own; missing values get defaults. */
fun contentDetailsNavArgs(video: TrainingState) = ContentDetailsNavArgs(
    video.id,
    video.hashId ?: "0",
    video.author ?: UserObject(),
    video.duration,
    video.distance,
    video.elevation,
    video.avg,
    video.averageSpeed.toInt(),
    video.thumbnail ?: "",
    video.mapImageUrl ?: "",
    video.description,
    video.sessionFinishedCount ?: 0L,
    video.title,
    video.sport,
    video.country ?: Country(),
    JalriliaContent.SCENIC.key
)
