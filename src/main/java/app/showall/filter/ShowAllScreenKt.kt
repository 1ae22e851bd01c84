/*
 * Shows filtered, paged content as rows of cards inside a LazyColumn. Filters are built from type,
 * sport and the serialized filterParams. On first composition the view model receives the screen
 * state and is asked for the first page. Its state flow then decides what the list holds: a
 * loading block, an error view, an empty view with a reset action, or rows. addShowAllItems cuts
 * each page into rows of model.columnCount(type) cells drawn by RenderItemRange. Focus in the
 * first row triggers a scroll to the top through the shared scrollToTop flag, and nearing the
 * bottom fetches another page with the same filters.
 */
package app.showall.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.action.ItemAction
import app.filter.ui.parseFilterMap
import app.drawer.PlaylistItemCard
import app.items.TrainingItemRow
import paging.OnBottomReached
import navigation.NavigationController
import app.ui.theme.LocalThemeColors
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.onEmpty
import com.jalrilia.onError
import com.jalrilia.onLoading
import com.jalrilia.onSuccess
import com.jalrilia.isSuccess
import app.toTrainingState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.playlist.PlaylistState
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import app.Descriptor
import kotlinx.coroutines.launch

@Composable
fun ShowAllScreen(
    navigator: NavigationController,
    model: ShowAllViewModel = hiltViewModel(),
    filterViewModel: FilterViewModel = hiltViewModel(),
    category: JalriliaContentCategory = JalriliaContentCategory.DEFAULT,
    sport: JalriliaSport = JalriliaSport.DEFAULT,
    content: JalriliaContent = JalriliaContent.DEFAULT,
    type: ContentType = ContentType.DEFAULT,
    filterParams: String? = null,
) {
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(LocalThemeColors.current.statusBar)

    val scrollToTop = remember { mutableStateOf(false) }

    // Keyed on type and sport, so the filters are rebuilt from those and from the parsed
    // filterParams only when either key changes; a null filterParams gives a null filtersStore.
    val filters = rememberSaveable(type, sport) {
        mutableStateOf(
            filterViewModel.buildFilters(
                type,
                sport,
                filtersStore = filterParams?.let { parseFilterMap(it) },
            )
        )
    }
    val context = LocalContext.current
    val title = stringResource(R.string.search_content_title)

    // collectAsState recomposes the list whenever showAllStateFlow emits, so the branches below
    // always read the latest resource.
    val uiState = model.showAllStateFlow.collectAsState()
    val listState: LazyListState = rememberLazyListState()

    var scope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once when the screen enters composition. The screen state is
    // written before the first fetch. The false argument is for this initial load, while the
    // bottom-reached call passes true. The options are copied into a LinkedHashMap, which keeps
    // the order getOptionsByFilter returns.
    LaunchedEffect(Unit) {
        model.showAllState.value =
            ShowAllScreenState(category, type, content, sport, filters = filterParams?.let { parseFilterMap(it) })
        model.fetchContent(
            LinkedHashMap(filterViewModel.getOptionsByFilter(
                filters.value,
                mapOf()
            )), false, title
        )
    }

    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(LocalThemeColors.current.background),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = 8.dp),
    ) {
        // The resource's state selects which items are added. The loading case is handed a
        // SpacerItemBlock bound to this list scope.
        uiState.value.showAllResource.onLoading(false, SpacerItemBlock(this))
        uiState.value.showAllResource.onError {
            item {
                ContentStateView(
                    modifier = Modifier.fillMaxSize(),
                    loading = false,
                    error = uiState.value.isErrorConnection,
                )
            }
        }
        uiState.value.showAllResource.onEmpty {
            item {
                EmptyContentView(onReset = { model.resetShowAll() })
            }
        }
        // needScrollToTop writes the shared scrollToTop flag that the effect below watches, and
        // item taps are routed to the model together with the navigator and context.
        uiState.value.showAllResource.onSuccess { page ->
            addShowAllItems(
                model.columnCount(type),
                this,
                page.data,
                needScrollToTop = { scrollToTop.value = it },
                onAction = { action -> model.onItemAction(action, navigator, context) },
            )
        }
    }

    // Restarts each time the flag changes, and only a true value animates back to item 0. Focus in
    // a later row sets the flag to false, so focusing the first row again changes it once more and
    // scrolls again.
    LaunchedEffect(scrollToTop.value) {
        if (scrollToTop.value) {
            listState.animateScrollToItem(0)
        }
    }

    // Loads the next page once the end of the list comes close
    OnBottomReached(listState, 3) {
        // Paging is requested only while the current resource is a success, so no further fetch
        // starts during loading, error or empty states.
        if (uiState.value.showAllResource.isSuccess()) {
            scope.launch {
                model.fetchContent(
                    LinkedHashMap(filterViewModel.getOptionsByFilter(
                        filters.value,
                        mapOf()
                    )), true, title
                )
            }
        }
    }
}

/**
 * Draws one row of rowSize equal-weight cells starting at startIndex, reading its slice from the
 * shared list. For example, with 7 items, rowSize 3 and startIndex 6, the row shows item 6
 * followed by two Spacers, which keeps the column widths of the rows above.
 */
@Composable
fun RenderItemRange(
    items: List<Any>,
    startIndex: Int,
    rowSize: Int,
    goToTop: (Boolean) -> Unit,
    playAction: (Any) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        for (j in 0 until rowSize) {
            val index = startIndex + j
            if (index < items.size) {
                var itemRaw = items[index]
                if (itemRaw is Descriptor) {
                    // Scenic objects are converted first so they render through the TrainingState
                    // branch below (as the content descriptors of the other kinds, a map track's).
                    itemRaw = itemRaw.toTrainingState()
                }
                when (itemRaw) {
                    is TrainingState -> {
                        TrainingItemRow(
                            Modifier
                                .weight(1f)
                                .onFocusChanged {
                                    if (it.isFocused) {
                                        // This is true only for the first row, so focus there
                                        // requests a scroll to the top, and focus in any other row
                                        // clears the request.
                                        goToTop(startIndex == 0)
                                    }
                                },
                            itemRaw as TrainingState,
                            { playAction(itemRaw) },
                        )
                    }

                    is PlaylistObject -> {
                        // The playlist is wrapped in a PlaylistState, and that wrapper rather than
                        // the raw object is passed to playAction.
                        val state = PlaylistState(itemRaw as PlaylistObject)
                        PlaylistItemCard(
                            Modifier.weight(1f),
                            state,
                            { playAction(state) },
                        )
                    }

                    else -> {}
                }
            } else {
                Spacer(
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Adds one lazy item per row and passes it the index of the row's first entry. When onAction is
 * null, taps do nothing. If data is empty, no items are added.
 */
@Deprecated("")
fun addShowAllItems(
    columnSize: Int,
    scope: LazyListScope,
    data: List<Any>,
    needScrollToTop: (Boolean) -> Unit,
    onAction: ((ItemAction) -> Unit)?,
) {
    // One row item is added every columnSize entries
    var column = 0
    for (i in 0 until data.size) {
        if (column == 0) {
            scope.item {
                RenderItemRange(
                    data,
                    i,
                    columnSize,
                    needScrollToTop,
                    playAction = { onAction?.invoke(ItemAction(it)) },
                )
            }
        }
        // The column wraps to 0 after columnSize-1. With columnSize 3 and 7 entries, rows start at
        // 0, 3 and 6, and a columnSize of 1 gives one row per entry.
        column = if (column == columnSize - 1) 0 else column + 1
    }
}
