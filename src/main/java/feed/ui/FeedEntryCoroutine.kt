/*
 * Performs the feed screen's startup work once per composition: a refresh, a feed load and an
 * analytics screen view. It draws no UI of its own.
 */
package feed.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import app.core.ApplicationMonitoring
import com.jalrilia.feed.FeedViewModel
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.launch

@Composable
fun FeedEntry(
    feedViewModel: FeedViewModel,
    analytics: ApplicationMonitoring,
) {
    val context: Context = androidx.compose.ui.platform.LocalContext.current

    // Load feed once on composition and log the screen view
    LaunchedEffect(Unit) {
        feedViewModel.refresh(false)
        // Launched in viewModelScope, so the load is not cancelled when this composable leaves
        // composition, and it does not hold up the screen tracking below.
        feedViewModel.viewModelScope.launch {
            feedViewModel.loadFeed()
        }
        analytics.trackScreen(context, ScreenTag.FEED)
    }
}
