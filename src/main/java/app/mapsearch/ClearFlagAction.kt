package app.mapsearch

import androidx.compose.runtime.MutableState

/**
 * Callback that only resets the given flag to false.
 */
class ClearFlagAction(
    val flag: MutableState<Boolean>
) : () -> Unit {

    // Invokes the implementation associated with this function object.
    override operator fun invoke() {
        flag.value = false
    }
}
