/*
 * Each call makes a new nullable Int state set to null, used as a saveable initializer.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val NULL_DEFAULT_PROVIDER = { mutableStateOf<Int?>(null) }

object NullDefaultProvider : () -> MutableState<Int?> by NULL_DEFAULT_PROVIDER
