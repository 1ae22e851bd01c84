/*
 * Initializer object that returns a new MutableState holding an empty map from Int keys to lists
 * of filter option states.
 */
package app.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.jalrilia.filter.FilterOptionState

object EmptyMapProvider : () -> MutableState<Map<Int, List<FilterOptionState<*>>>> {
    override fun invoke(): MutableState<Map<Int, List<FilterOptionState<*>>>> {
        return mutableStateOf(emptyMap())
    }
}
