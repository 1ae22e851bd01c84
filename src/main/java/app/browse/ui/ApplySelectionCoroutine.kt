/*
 * Suspending step that hands the chosen content and sport to the browse view model, then closes
 * the navigation drawer, in that order.
 */
package app.browse.ui

import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

/**
 * Applies the selected content and sport, then closes the drawer.
 */
object ApplySelectionCoroutine {

    suspend operator fun invoke(
        browseModel: BrowseViewModel,
        contentState: MutableState<JalriliaContent?>,
        drawerState: DrawerState,
        sportState: MutableState<JalriliaSport?>
    ) {
        val sport = sportState.value
        // Either value may be null; both are passed on as read, without checks.
        browseModel.selectContent(contentState.value, sport)
        drawerState.setValue(DrawerValue.Closed)
    }
}
