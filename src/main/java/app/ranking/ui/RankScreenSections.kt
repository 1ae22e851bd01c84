package app.ranking.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import app.filter.ui.FilterLazyRow
import app.search.updateFilters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The filter row of the ranking tabs (RankItems shows it above the list).

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RankFilters(
    count: Int,
    filters: List<Filter>,
    onFilterClick: (Filter) -> Int,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    sheetVisible: MutableState<List<Filter>>,
) {
    Spacer(Modifier.padding(vertical = 8.dp))
    // The count fades out at zero or below and fades in once it becomes positive.
    AnimatedVisibility(visible = count > 0, enter = fadeIn(), exit = fadeOut()) {
        Text(text = count.toString())
    }
    Spacer(Modifier.padding(vertical = 8.dp))
    // With no filters, the whole filter row, including the "more" action, is omitted. The "more"
    // action opens the sheet on every filter, a filter's button on that filter alone.
    if (filters.isNotEmpty()) {
        FilterLazyRow(
            edgePadding = 0,
            activeContent = ContentType.RANKING,
            filters = filters,
            contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
            getDirtyCountFor = onFilterClick,
            onFilterClick = { scope.launch { updateFilters(sheetState, sheetVisible, it) } },
        )
    }
}
