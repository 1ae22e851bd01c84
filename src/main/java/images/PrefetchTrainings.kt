package images

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import coil.imageLoader
import coil.request.ImageRequest
import com.jalrilia.common.ui.TrainingState

/** Loads the trainings' pictures ahead, once for each list, so their cards show them at once. */
@Composable
fun PrefetchTrainings(trainings: List<TrainingState>) {
    val context = LocalContext.current
    LaunchedEffect(trainings) {
        trainings.mapNotNull { it.thumbnail }.forEach { context.imageLoader.enqueue(ImageRequest.Builder(context).data(it).build()) }
    }
}
