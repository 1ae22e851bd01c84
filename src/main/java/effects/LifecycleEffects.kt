package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.lifecycle.LifecycleDispatcher

/**
 * Calls the given callbacks on those events of the screen's lifecycle owner. The observer is added
 * on entry (so a started owner replays ON_CREATE and ON_START once) and removed when the screen
 * leaves.
 */
@Composable
fun LifecycleEffects(
    onCreate: () -> Unit = {},
    onStart: () -> Unit = {},
    onStop: () -> Unit = {},
    onDestroy: () -> Unit = {},
) {
    val owner = LocalLifecycleOwner.current
    val currentOnCreate by rememberUpdatedState(onCreate)
    val currentOnStart by rememberUpdatedState(onStart)
    val currentOnStop by rememberUpdatedState(onStop)
    val currentOnDestroy by rememberUpdatedState(onDestroy)
    DisposableEffect(owner) {
        val observer = LifecycleDispatcher(
            { currentOnStart() }, {}, {}, { currentOnStop() }, { currentOnDestroy() }, { currentOnCreate() }
        )
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
