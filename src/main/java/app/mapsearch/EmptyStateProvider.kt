/*
 * Each call yields a new nullable TrainingState state starting at null, usable as a
 * rememberSaveable init.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.common.ui.TrainingState

internal val EMPTY_STATE_PROVIDER = { mutableStateOf<TrainingState?>(null) }

object EmptyStateProvider : () -> MutableState<TrainingState?> by EMPTY_STATE_PROVIDER
