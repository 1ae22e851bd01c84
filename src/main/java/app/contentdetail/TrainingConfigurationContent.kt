/*
 * Renders one lazy list item holding the content details panel for one training state. The panel's
 * toggle goes to a remembered ToggleStateLambda that writes showDialogState. A fresh
 * OpenTrainingConfigLambda is the panel's action that navigates to a training configuration
 * screen. The enabled flag and both focus requesters reach the panel unchanged.
 */
package app.contentdetail

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import navigation.NavigationController
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsViewModel

/**
 * remember has no keys, so if a later instance passes a different showDialogState to the same call
 * site, the callback keeps writing to the first one.
 */
class TrainingConfigurationContent(
    private val state: TrainingState,
    private val enabled: Boolean,
    private val firstFocusRequester: FocusRequester,
    private val secondFocusRequester: FocusRequester,
    private val showDialogState: MutableState<Boolean>,
    private val navigator: NavigationController,
    private val viewModel: ContentDetailsViewModel,
    private val context: Context
) : @Composable (TvLazyListItemScope) -> Unit {
    /**
     * @param item - Receiver scope of the list item.
     */
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        // remembered toggle callback: built once and reused on later passes.
        val onToggle: (Boolean) -> Unit = remember { ToggleStateLambda(showDialogState) }
        // The navigation lambda is rebuilt on each recomposition, and it reads the admin flag and
        // preference only when invoked, so the route follows their values at that moment.
        ContentDetailsPanel(
            state,
            onToggle,
            enabled,
            firstFocusRequester,
            secondFocusRequester,
            OpenTrainingConfigLambda(
                navigator,
                state,
                viewModel,
                context
            )
        )
    }

}
