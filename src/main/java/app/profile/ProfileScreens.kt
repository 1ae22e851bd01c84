/*
 * Shows a user's profile. Two small entry points each log a screen-view event and then hand off to
 * ProfileScreen, which reads the profile from ProfileViewModel and supplies a loading, an error
 * and a success view for it. On success it lays out a header, a two-tab pager inside a lazy list,
 * a fading action panel and a pull-to-refresh indicator. A free account also gets a dismissable
 * dialog that leads to the offers screen. Lifecycle events drive the view model: it loads on
 * start, reloads on resume when the loaded account no longer matches, and refreshes on pull.
 */
package app.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.analytics.LoggerHolder
import app.badge.details.UserHeader
import app.lifecycle.LifecycleObserverEffect
import app.navigation.screens.OffersScreen
import app.navigation.screens.SettingsScreen
import app.subscription.DismissableDialog
import app.ui.ErrorState
import session.LocalUser
import com.jalrilia.UiState
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.profile.ProfileViewModel
import com.jalrilia.training.analytics.ScreenTag
import com.jalrilia.training.user.UserObject
import navigation.NavigationController

@Composable
fun ActivitiesScreen(userId: Int? = null, navigator: NavigationController) {
  val logger = LoggerHolder.logger.current
  val localContext = LocalContext.current
  // LaunchedEffect keyed on Unit runs once each time this enters composition, so recompositions do
  // not log the view again. This screen logs MY_USER_PROFILE.
  LaunchedEffect(Unit) { logger.logScreenView(localContext, ScreenTag.MY_USER_PROFILE) }
  ProfileScreen(userId, navigator)
}

@Composable
fun ContentsScreen(userId: Int? = null, navigator: NavigationController) {
  val logger = LoggerHolder.logger.current
  val localContext = LocalContext.current
  // Same once-per-composition logging as ActivitiesScreen, but with the USER_PROFILE tag.
  LaunchedEffect(Unit) { logger.logScreenView(localContext, ScreenTag.USER_PROFILE) }
  ProfileScreen(userId, navigator)
}

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
fun ProfileScreen(
    userId: Int? = null,
    navigator: NavigationController,
    model: ProfileViewModel = hiltViewModel(),
) {
  val coroutineScope = rememberCoroutineScope()
  val pages = remember {
    listOf(ProfileTab.USER_ACTIVITIES, ProfileTab.USER_CONTENTS)
  }

  val uiState by model.userState.collectAsState()
  val user: UserObject? = LocalUser.current
  // True only when no userId was passed, and rebuilt when userId or the local user changes. It is
  // passed as the flag to load and refresh and as isSelected to the header.
  val userLoading by remember(userId, user) { mutableStateOf(userId == null) }

  val listState = rememberLazyListState()

  val currentActionItems = remember(listState) {
    // With derivedStateOf, readers recompose only when this boolean flips, not on every scroll
    // step. It is true while item 0 is the first visible item.
    derivedStateOf {
      listState.firstVisibleItemIndex < 1
    }
  }

  val appState by model.appState.collectAsState()

  // Remembered without keys, so it is fixed at first composition. A userId of 7 gives 7; no userId
  // with a local user of id 42 gives 42; neither gives -1. Later changes to userId or the user do
  // not update it.
  val profileUserId = remember {
    mutableIntStateOf(userId ?: user?.id ?: -1)
  }

  val refreshing by model.refreshing.collectAsState()
  val pullRefreshState = rememberPullRefreshState(
      refreshing = refreshing,
      onRefresh = { model.refresh(profileUserId.intValue, userLoading) },
  )

  // onStart passes false as the last argument, and onResume passes true. onResume only reloads
  // while the current state is a Success, so a resume during loading or after an error does
  // nothing. A null apiLoadedUser yields a null uuid, which counts as a mismatch unless
  // loggedUser's uuid is also null.
  LifecycleObserverEffect(
      onStart = { model.load(profileUserId.intValue, userLoading, false) },
      onResume = {
        // Reload when the signed-in user no longer matches the one the profile was loaded for.
        val currentUser = model.appState.value.account.apiLoadedUser
        if (currentUser?.uuid != model.loggedUser.uuid && model.mutableUserState.value is UiState.Success<*>) {
          model.load(profileUserId.intValue, userLoading, true)
        }
      },
  )

  Box(Modifier.fillMaxWidth()) {
    // Each state helper is given its own content: the error one receives the error value and the
    // success one receives the loaded user.
    uiState.loadingView { CircularProgressIndicator() }

    uiState.errorView { error ->
      Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        ErrorState(error = error)
      }
    }

    // An owner starts on the last tab (index 1, USER_CONTENTS), and anyone else starts on index 0
    // (USER_ACTIVITIES). initialPage applies only when the pager state is first created.
    uiState.successView { user ->
      val pagerState = rememberPagerState(
          initialPage = if (user.isOwner) pages.lastIndex else 0,
          pageCount = { pages.count() },
      )
      Box(Modifier.fillMaxWidth().pullRefresh(pullRefreshState)) {
        Column(Modifier.background(MaterialTheme.colorScheme.background).fillMaxWidth()) {
          // Wrapping the navigation lambdas in remember(navigator) keeps the same instances across
          // recompositions until the navigator changes.
          UserHeader(
              isSelected = userLoading,
              userObject = user,
              onBackClicked = remember(navigator) { { navigator.navigateUp() } },
              onClick = remember(navigator) { { navigator.navigate(SettingsScreen) } },
          )

          // This list shares listState with currentActionItems, so its scroll position decides
          // whether the action panel is visible.
          LazyColumn(state = listState, contentPadding = PaddingValues(bottom = 80.dp)) {
            item { ProfileTabs(user, userLoading, pagerState, pages, coroutineScope, navigator) }
          }
        }

        // The key is the constant true, so the saved value is seeded from isOwner once and
        // survives recreation. A later change to isOwner does not reset it.
        val expanded = rememberSaveable(true) { mutableStateOf(user.isOwner) }
        AnimatedVisibility(
            visible = currentActionItems.value,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
          ProfileActions(user, expanded, userLoading, navigator)
        }

        // Declared after the column inside the Box, so it draws over the content at the top
        // center.
        PullRefreshIndicator(
            refreshing = refreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = MaterialTheme.colorScheme.primary,
            scale = true,
        )
      }
    }

    // This sits outside successView, so free accounts see it during the loading and error states
    // too. Dismissing it navigates to the offers screen.
    if (appState.account.isFree()) {
      Box(Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp, vertical = 112.dp)) {
        DismissableDialog(
            onDismiss = remember(navigator) { { navigator.navigate(OffersScreen) } }
        )
      }
    }
  }
}
