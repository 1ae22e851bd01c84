package app.ranking.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.filter.Filter
import com.jalrilia.ranking.RankUIState
import app.filter.ui.FilterList
import ads.AdDisplay
import com.jalrilia.training.analytics.ScreenTag
import banner.RankBanner
import settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Moved from RankScreens.kt: nothing calls these two sections (they need FilterList, AdDisplay,
// RankBanner, RankListState and AppSettings, which are not in the tree), so they stay out of the build.

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RankFilters(
    count: Int,
    filters: List<Filter>,
    onFilterClick: (Filter) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    sheetVisible: MutableState<Boolean>,
) {
    Spacer(Modifier.padding(vertical = 8.dp))
    // The count fades out at zero or below and fades in once it becomes positive.
    AnimatedVisibility(visible = count > 0, enter = fadeIn(), exit = fadeOut()) {
        Text(text = count.toString())
    }
    Spacer(Modifier.padding(vertical = 8.dp))
    // With no filters, the whole filter row, including the "more" action, is omitted. The first
    // filter is always shown as selected.
    if (filters.isNotEmpty()) {
        FilterList(
            selectedIndex = 0,
            contentType = ContentType.RANKING,
            filters = filters,
            contentPadding = PaddingValues(16.dp, 8.dp, 16.dp, 8.dp),
            onFilterClick = onFilterClick,
            onMoreClick = {
                sheetVisible.value = true
                scope.launch { sheetState.show() }
            },
        )
    }
}

@Composable
fun RankBannerSection(
    rankList: RankListState,
    uiState: RankUIState?,
    rankType: RankType,
    screen: ScreenTag,
    settings: AppSettings,
) {
    // Without a banner, nothing is drawn, not even the divider.
    if (rankList.banner != null) {
        // The divider and its spacing still appear when the ad itself is not shown.
        if (AdDisplay.shouldShow(screen, settings)) {
            Spacer(Modifier.padding(vertical = 8.dp))
            RankBanner(uiState = uiState, rankType = rankType, onClick = {})
        }
        Spacer(Modifier.padding(vertical = 8.dp))
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.padding(vertical = 8.dp))
    }
}
