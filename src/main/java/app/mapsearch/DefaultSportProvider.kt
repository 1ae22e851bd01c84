package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.filter.FilterOptionState

/**
 * Each call makes a new state, starting at an empty option map, for one rememberSaveable.
 */
val DEFAULT_SPORT_PROVIDER = { mutableStateOf(emptyMap<Int, List<FilterOptionState<*>>>()) }

object DefaultSportProvider : () -> MutableState<Map<Int, List<FilterOptionState<*>>>> by DEFAULT_SPORT_PROVIDER
