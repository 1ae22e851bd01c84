package app.mapsearch

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.Resource
import com.jalrilia.onSuccess
import com.jalrilia.common.ui.TrainingState
import app.ResourcePaginated

/**
 * TrainingStateObserver:
 * Reads the current training results and, when they are a success,
 * hands them to a [TrainingStateCollector].
 */
class TrainingStateObserver(private val results: State<Resource<ResourcePaginated<TrainingState>>>, private val stringSource: MutableIntState,
                            private val pageIndex: MutableState<Int?>, private val selectedPageIndex: MutableState<Int?>) {
    /**
     * Only success results reach the collector. Loading and error states leave the message and
     * page selection untouched.
     */
    suspend fun observe() {

        results.value.onSuccess(TrainingStateCollector(stringSource, pageIndex, selectedPageIndex))
    }
}
