package app.init

import androidx.compose.runtime.saveable.Saver

internal object ReducerHolder {
    // Saves and restores the value unchanged
    val reducer: Saver<Any?, Any> = Saver(
        save = { it },
        restore = { it },
    )
}
