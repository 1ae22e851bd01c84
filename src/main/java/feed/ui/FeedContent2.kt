/*
 * Renders the entries of an activity feed as cards and hosts the screen that lists them.
 * FeedScreen collects the view model's user, feed, title and refresh flows, starts loading once,
 * and hands the list body to FeedContent inside a pull-to-refresh box. renderFeedItem picks a card
 * per entry subtype and wraps it in FeedItemContainer with either a stacked card (renderFeedCard),
 * a single clickable surface (renderFeedActionCard) or a plain FeedSurface. The card bodies share
 * small helpers for the user header, uppercase headings and the counter row, and pass the
 * NavigationController down so each tap builds its own route.
 */
package feed.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cards.FeedSurface
import coil.compose.AsyncImage
import com.jalrilia.ContentType
import com.jalrilia.UiState
import com.jalrilia.feed.ActivitySessionCompletedFeed
import com.jalrilia.feed.BadgeFeed
import com.jalrilia.feed.EventCompletedFeed
import com.jalrilia.feed.EventSubscribedFeed
import com.jalrilia.feed.FeedViewModel
import com.jalrilia.feed.PlayListAddedFeed
import com.jalrilia.feed.PlayListUnlockedFeed
import com.jalrilia.feed.TrackAddedFeed
import com.jalrilia.feed.UserFollowedFeed
import com.jalrilia.feed.VideoCoachingAddedFeed
import com.jalrilia.feed.VideoScenicAddedFeed
import com.jalrilia.feed.WorkoutAddedFeed
import com.jalrilia.like.LikeState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.Session
import com.jalrilia.training.user.UserObject
import components.ActionButton
import components.CollapsingTopBar
import components.IconCounterButton
import app.ui.UserAvatar
import session.LocalUser
import device.isLandscape
import device.isTablet
import feeditem.FeedFloatingButton
import feeditem.FeedItemContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.likes.LikeButton
import likes.LikeButtonStyle
import app.analytics.LocalApplicationMonitoring
import navigation.NavigationController
import app.navigation.screens.PlaylistDetailsDestination
import app.navigation.screens.ProfileOtherScreen
import app.navigation.screens.BadgeDetailsScreen
import app.navigation.screens.ContentDetailsDestination
import app.args.BadgeObjectKeys
import navigation.compose.RouteFactory
import app.core2.AppUtils
import androidx.compose.ui.layout.ContentScale
import uitext.uiTextOf
import theme.StackBackColor
import theme.StackMiddleColor
import theme.SubtleColor

/**
 * Feed card for a completed session. The outer card's click runs onLike; the avatar, likes and
 * comments inside handle their own taps.
 */
@Composable
fun renderSessionCard(
    session: Session,
    navigator: NavigationController,
    showActions: Boolean = false,
    onLike: () -> Unit = {},
) {
    // rememberSaveable has no key here, so it keeps its first value even when a new Session
    // arrives. The LaunchedEffect below resets it to the new session's comment count whenever the
    // session instance changes.
    val commentCount = rememberSaveable { mutableStateOf(session.commentsCount) }
    LaunchedEffect(session) { commentCount.value = session.commentsCount }

    // Built again on every recomposition rather than remembered. The fourth argument is the
    // session id, where the event card passes null.
    val likeState = LikeState(
        session.activityId,
        ContentType.ACTIVITY_COMPLETED,
        session.hasLiked,
        session.id,
    )
    // The card body is passed as the first lambda, and showActions and the navigator go to
    // FeedItemContainer alongside it.
    FeedItemContainer({
        renderFeedActionCard(
            content = { renderSessionContent(session, commentCount, likeState, navigator) },
            onClick = { onLike() },
        )
    }, showActions, navigator)
}

/**
 * A completed session: its rider and date, the session's name over its picture, then the like and
 * comment counters. The like counter opens the session's likes and the comment counter its
 * comments.
 */
