/*
 * Lays out the content-details screen body: a scrolling column of sections, each drawn by passing
 * one observed UiState to DataState along with handlers for its value, loading, error and empty
 * cases. A bottom gradient, an optional bottom bar and a fading download dialog sit on top of that
 * column. Every input comes in through the constructor, so the caller owns all the MutableState
 * flags and the sheet state, and writes to them from nested pieces such as the download dialog
 * come back here as recomposition. The training state feeds three separate sections, while related
 * items, rank and comments each read their own flow.
 */
package com.jalrilia.contentdetails

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.api.helper.Section
import com.jalrilia.comment.CommentsObject
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel
import com.jalrilia.like.LikeState
import com.jalrilia.training.JalriliaContent
import androidx.compose.material.ModalBottomSheetState
import core.ContentFeature
import app.contentdetails.DataState
import app.contentdetails.StatusLambdas
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationController
import app.ranking.ui.Top3State
import app.state.ApplicationState
import app.ui.theme.GradientBoxes

/**
 * Holds no state of its own and is rebuilt on every recomposition of ContentDetailsScaffold's
 * content slot, so anything that must survive recomposition has to live in the passed MutableState
 * objects or in remember calls inside invoke.
 */
class ContentDetailsContent2(
    private val index: Int,
    private val repository: ModalBottomSheetState,
    private val scope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val sections: MutableState<List<Section>>,
    private val modalState: MutableState<ModalSelected>,
    private val showDialog: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
    private val showDownloadDialog: MutableState<Boolean>,
    private val trainingStateFlow: State<UiState<TrainingState>>,
    private val extraFlow: State<ApplicationState>,
    private val relatedFlow: State<UiState<List<TrainingState>>>,
    private val rankFlow: State<UiState<Top3State>>,
    private val commentsFlow: State<UiState<List<CommentsObject>>>,
    private val context: Context,
    private val callbacks: NavigationController,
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
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Later children of this Box draw above earlier ones, so the gradient and the bottom bar
        // lie over the scrolling column.
        Box(modifier = Modifier.fillMaxSize()) {
            // The scroll state is remembered, so the scroll position survives recomposition;
            // spacedBy puts 16dp between the top-level sections but not inside the inner Column
            // below.
            Column(
                modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth()
                    .background(MaterialTheme.colorScheme.background)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Column {
                    // Only the value and empty handlers are given here; the summary DataState
                    // right after reads the same trainingStateFlow value and supplies loading and
                    // error views.
                    DataState(
                        viewModel.appConfig,
                        trainingStateFlow.value,
                        {
                            ContentDetailsContentLambda(
                                viewModel = viewModel,
                                trainingState = training,
                                content = content,
                                likeState = likeState,
                                trainingActions = callbacks,
                                downloadManager = downloadHandler,
                                booleanState = expanded,
                                detailsState = extraFlow
                            )(it)
                        },
                        onEmpty = StatusLambdas.largeIndicator
                    )
                    DataState(
                        viewModel.appConfig,
                        trainingStateFlow.value,
                        onValue = StatusLambdas.summaryContent,
                        onLoading = StatusLambdas.summaryLoading,
                        onError = StatusLambdas.summaryError,
                        onEmpty = StatusLambdas.summaryEmpty
                    )
                }
                // Related items render through ContentListRenderer, which gets the same
                // NavigationController and ApplicationState as the details section.
                DataState(
                    viewModel.appConfig,
                    relatedFlow.value,
                    onValue = { ContentListRenderer(callbacks, extraFlow, viewModel)(it) },
                    onLoading = StatusLambdas.relatedLoading,
                    onError = StatusLambdas.relatedError,
                    onEmpty = StatusLambdas.relatedEmpty
                )
                // Unless the content lists ContentFeature.RANK, the rank section is left out and
                // rankFlow is never read; rank errors use ErrorContent instead of a shared
                // StatusLambdas view.
                if (content.features.contains(ContentFeature.RANK)) {
                    DataState(
                        viewModel.appConfig,
                        rankFlow.value,
                        onValue = { ContentDetailsContent(viewModel, callbacks, index, contentType)(it) },
                        onLoading = StatusLambdas.rankLoading,
                        onError = { ErrorContent(viewModel)(it) },
                        onEmpty = StatusLambdas.rankEmpty
                    )
                }
                DataState(
                    viewModel.appConfig,
                    trainingStateFlow.value,
                    onValue = { TrainingStateContent(viewModel, extraFlow)(it) },
                    onEmpty = StatusLambdas.extrasEmpty
                )
                // While comments load, the action button is shown instead of an indicator, and no
                // error handler is passed for this section.
                DataState(
                    viewModel.appConfig,
                    commentsFlow.value,
                    onValue = { ContentListWithActions(callbacks, index, contentType)(it) },
                    onLoading = { ContentActionButtonLambda(callbacks, index, contentType)() },
                    onEmpty = StatusLambdas.commentsEmpty
                )
                // A Spacer with 80dp padding on every side takes 160dp of height, more than the
                // 93dp gradient, leaving room to scroll the last section above the gradient and
                // the bottom bar.
                Spacer(modifier = Modifier.padding(80.dp))
            }
            // Drawn after the Column, so it lies over the lowest 93dp of whatever content is
            // visible.
            GradientBoxes.BottomGradient(
                modifier = Modifier.align(Alignment.BottomEnd).fillMaxWidth().height(93.dp)
            )
            // Reading sections.value here makes this re-evaluate whenever the sections change; an
            // empty list, for example, passes false to hasBottomBarContent.
            val showBottomBar = training.hasBottomBarContent(sections.value.isNotEmpty())
            // With no enter or exit transition the bar appears and disappears at once, while still
            // running inside an AnimatedVisibility scope.
            AnimatedVisibility(
                visible = showBottomBar,
                enter = EnterTransition.None,
                exit = ExitTransition.None
            ) {
                // A new AnimatedContentLambda is built on every recomposition from the screen's
                // flags, scope and sheet state, then invoked.
                with(AnimatedContentLambda(
                    viewModel,
                    content,
                    extraFlow,
                    training,
                    callbacks,
                    index,
                    isFree,
                    isTrial,
                    modalState,
                    scope,
                    repository,
                    context,
                    sections,
                    showDialog,
                    showSheet
                )) { invoke() }
            }
        }
        // Sits outside the Box and fades in and out as showDownloadDialog changes.
        AnimatedVisibility(
            visible = showDownloadDialog.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Gets the same showDownloadDialog state, so the dialog can close itself by writing to
            // it, and receives this AnimatedVisibilityScope.
            AnimatedDownloadDialog(
                visible = showDownloadDialog,
                downloadHandler = downloadHandler,
                viewModel = downloadViewModel
            )(this)
        }
    }
}
