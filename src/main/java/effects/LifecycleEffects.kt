package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Calls [onCreate] and [onStop] on those events of the screen's lifecycle owner. The observer is
 * added on entry (so a created owner replays ON_CREATE once) and removed when the screen leaves.
 */
@Composable
fun LifecycleEffects(onCreate: () -> Unit = {}, onStop: () -> Unit = {}) {
    val owner = LocalLifecycleOwner.current
    val currentOnCreate by rememberUpdatedState(onCreate)
    val currentOnStop by rememberUpdatedState(onStop)
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> currentOnCreate()
                Lifecycle.Event.ON_STOP -> currentOnStop()
                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