@Composable
fun renderSessionContent(
    session: Session,
    commentCount: MutableState<Int>,
    likeState: LikeState,
    navigator: NavigationController,
) {
    // Keyed on the session, so a different session restarts the like count from its own likesCount
    // instead of keeping the old saved value.
    val likeCount = rememberSaveable(session) { mutableStateOf(session.likesCount) }
    // createdAt is multiplied by 1000 before formatting, so the formatter receives milliseconds;
    // for example 90 becomes 90000.
    val date = AppUtils.formatDateTime(LocalContext.current, session.createdAt * 1000L)
    // The icon argument is null, so the header shows only the date text under the username.
    renderUserFeedCard(session.user, date, null, { navigator.navigateTo(ProfileOtherScreen.toRoute(session.user.id)) })
    renderSectionHeader(session.name)
    AsyncImage(
        model = session.thumbnails.large,
        contentDescription = null,
        modifier = Modifier.height(160.dp).fillMaxWidth(),
        contentScale = ContentScale.Crop,
    )
    // commentCount is read here as a plain Int, so this row only redraws when that state changes.
    // The two lambdas go to the row's second and first counters respectively, in the parameter
    // order of renderLikeCounterRow.
    renderLikeCounterRow(likeCount, commentCount.value, likeState, SessionCompletedLambda(navigator, session), SessionActivityLambda(navigator, session))
}

/**
 * A badge won: its winner and date, the badge's name, then its picture and description, which
 * open the badge's details.
 */
@Composable
fun renderBadgeContent(navigator: NavigationController, feedObject: BadgeFeed) {
    // feedObject.timestamp is treated the same way as the session's createdAt: seconds multiplied
    // by 1000.
    val badge = feedObject.getSubject()
    val date = AppUtils.formatDateTime(LocalContext.current, feedObject.timestamp * 1000L)
    renderUserFeedCard(feedObject.user, date, null, { navigator.navigateTo(ProfileOtherScreen.toRoute(feedObject.user.id)) })
    renderSectionHeader(badge.name)
    Row(
        Modifier.padding(horizontal = 16.dp).clickable {
            // The route is the badge screen's base route plus one path segment holding the whole
            // badge serialized by BadgeObjectKeys. The details screen therefore receives the badge
            // itself in the route, not just an id.
            navigator.navigateTo(RouteFactory.create(BadgeDetailsScreen.baseRoute + "/" + BadgeObjectKeys.property.serializeValue(badge)))
        },
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The unlocked image is shown because a badge entry in the feed means the badge was won.
        AsyncImage(model = badge.imagesBadge.imageUrlUnlocked, contentDescription = null, modifier = Modifier.size(80.dp))
        renderStyledCaption(badge.description)
    }
}

/**
 * A video added to the catalogue: who added it and when, then its picture and title, which open
 * the video's details.
 */
@Composable
fun renderVideoAddedCard(feedObject: UserEntry, navigator: NavigationController) {
    // The when needs a value in every branch. Any other subtype takes the else branch and returns
    // early from the composable, so nothing is drawn for it.
    val video = when (feedObject) {
        is VideoScenicAddedFeed -> feedObject.subject.toTrainingState()
        is VideoCoachingAddedFeed -> feedObject.subject.toTrainingState()
        else -> return
    }
    val date = AppUtils.formatDateTime(LocalContext.current, feedObject.timestamp * 1000L)
    renderUserFeedCard(feedObject.user, date, null, { navigator.navigateTo(ProfileOtherScreen.toRoute(feedObject.user.id)) })
    // Both the thumbnail and the title sit inside this clickable column, so a tap on either opens
    // the same details route. That route is built from the state object, its id and its content
    // type.
    Column(Modifier.clickable { navigator.navigateTo(ContentDetailsDestination.createRoute(video, video.id, video.contentType)) }) {
        AsyncImage(
            model = video.thumbnail,
            contentDescription = null,
            modifier = Modifier.height(160.dp).fillMaxWidth(),
            contentScale = ContentScale.Crop,
        )
        renderSectionHeader(video.title)
    }
}

/**
 * Badge card: a single clickable surface whose own onClick is the default no-op, so only the inner
 * picture row navigates.
 */
@Composable
fun renderBadgeFeed(
    feedObject: BadgeFeed,
    navigator: NavigationController,
    showActions: Boolean,
) {
    FeedItemContainer({
        renderFeedActionCard(content = { renderBadgeContent(navigator, feedObject) })
    }, showActions, navigator)
}

/**
 * A 70dp-tall row with one centred button. Its text and icon are passed as raw resource ids.
 */
@Composable
fun renderRequestButton(coroutineScope: CoroutineScope, request: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(70.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The click launches a coroutine on the caller's scope and runs request inside it. Because
        // the scope is the caller's, work started here is cancelled together with that scope.
        ActionButton(
            text = stringResource(2132019178),
            icon = 2131231771,
            onClick = { coroutineScope.launch { request() } },
        )
    }
}

