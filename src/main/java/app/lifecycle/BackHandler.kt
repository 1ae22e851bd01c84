package app.lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * The screen's back press and lifecycle in one place: [onBack] takes the system back press while
 * composed; [onBackPressed] runs when the screen's lifecycle pauses and [onResume] when it resumes
 * (the map view's pause and resume, a permission asked again on return from the app settings).
 */
@Composable
fun BackHandler(
    onBack: (() -> Unit)? = null,
    onBackPressed: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
) {
    if (onBack != null) {
        androidx.activity.compose.BackHandler(onBack = onBack)
    }
    val currentOnPause = rememberUpdatedState(onBackPressed)
    val currentOnResume = rememberUpdatedState(onResume)
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> currentOnPause.value?.invoke()
                Lifecycle.Event.ON_RESUME -> currentOnResume.value?.invoke()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
