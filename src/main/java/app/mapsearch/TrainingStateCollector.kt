package app.mapsearch

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.jalrilia.common.ui.TrainingState
import app.ResourcePaginated

/**
 * TrainingStateCollector:
 * Handles a successful training result: resets the message resource and,
 * when the result has data, selects the pending page index.
 */
class TrainingStateCollector(private val stringSource: MutableIntState, private val pageIndex: MutableState<Int?>,
                             private val selectedPageIndex: MutableState<Int?>) :
    (ResourcePaginated<TrainingState>) -> Unit {
    override fun invoke(p1: ResourcePaginated<TrainingState>) {

        // Reset on every success, even an empty one, to the same id StringResProvider starts with.
        stringSource.intValue = 2132017929
        // An empty result keeps the current selection. Otherwise the pending index is copied,
        // including null.
        if (p1.data.isNotEmpty()) {
            val oldIndex = pageIndex.value
            selectedPageIndex.value = oldIndex
        }
    }
}