/**
 * Screen entry point. The view model comes from Hilt unless a caller supplies one, and all screen
 * data flows from its state flows, collected only while the lifecycle is active.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun FeedScreen(
    navController: NavigationController,
    model: FeedViewModel = hiltViewModel(),
) {
    val ctx = LocalContext.current
    val analytics = LocalApplicationMonitoring.current
    val userState = model.userState.collectAsStateWithLifecycle()
    val feedState = model.feedState.collectAsStateWithLifecycle()
    val titleState = model.titleState.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val loadingState = model.refreshing.collectAsStateWithLifecycle()
    // exitUntilCollapsed scroll behaviour is fed by the Scaffold's nestedScroll below, so list
    // scrolling drives the top bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
    val topBarHeight = 90.dp
    val user = LocalUser.current
    // Read once per recomposition. The check near the floating button calls membership.isActive()
    // again instead of reusing this value.
    val isActive = userState.value.membership.isActive()
    val refreshing by model.refreshing.collectAsStateWithLifecycle()

    // The feed state is set to Loading before refresh(false) is called, so the list shows the
    // loading state at once rather than waiting for the view model.
    val onRefresh: () -> Unit = {
        model.mutableFeedState.value = UiState.Loading
        model.refresh(false)
    }
    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh)

    // The key true never changes, so load runs once when the screen enters composition and again
    // only if the screen leaves and comes back.
    LaunchedEffect(true) { model.load(analytics, ctx) }
    // A notification that the notifications socket announces reloads the unread count.
    val received = userState.value.notificationsReceived
    // The effect restarts whenever the received count changes, but loadFeed runs only for positive
    // values, so a count of 0 or below triggers nothing.
    LaunchedEffect(received) { if (received > 0) model.loadFeed() }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CollapsingTopBar(
                expandedHeight = topBarHeight,
                collapsedHeight = topBarHeight,
                windowInsets = WindowInsets(top = 0.dp),
                scrollBehavior = scrollBehavior,
                title = { SettingsCardContent(navController, titleState) },
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
            // The padding adds 16dp to the Scaffold's top inset and 80dp to its bottom inset. With
            // a bottom inset of 24dp, for example, the last item ends 104dp above the list's edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                contentPadding = PaddingValues(
                    start = 16.dp,
                    top = innerPadding.calculateTopPadding() + 16.dp,
                    end = 16.dp,
                    bottom = innerPadding.calculateBottomPadding() + 80.dp,
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // FeedContent returns a value that is invoked with this LazyListScope as its
                // argument, and that call is what emits the list items.
                FeedContent(loadingState, feedState, user, navController, isActive, coroutineScope, model)(this)
            }
            // Drawn after the list inside the same Box, so it sits on top of the items at the top
            // centre.
            PullRefreshIndicator(
                refreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter),
                contentColor = MaterialTheme.colorScheme.primary,
                scale = true,
            )
            // The floating button exists only for an active membership. It is placed 112dp above
            // the bottom and 16dp in from each side.
            if (userState.value.membership.isActive()) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp, vertical = 112.dp),
                ) {
                    // NavigateToFeed(navController) returns a function, and the trailing ()
                    // invokes it on each click.
                    FeedFloatingButton(onClick = { NavigateToFeed(navController)() })
                }
            }
        }
    }
}

/**
 * Shows the text uppercased on one line and cuts overflow with an ellipsis. Kotlin's uppercase()
 * ignores the device locale.
 */
@Composable
fun renderStyledCaption(text: String, color: Color = MaterialTheme.colorScheme.onSecondaryContainer) {
    Text(
        text = text.uppercase(),
        color = color,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
    )
}

/**
 * Card for a completed event. The like target is the event id, typed as EVENT_COMPLETED, and no
 * session id is given.
 */
@Composable
fun renderEventCompletedFeed(
    feedObject: EventCompletedFeed,
    navigator: NavigationController,
    showActions: Boolean,
) {
    val likeState = LikeState(
        feedObject.getSubject().id,
        ContentType.EVENT_COMPLETED,
        feedObject.hasLiked(),
        null,
    )
    // Not keyed on feedObject, so this slot keeps its first like count even if a different entry
    // is later composed here.
    val likeCount = rememberSaveable { mutableStateOf(feedObject.getLikes()) }
    FeedItemContainer({
        renderFeedActionCard(content = { EventCompletedItemContent(feedObject, likeCount, likeState, navigator) })
    }, showActions, navigator)
}

/**
 * Card for a follow entry; the card's own click does nothing.
 */
