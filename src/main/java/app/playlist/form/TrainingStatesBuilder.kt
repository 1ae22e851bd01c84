package app.playlist.form

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ResourcePaginated
import com.jalrilia.common.ui.TrainingState

/**
 * Adds one grid item per loaded training state.
 */
internal class TrainingStatesBuilder(
    val scope: LazyGridScope,
    val states: MutableIntState,
    val showDialog: MutableState<Boolean>,
) : (ResourcePaginated<TrainingState>) -> Unit {

    /**
     * Adds one item per element of data.data, in list order; an empty data list adds none.
     */
    override fun invoke(data: ResourcePaginated<TrainingState>) {
        data.data.map { item ->
            scope.item { EditButtonItem(item, states, showDialog)(this) }
        }
    }
}
