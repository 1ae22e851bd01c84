/*
 * Each call makes a new Int state starting at the same integer that TrainingStateCollector writes
 * back when it runs.
 */
package app.mapsearch

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal val STRING_RES_PROVIDER = { mutableIntStateOf(2132017929) }

object StringResProvider : () -> MutableIntState by STRING_RES_PROVIDER