@Composable
fun renderUserFollowedFeed(
    feedObject: UserFollowedFeed,
    navigator: NavigationController,
    showActions: Boolean,
) {
    FeedItemContainer({
        renderFeedActionCard(content = { UserFollowedContent(feedObject, navigator) })
    }, showActions, navigator)
}

/**
 * Card for an event subscription; the card's own click does nothing.
 */
@Composable
fun renderEventSubscribedFeed(
    feedObject: EventSubscribedFeed,
    navigator: NavigationController,
    showActions: Boolean,
) {
    FeedItemContainer({
        renderFeedActionCard(content = { EventSubscribedContent(feedObject, navigator) })
    }, showActions, navigator)
}

/**
 * Shared by both playlist entry types, which differ only in titleResId. The whole 400dp stacked
 * card opens the playlist details route built from null, the playlist id and false.
 */
@Composable
fun renderPlaylistFeed(
    feedObject: UserEntry,
    playlist: PlaylistObject,
    titleResId: Int,
    navigator: NavigationController,
    showActions: Boolean,
) {
    FeedItemContainer({
        renderFeedCard(400f, onClick = { navigator.navigateTo(PlaylistDetailsDestination.createRoute(null, playlist.id, false)) }) {
            PlaylistItemContent(playlist, feedObject, navigator, titleResId)
        }
    }, showActions, navigator)
}

/**
 * Unlike the other cards, this surface has no click of its own. Navigation comes only from the
 * column inside renderVideoAddedCard.
 */
@Composable
fun renderVideoFeed(
    feedObject: UserEntry,
    navigator: NavigationController,
    showActions: Boolean,
) {
    // On a landscape tablet the card takes 0.6 of the width, for example 600dp of a 1000dp row,
    // and the full width elsewhere.
    val alpha = if (isLandscape() && isTablet()) 0.6f else 1f
    FeedItemContainer({
        FeedSurface(
            Modifier.fillMaxWidth(alpha),
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
        ) {
            renderVideoAddedCard(feedObject, navigator)
        }
    }, showActions, navigator)
}

/**
 * The height is a plain Float converted to dp, so 400f gives a 400dp box. The whole box, including
 * the back cards, takes the click.
 */
@Composable
fun renderFeedCard(
    height: Float,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val alpha = if (isLandscape() && isTablet()) 0.6f else 1f
    Box(
        modifier = Modifier.height(height.dp).clickable(onClick = onClick),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Two tinted cards behind the main one give a stacked look.
        Card(
            modifier = Modifier.fillMaxSize(alpha).padding(start = 16.dp, end = 16.dp),
            colors = CardDefaults.cardColors(
                containerColor = StackBackColor,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ),
        ) {}
        // Each layer is inset less at the sides and more at the bottom than the one behind it. The
        // back card is inset 16dp at each side, the middle 8dp, and the front not at all. Their
        // bottoms end 0dp, 8dp and 16dp above the box's bottom, so two slices show beneath the
        // front card.
        Card(
            modifier = Modifier.fillMaxSize(alpha).padding(start = 8.dp, end = 8.dp, bottom = 8.dp),
            colors = CardDefaults.cardColors(
                containerColor = StackMiddleColor,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ),
        ) {}
        // Only this front card holds the content, and it uses the theme's container colours
        // instead of the two fixed stack colours.
        Card(
            modifier = Modifier.fillMaxSize(alpha).padding(bottom = 16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
        ) {
            content()
        }
    }
}

/**
 * A full-width surface, 0.6 of the width on landscape tablets, that runs onClick when tapped. The
 * caller's modifier is applied before the width and click.
 */
@Composable
fun renderFeedActionCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    onClick: () -> Unit = { },
    ) {
        // The width fraction is applied after the caller's modifier, so a caller cannot widen the
        // card past it.
        val alpha = if (isLandscape() && isTablet()) 0.6f else 1f
        FeedSurface(
            modifier.fillMaxWidth(alpha).clickable(onClick = onClick),
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
        ) { content() }
    }

/**
 * Chooses a card by the entry's runtime type. The order of branches matters only if a class
 * matches more than one check.
 */
