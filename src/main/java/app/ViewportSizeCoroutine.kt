package app

import androidx.compose.ui.unit.Density
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.CoroutineScope

// Converts the size to pixels and stores it for the player
@Suppress("FunctionName")
fun ViewportSizeCoroutine(size: ViewportSize, density: Density): suspend CoroutineScope.() -> Unit =
    {
        AgoraEngineWrapper.viewportSize = ViewportSize(
            (density.density * size.horizontal).toInt(),
            (density.density * size.vertical).toInt()
        )
    }
