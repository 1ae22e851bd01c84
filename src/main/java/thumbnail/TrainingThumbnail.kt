package thumbnail

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.training.JalriliaSport

/** How much a blurred cover of the sport is blurred. */
fun thumbnailBlurRadius(sport: JalriliaSport): Dp = 16.dp

/**
 * The cover of [trainingState] filling its box: sharp when [sharp], else blurred by
 * [thumbnailBlurRadius] so the text drawn over it stays readable. A missing or failing picture
 * shows the sport's placeholder. [isCarousel] crops the cover to the carousel's wide slide.
 */
@Composable
fun TrainingThumbnail(trainingState: TrainingState, sharp: Boolean, isCarousel: Boolean = false) {
    val blurRadius = if (sharp) 0.dp else thumbnailBlurRadius(trainingState.sport)
    AsyncImage(
        model = trainingState.thumbnail,
        contentDescription = trainingState.title,
        error = painterResource(trainingState.sport.placeholderRes),
        placeholder = painterResource(trainingState.sport.placeholderRes),
        modifier = Modifier.fillMaxSize().blur(radiusX = blurRadius, radiusY = blurRadius),
        contentScale = if (isCarousel) ContentScale.Crop else ContentScale.FillBounds
    )
}
