/*
 * Hosts the notifications screen. It logs a screen view, collects the view model's UI state and
 * notification list with lifecycle awareness, and calls refresh whenever the state's refreshKey
 * changes. The available width picks one or two grid columns, and the scaffold gets a category
 * header plus content built from these pieces. navigateToItem resolves a notification link against
 * a route and opens it through the URI handler, logging success or failure.
 */
package app.notification.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.LoggerHolder
import app.showall.filter.CategoryHeader
import logging.AppLogger.Companion.logger
import navigation.NavigationController
import app.core2.NotificationItem
import com.jalrilia.notification.NotificationViewModel
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.analytics.ScreenTag

@Composable
fun NotificationsScreen(
    navigator: NavigationController,
    model: NotificationViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val analytics = LoggerHolder.logger.current
    val uriHandler = LocalUriHandler.current

    // Keyed on Unit, so the screen view is logged once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        analytics.logScreenView(context, ScreenTag.FEED_NOTIFICATIONS)
    }

    val uiState by model.uiState.collectAsStateWithLifecycle()
    // This is kept as a State object rather than a delegated value, so the content receives the
    // state holder itself.
    val notifications = model.notifications.collectAsStateWithLifecycle()
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()

    // Runs on first composition and again each time refreshKey changes; recomposing with an
    // unchanged key triggers no refresh.
    LaunchedEffect(uiState.refreshKey) {
        model.refresh()
    }

    // A maxWidth of exactly 600dp still gives one column, while 601dp gives two.
    BoxWithConstraints {
        // one column on narrow screens, two otherwise
        val columns = if (maxWidth <= 600.dp && maxWidth >= 0.dp) 1 else 2

        // NotificationContent returns a function, which is then invoked with the scaffold's
        // padding values.
        Scaffold(
            topBar = {
                CategoryHeader(navigator, JalriliaContentCategory.MY_NOTIFICATIONS, null)
            }
        ) { paddingValues ->

            NotificationContent(columns, gridState, notifications, model, uriHandler, context, coroutineScope)(paddingValues)
        }
    }
}

fun navigateToItem(
    navigator: UriHandler,
    item: NotificationItem,
    route: String
) {

    // If resolve returns null, nothing is opened or logged; otherwise the resolved value is this
    // inside run.
    NotificationItem.resolve(item.link, route)?.run {

        // Any throwable from openUri is caught and logged, so a bad link does not crash the
        // caller. The info log runs only after openUri returns normally.
        try {
            navigator.openUri(this)
            logger.info("[Navigation] Navigating to $this")
        } catch (e: Throwable) {
            logger.error("[Navigation] Navigating error to $this", e)
        }
    }
}
