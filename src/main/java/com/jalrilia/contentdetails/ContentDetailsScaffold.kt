/*
 * Wraps the content-details screen in a Material 3 Scaffold. The top bar is built from the modal
 * selection state and the sheet state, and the body goes to ContentDetailsContent2 together with
 * every constructor value. After the Scaffold, a loading overlay driven by the training state is
 * emitted. The class only forwards values; all shared state, the coroutine scope and the view
 * models come from the caller.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.loadingView
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.like.LikeState
import com.jalrilia.training.JalriliaContent
import androidx.compose.material.ModalBottomSheetState
import app.contentdetails.StatusLambdas
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import app.ranking.ui.Top3State
import app.state.ApplicationState

/**
 * The constructor order differs from ContentDetailsContent2's: modalState comes before expanded
 * and sections here, so the positional call below has to reorder them.
 */
class ContentDetailsScaffold(
    private val index: Int,
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val modalState: MutableState<ModalSelected>,
    private val expanded: MutableState<Boolean>,
    private val sections: MutableState<List<Section>>,
    private val showDialog: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
    private val showDownloadDialog: MutableState<Boolean>,
    private val trainingStateFlow: State<UiState<TrainingState>>,
    private val extraFlow: State<ApplicationState>,
    private val relatedFlow: State<UiState<List<TrainingState>>>,
    private val rankFlow: State<UiState<Top3State>>,
    private val commentsFlow: State<UiState<List<CommentsObject>>>,
    private val context: Context,
    private val actions: NavigationController,
    private val contentType: ContentType,
    private val training: TrainingState,
    private val viewModel: ContentDetailsViewModel,
    private val downloadHandler: DownloadControls.DownloadInputState,
    private val downloadViewModel: DownloadViewModel,
    private val likeState: LikeState,
    private val content: JalriliaContent,
    private val isFree: Boolean,
    private val isTrial: Boolean
) {
    /**
     * The top bar and the body share modalState, scope and repository, so a sheet or selection
     * change made from either one is seen by both.
     */
    @Composable
    operator fun invoke() {
        // The Scaffold hands its inner padding to the content lambda as it, and that padding is
        // forwarded to ContentDetailsContent2; the arguments are positional and must follow that
        // class's constructor order.
        Scaffold(
            topBar = {
                ModalSelectedContentLambda(
                    navigator = actions,
                    modalSelected = modalState,
                    scope = scope,
                    sheetState = repository
                )()
            },
            content = {
                ContentDetailsContent2(
                    index,
                    repository,
                    scope,
                    expanded,
                    sections,
                    modalState,
                    showDialog,
                    showSheet,
                    showDownloadDialog,
                    trainingStateFlow,
                    extraFlow,
                    relatedFlow,
                    rankFlow,
                    commentsFlow,
                    context,
                    actions,
                    contentType,
                    training,
                    viewModel,
                    downloadHandler,
                    downloadViewModel,
                    likeState,
                    content,
                    isFree,
                    isTrial
                )(it)
            }
        )
        // Emitted after the Scaffold with StatusLambdas.stateOverlay while the training state
        // loads. It reads trainingStateFlow.value, so it recomposes whenever that state changes.
        trainingStateFlow.value.loadingView(StatusLambdas.stateOverlay)
    }
}
