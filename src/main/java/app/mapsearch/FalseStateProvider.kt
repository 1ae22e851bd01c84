/*
 * Each call creates a separate false Boolean state; the object delegates invocation to the lambda.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val FALSE_STATE_PROVIDER: () -> MutableState<Boolean> = { mutableStateOf(false) }

object FalseStateProvider : () -> MutableState<Boolean> by FALSE_STATE_PROVIDER
