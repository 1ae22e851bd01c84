/*
 * Composes the ShowAll screen: it picks a grid column count from the available width, lays out a
 * header and the filtered grid in a scaffold, shows a removal dialog and pages in more items as
 * the grid nears its end. The shared pageIndex state drives the dialog, where -1 hides it and any
 * other value names the download to remove. Both the removal path and load-more derive their
 * options from selectedFilters and filterState in the same way, treating a null filter state as
 * empty. They differ only in whether fromCall is true.
 */
package app.showall.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.ChallengeCoordinator
import app.state.ApplicationState
import app.ui.AlertDialogs
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.filter.FilterViewModel
import com.jalrilia.showall.ShowAllViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import navigation.NavigationController
import app.paging.LazyGridLoadMore
import androidx.compose.foundation.lazy.grid.LazyGridState

class ShowAllContent(
    private val category: JalriliaContentCategory,
    private val zoneLayout: LazyGridState,
    private val contentHeader: NavigationController,
    private val content: JalriliaContent,
    private val screenState: State<ShowAllScreenState>,
    private val selectedFilters: MutableState<List<Filter>>,
    private val filterModel: FilterViewModel,
    private val scope: CoroutineScope,
    private val toolbarState: ChallengeCoordinator,
    private val filterOptions: MutableState<List<Filter>>,
    private val showAllModel: ShowAllViewModel,
    private val isLoggedIn: Boolean,
    private val tag: String,
    private val listState: State<ApplicationState?>,
    private val pageIndex: MutableState<Int>,
    private val downloadModel: DownloadViewModel,
    private val filterState: MutableState<Map<Int, List<FilterOptionState<*>>>?>,
    private val userName: String
) {

    /**
     * BoxWithConstraints supplies maxWidth, so the column choice follows the incoming layout
     * constraints and updates when they change.
     */
    @Composable
    operator fun invoke(): Unit = BoxWithConstraints {
        // Narrow layouts (up to 600dp wide) use the compact column count
        val columns = if (maxWidth <= 600.dp && maxWidth >= 0.dp) {
            // For example, a 411dp wide window gets compactColumns, while 840dp falls past the
            // bound and gets expandedColumns.
            category.compactColumns
        } else {
            category.expandedColumns
        }

        // Both slots build their content object and invoke it at once, and the content slot
        // forwards the scaffold's padding values as it.
        Scaffold(
            topBar = {
                ContentItemContent(
                    host = contentHeader,
                    category = category,
                    content = content
                )()
            },
            content = {
                ShowAllPaddedContent(
                    columns,
                    zoneLayout,
                    screenState,
                    category,
                    selectedFilters,
                    filterModel,
                    scope,
                    toolbarState,
                    filterOptions,
                    showAllModel,
                    contentHeader,
                    isLoggedIn,
                    tag,
                    listState,
                    pageIndex
                )(it)
            }
        )

        // Reading the state here subscribes this composition to it, so when the dialog changes
        // pageIndex the screen recomposes and the dialog's visibility changes.
        val pageIndexValue = pageIndex.value

        // Only -1 hides the dialog, and 0 or any other value shows it; the fade-in starts from
        // full transparency.
        AnimatedVisibility(
            visible = pageIndexValue != -1,
            enter = fadeIn(initialAlpha = 0.0f),
            exit = fadeOut()
        ) {
            // onValidate reads pageIndex again when clicked, removes that download and resets the
            // index to -1, which hides the dialog. It then refetches with fromCall false so
            // the removed item drops out of the list.
            AlertDialogs.showInputDialogWithMessage(
                onValidate = { val pageIndexValue = pageIndex.value; downloadModel.removeDownload(pageIndexValue); pageIndex.value = -1; val value = filterModel.getOptionsByFilter(
                    selectedFilters.value,
                    filterState.value.orEmpty()
                ); showAllModel.fetchContent(
                    value as LinkedHashMap<*, *>,
                    false,
                    userName
                ) },
                onCancel = remember(pageIndex) { { pageIndex.value = -1 } },
                message = stringResource(2132019059),
            )
        }

        // Load-more fetches pass fromCall true and the same filters and user argument as the
        // full reload after a removal. Only the update mode differs.
        LazyGridLoadMore(
            zoneLayout = zoneLayout,
            prefetchCount = 2,
            onLoadMore = {
                if (screenState.value.showAllResource.hasMore()) {
                    // The hasMore check means that once the paginated resource reports no more
                    // pages, scrolling near the end launches nothing. Each allowed trigger starts
                    // its own coroutine in the supplied scope.
                    scope.launch {
                        // orEmpty turns a null filter state into an empty map, so paging before
                        // any filters load goes ahead with no filter options instead of throwing.
                        showAllModel.fetchContent(
                            filterModel.getOptionsByFilter(
                                selectedFilters.value,
                                filterState.value.orEmpty()
                            ) as LinkedHashMap<*, *>, fromCall = true, errorOnFilterRetrieve = userName
                        )
                    }
                }
            }
        )
    }
}
