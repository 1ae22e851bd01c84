/*
 * Returns a new Int? state starting at null on each call, so callers get separate states.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val NULL_STATE_PROVIDER = { mutableStateOf<Int?>(null) }

object NullStateProvider : () -> MutableState<Int?> by NULL_STATE_PROVIDER
