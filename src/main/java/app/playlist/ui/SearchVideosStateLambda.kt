package app.playlist.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import app.ResourcePaginated
import app.Descriptor
import app.browse.ui.navigateToContentDetails
import app.showall.filter.LoadingItemContent
import app.showall.filter.NoOpBooleanLambda
import app.showall.filter.addShowAllItems
import app.ui.AuthorListItem
import com.jalrilia.R
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.showall.ShowAllViewModel
import navigation.NavigationController

/**
 * Lambda object for search videos state
 */
internal class SearchVideosStateLambda(
    private val listScope: LazyListScope,
    private val callbacks: NavigationController,
    private val viewModel: ShowAllViewModel,
    private val context: Context,
) : (ResourcePaginated<out Descriptor>) -> Unit {
    
    override fun invoke(videosState: ResourcePaginated<out Descriptor>) {
        // Apply button
        listScope.item {
            FilterApplyButton()
        }
        
        // Videos count header
        listScope.item {
            // The count shows the server total, not how many items are loaded so far.
            AuthorListItem(
                title = stringResource(R.string.videos_count, videosState.totalItems),
                padding = PaddingValues(16.dp)
            )
        }

        // Videos items (3 columns)
        val videoItems = videosState.data
        // Items are laid out three per row. Each clicked item must be a TrainingState or the cast
        // throws. The new interface needs an admin user and "showNewInterface" set; an unset
        // preference counts as false.
        addShowAllItems(
            columnSize = 3,
            scope = listScope,
            data = videoItems,
            needScrollToTop = NoOpBooleanLambda,
            onAction = { action ->
                val trainingState = action.item as TrainingState
                val useNewInterface = viewModel.applicationState.value.userContext.isAdmin && 
                    PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showNewInterface", false)
                
                navigateToContentDetails(
                    navigator = callbacks,
                    video = trainingState,
                    useNewScreen = useNewInterface
                )
            }
        )
        
        // Videos load footer
        val loadedVideosCount = videoItems.size
        // The footer shows only while more results exist than are loaded, e.g. 120 total with 60
        // loaded shows it; 60 of 60 does not.
        if (videosState.totalItems > loadedVideosCount) {
            listScope.item {
                LoadingItemContent(this)
            }
        }
    }
}
