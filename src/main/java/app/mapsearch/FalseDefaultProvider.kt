/*
 * Each call creates a new false Boolean state, passed as a rememberSaveable initializer.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val FALSE_DEFAULT_PROVIDER: () -> MutableState<Boolean> = { mutableStateOf(false) }

object FalseDefaultProvider : () -> MutableState<Boolean> by FALSE_DEFAULT_PROVIDER
