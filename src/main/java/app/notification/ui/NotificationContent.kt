/*
 * Draws the notification screen as a lazy grid with a fixed number of columns, then attaches a
 * load-more trigger to it. The grid items come from NotificationItemList, built over the paged UI
 * state. NotificationLoadMore receives the coroutine scope, that state and the view model. The
 * grid and the trigger get the same listState.
 */
package app.notification.ui

import androidx.compose.ui.platform.UriHandler
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import app.core2.NotificationItem
import app.paging.LazyGridLoadMore
import app.ResourcePaginated
import com.jalrilia.UiState
import com.jalrilia.notification.NotificationViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Содержимое экрана уведомлений: сетка уведомлений с подгрузкой следующих страниц.
 */
class NotificationContent(
    private val pageIndex: Int,
    private val listState: LazyGridState,
    private val pagesState: State<UiState<ResourcePaginated<NotificationItem>>>,
    private val viewModel: NotificationViewModel,
    private val navController: UriHandler,
    private val context: Context,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Because this is an operator, an instance is called like a composable function with the outer
     * inner padding, and both children are emitted on each recomposition.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // pageIndex sets the column count. The background is applied before the inner padding, so
        // it also fills the padded area. The content padding leaves the top at zero, so the first
        // item sits directly under the inner padding.
        LazyVerticalGrid(
            columns = GridCells.Fixed(pageIndex),
            modifier = Modifier
                .fillMaxSize()
                .widthIn(200.dp, 600.dp)
                .background(MaterialTheme.colorScheme.background, RectangleShape)
                .padding(innerPadding),
            state = listState,
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = NotificationItemList(pagesState, pageIndex, viewModel, navController, context)
        )

        // Пагинация
        LazyGridLoadMore(
            listState,
            2,
            NotificationLoadMore(coroutineScope, pagesState, viewModel)
        )
    }
}
