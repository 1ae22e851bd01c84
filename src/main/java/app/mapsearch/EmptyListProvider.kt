/*
 * Each call creates a new empty Double-list state, serving as a rememberSaveable initializer.
 */
package app.mapsearch

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val EMPTY_LIST_PROVIDER = { mutableStateOf(emptyList<Double>()) }

object EmptyListProvider : () -> MutableState<List<Double>> by EMPTY_LIST_PROVIDER
