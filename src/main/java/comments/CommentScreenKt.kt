/*
 * Shows a content item's comments in a Compose scaffold with a category header, an optional input
 * bar and a gated list, all backed by CommentsViewModel. On first composition it requests the
 * comments once. When the list scroll reaches its end it loads more, but only while the current
 * list state is a success. Reply target, selected comment and a loading-more flag live in saveable
 * state and are shared with the list and input-bar lambdas. A modal options sheet appears while
 * showSheet is true, and its callbacks submit, report or dismiss.
 */
package comments

import fe.Feature
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.ContentType
import com.jalrilia.R
import com.jalrilia.comment.CommentsObject
import com.jalrilia.comment.CommentsViewModel
import com.jalrilia.isSuccess
import com.jalrilia.training.JalriliaContentCategory
import gate.ContentGate
import kotlinx.coroutines.launch
import paging.OnBottomReached
import navigation.Navigator
import session.LocalUser
import app.contentdetails.StandardBottomSheetScreenLayout
import app.showall.filter.CategoryHeader

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentScreen(
  page: Int,
  commentId: Int?,
  contentType: ContentType,
  navigator: Navigator,
  viewModel: CommentsViewModel = hiltViewModel()
) {
  val context = LocalContext.current
  val accountState = viewModel.accountState.collectAsStateWithLifecycle()
  val commentsState = viewModel.state.collectAsStateWithLifecycle()
  // One scroll state is shared by the list, the input bar and the end-of-list detection below.
  val scrollState = rememberLazyListState()
  val coroutineScope = rememberCoroutineScope()
  // Saveable, so the loading-more flag survives configuration changes.
  val isLoadingMore = rememberSaveable(init = FalseStateInitializer)
  val sheetState = rememberModalBottomSheetState()
  // Plain remember, so unlike the saveable states the sheet is closed again after the screen is
  // recreated.
  val showSheet = remember { mutableStateOf(false) }
  // Starts as null, meaning no reply target.
  val replyTo = rememberSaveable(init = NullCommentStateInitializer)
  // Unlike replyTo, this starts as an empty CommentsObject rather than null.
  val selectedComment = rememberSaveable(init = CommentStateInitializer)

  // Resolved during composition and handed down as plain strings.
  val commentLoadingTitle = stringResource(R.string.comment_loading_title)
  val commentNoLoadingSubtitle = stringResource(R.string.comment_no_loading_subtitle)
  val commentScreenReportSuccessTitle = stringResource(R.string.comment_screen_report_success_title)

  // The current user from the composition local is passed to every fetch, load and submit.
  val userData = LocalUser.current
  // Free accounts count as restricted, and this flag feeds both ContentGate calls.
  val isRestricted = accountState.value.account.isFreeAccount()

  // Keyed on Unit, so it runs once per entry into composition and not on recomposition.
  LaunchedEffect(Unit) {
    CommentSubmitEffect(page, viewModel, contentType, commentId, userData, commentsState)
  }

  // Enabled only while the sheet is shown, so Back closes the sheet instead of leaving the screen.
  BackHandler(showSheet.value) {
    showSheet.value = false
  }

  Scaffold(
    topBar = {
      CategoryHeader(navigator, JalriliaContentCategory.COMMENTS, ContentType.toJalriliaContent(contentType))
    },
    bottomBar = {
      // The input bar is only shown when commenting is allowed for this account
      if (Feature.COMMENTS.isEnabled(viewModel.permissions)) {
        // Unlike the body gate, this call passes an extra trailing false.
        ContentGate(
          {
            // CommentsSheet returns a composable lambda, which is invoked right away.
            CommentsSheet(
              commentsState,
              replyTo,
              viewModel,
              contentType,
              page,
              commentLoadingTitle,
              commentNoLoadingSubtitle,
              commentScreenReportSuccessTitle,
              commentId,
              userData,
              coroutineScope,
              scrollState
            )()
          },
          isRestricted,
          navigator,
          false
        )
      }
    },
  ) { paddingValues ->
    ContentGate(
      {
        // This also returns a lambda that is invoked immediately, receiving the scaffold padding
        // and the shared states.
        CommentsScreenLambda(
          paddingValues,
          viewModel,
          commentsState,
          scrollState,
          isLoadingMore,
          navigator,
          replyTo,
          selectedComment,
          contentType,
          page,
          commentId,
          showSheet
        )()
      },
      isRestricted,
      navigator
    )
  }

  // Loads the next page once the end of the list is reached
  OnBottomReached(scrollState, 0) {
    // Any non-success list state clears the loading-more flag instead of loading.
    if (commentsState.value.commentsList.isSuccess()) {
      isLoadingMore.value = true
      coroutineScope.launch {
        // A new LoadCommentsCoroutine is built for each trigger and runs in the screen's scope.
        LoadCommentsCoroutine(viewModel, contentType, page, commentId, userData).loadComments()
      }
    } else {
      isLoadingMore.value = false
    }
  }

  if (showSheet.value) {
    ModalBottomSheet(
      onDismissRequest = { showSheet.value = false },
      sheetState = sheetState,
      containerColor = MaterialTheme.colorScheme.background
    ) {
      // These three strings are read by resource id and passed as the success, error and loading
      // messages, in that order.
      val successMessage = stringResource(2132017756)
      val errorMessage = stringResource(2132017819)
      val loadingMessage = stringResource(2132017666)
      // When no comment is selected, an empty CommentsObject stands in so that the sheet always
      // receives a non-null comment.
      CommentOptionsSheet(
        commentsState.value,
        selectedComment.value ?: CommentsObject(),
        SubmitCommentLambda(
          coroutineScope,
          viewModel,
          contentType,
          page,
          successMessage,
          errorMessage,
          loadingMessage,
          commentId
        ),
        ReportCommentLambda(coroutineScope, context, userData),
        LaunchLoadLambda(coroutineScope, sheetState, showSheet)
      )
    }
  }
}

/**
 * Wraps the comment actions in the standard bottom-sheet layout and forwards the three callbacks
 * unchanged.
 */
@Composable
fun CommentOptionsSheet(
  state: CommentsState,
  comment: CommentsObject,
  onOptionSelected: (CommentsObject) -> Unit,
  onContextAction: (CommentsObject) -> Unit,
  onDismiss: () -> Unit
) {
  StandardBottomSheetScreenLayout(2132019448) {
    // CommentActionsComposable takes onDismiss before onContextAction, unlike this function's own
    // parameters.
    CommentActionsComposable(state, comment, onOptionSelected, onDismiss, onContextAction)
  }
}
