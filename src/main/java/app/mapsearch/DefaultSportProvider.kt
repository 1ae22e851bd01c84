package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import zh.o_2

/**
 * Each call makes a new state, starting at o_2.a, for one rememberSaveable.
 */
val DEFAULT_SPORT_PROVIDER = { mutableStateOf(o_2.a) }

object DefaultSportProvider : () -> MutableState<o_2> by DEFAULT_SPORT_PROVIDER
