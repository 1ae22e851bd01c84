package app.effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

/** Runs [onDispose] once, when the screen leaves the composition. */
@Composable
fun ScreenLifecycleHandler(onDispose: () -> Unit) {
    val current by rememberUpdatedState(onDispose)
    DisposableEffect(Unit) {
        onDispose { current() }
    }
}