@Composable
fun renderFeedItem(
    feedObject: UserEntry,
    navigator: NavigationController,
    showActions: Boolean,
) {
    // The workout, track and fallback branches yield Unit and draw nothing, so these entries add
    // no visible content to the list.
    when (feedObject) {
        is UserFollowedFeed -> renderUserFollowedFeed(feedObject, navigator, showActions)
        is ActivitySessionCompletedFeed -> renderSessionCard(
            session = feedObject.getSubject(),
            navigator = navigator,
            showActions = showActions,
            onLike = { SessionCompletedLambda2(navigator, feedObject)() },
        )
        is EventSubscribedFeed -> renderEventSubscribedFeed(feedObject, navigator, showActions)
        is EventCompletedFeed -> renderEventCompletedFeed(feedObject, navigator, showActions)
        is BadgeFeed -> renderBadgeFeed(feedObject, navigator, showActions)
        is VideoScenicAddedFeed, is VideoCoachingAddedFeed ->
            renderVideoFeed(feedObject, navigator, showActions)
        is PlayListUnlockedFeed -> renderPlaylistFeed(feedObject, feedObject.getSubject(), 2132017973, navigator, showActions)
        is PlayListAddedFeed -> renderPlaylistFeed(feedObject, feedObject.getSubject(), 2132018656, navigator, showActions)
        is WorkoutAddedFeed -> Unit
        is TrackAddedFeed -> Unit
        else -> Unit
    }
}

/**
 * The same single-line uppercase treatment as the caption, but with the larger headline style and
 * 16dp side padding.
 */
@Composable
fun renderSectionHeader(text: String) = Text(
    text = text.uppercase(),
    modifier = Modifier.padding(horizontal = 16.dp),
    color = MaterialTheme.colorScheme.onSecondaryContainer,
    textAlign = TextAlign.Start,
    overflow = TextOverflow.Ellipsis,
    softWrap = true,
    maxLines = 1,
    style = MaterialTheme.typography.headlineSmall,
)

/**
 * count is not a number shown to the user: when non-null it is loaded as a drawable resource and
 * drawn as a 16dp icon before the text. Callers in this file pass null.
 */
@Composable
fun renderUserFeedCard(
    user: UserObject,
    text: String,
    count: Int? = 2131231375,
    onClick: () -> Unit,
    onSecondary: () -> Unit = {},
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The left group takes 90% of the row width. The avatar fires onClick, while the name and
        // text column fires onSecondary, which does nothing by default.
        Row(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            UserAvatar(Modifier.clickable { onClick() }, user)
            Column(
                modifier = Modifier.clickable { onSecondary() },
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = user.username,
                    color = MaterialTheme.colorScheme.onSecondaryContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    count?.let {
                        Icon(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = SubtleColor,
                        )
                    }
                    Text(
                        text = text,
                        color = SubtleColor,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * A white-on-dark variant of the user header. Its optional icon, also a drawable resource id, is
 * drawn at 24dp on the far right rather than next to the text.
 */
@Composable
fun renderCompactUserCard(
    user: UserObject,
    text: String,
    count: Int? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(0.9f),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            UserAvatar(Modifier.clickable { onClick() }, user)
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = user.username,
                    color = Color.White,
                    style = MaterialTheme.typography.bodySmall,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = text,
                        color = Color.White,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // weight(1f) gives this row whatever width is left after the 90% group, and End pushes the
        // icon to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            count?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

/**
 * title is handed to AsyncImage as the image source and drawn as a 48dp picture. subtitle becomes
 * the uppercase caption, and a tap anywhere on the row calls onClick.
 */
@Composable
fun renderTitledActionRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    Row(
        Modifier.padding(horizontal = 16.dp).clickable { onClick() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = title,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
        )
        renderStyledCaption(subtitle)
    }
}

/**
 * The first counter shows count and calls onDismiss. The second shows position, tinted subtle, and
 * calls onLike. The lambdas are wired crosswise to their names, so callers must pass them in this
 * order.
 */
@Composable
fun renderLikeCounterRow(
    count: MutableState<Int>,
    position: Int,
    likeState: LikeState,
    onLike: () -> Unit,
    onDismiss: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth(1f).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconCounterButton(
            text = uiTextOf(count.value.toString()),
            icon = 2131231697,
            contentDescription = 2132018716,
            onClick = { onDismiss() },
        )
        IconCounterButton(
            text = uiTextOf(position.toString()),
            icon = 2131231328,
            contentDescription = 2132019537,
            tint = SubtleColor,
            onClick = { onLike() },
        )
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // LikeButton receives the same MutableState shown by the first counter, so any value
            // it writes there shows up in that counter on the next recomposition.
            LikeButton(
                style = LikeButtonStyle.CIRCLE,
                count,
                likeState
            )
        }
    }
}
