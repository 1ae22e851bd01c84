/*
 * Each call returns a new Boolean state initialized to false, for rememberSaveable's init
 * parameter.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val FALSE_STATE_PROVIDER_2 = { mutableStateOf(false) }

object FalseStateProviderAlt : () -> MutableState<Boolean> by FALSE_STATE_PROVIDER_2
