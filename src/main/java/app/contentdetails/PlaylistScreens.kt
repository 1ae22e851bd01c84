/*
 * Draws two Compose sections of a content details screen: a column of actions and a list of the
 * user's playlists. ContentActions reads the current user from LocalUser and the content's feature
 * set, then shows each button according to those features, an owner check and Feature unlock
 * checks against the given AppConfig and UserContext. ConnectedPlaylists passes the playlist state
 * to DataState, which chooses a loaded, loading or error view. The loaded view renders a
 * height-capped lazy list through playlistItemsRenderer and calls onLoadMore as scrolling nears
 * the bottom.
 */
package app.contentdetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.AppConfig
import core.ContentFeature
import session.LocalUser
import paging.OnBottomReached
import app.playlist.PlaylistListState
import fe.Feature
import app.state.UserContext
import app.ui.AuthorListItem
import app.ui.IconTextButton
import app.ui.LoadingPlaceholder
import app.ui.theme.ColorPalette
import app.ui.theme.scaledSize
import com.jalrilia.R
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadControls.DownloadInputState
import com.jalrilia.favorite.FavoriteState
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.training.JalriliaContent
import favorite.FavoriteButton
import favorite.FavoriteButtonStyle

/**
 * Callbacks default to no-ops, and userId defaults to 0, so when it is not passed the owner check
 * matches only a signed-in user whose id is 0.
 */
@Composable
internal fun ContentActions(
    jalriliaContent: JalriliaContent,
    favoriteInputState: FavoriteState,
    downloadInputState: DownloadInputState,
    onAddClick: () -> Unit = {},
    onDownloadClick: () -> Unit = {},
    onRemoveClick: () -> Unit = {},
    userId: Int = 0,
    jalriliaContext: AppConfig,
    userContext: UserContext,
) {
    // When no user is provided this is null and the viewer counts as not the owner, so the report
    // button can still appear.
    val currentUser = LocalUser.current
    // The report action is hidden for the content's own user
    val isOwner = currentUser != null && currentUser.id == userId
    val features = jalriliaContent.features

    // Only the inner column scrolls, so the header stays in place while the buttons below it
    // scroll.
    Column(Modifier.padding(vertical = 32.dp)) {
        AuthorListItem(
            stringResource(R.string.phase_title),
            padding = PaddingValues(
                start = 16.scaledSize(),
                top = 0.scaledSize(),
                bottom = 0.scaledSize(),
                end = 16.scaledSize(),
            ),
        )
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Vertical padding of 8dp on each side gives the empty spacer a height of 16dp above
            // the favorite button.
            Spacer(Modifier.padding(vertical = 8.dp))
            FavoriteButton(
                favoriteInputState, FavoriteButtonStyle.FULL_WIDTH
            )
            // Download controls need both the content's DOWNLOAD feature and an unlocked
            // Feature.DOWNLOAD; if either is missing, they are hidden.
            if (features.contains(ContentFeature.DOWNLOAD) && Feature.DOWNLOAD.isUnlocked(
                    jalriliaContext, userContext
                )
            ) DownloadControls.RenderControls(downloadInputState)
            IconTextButton(
                R.string.delete_button_title,
                R.drawable.ic_delete_varless_24dp,
                onClick = onAddClick
            )
            // This button depends only on the unlock check, not on the content's features, and a
            // tap calls onDownloadClick.
            if (Feature.EDIT_PLAYLIST.isUnlocked(jalriliaContext, userContext)) {
                IconTextButton(
                    R.string.edit_playlist_title,
                    R.drawable.ic_pause_white_24dp,
                    onClick = onDownloadClick
                )
            }
            // This also needs the content's REPORT feature; a tap calls onRemoveClick.
            if (features.contains(ContentFeature.REPORT) && !isOwner) IconTextButton(
                R.string.modify_username_title,
                R.drawable.ic_permanently_without_shadow_two_24dp,
                onClick = onRemoveClick
            )
        }
    }
}

@Composable
internal fun ConnectedPlaylists(
    jalriliaContext: AppConfig,
    modifier: Modifier,
    connectedUserPlaylistState: PlaylistListState,
    onLoadMore: () -> Unit = {},
    onPlaylistClick: (PlaylistObject) -> Unit = {},
    onCreatePlaylistClick: () -> Unit = {},
) {
    // The fixed padding is applied before the caller's modifier, so anything that modifier draws
    // or sizes sits inside the 16dp and 32dp insets.
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(28.dp)) {
        // Zero padding here because the enclosing column already insets its children by 16dp
        // horizontally.
        AuthorListItem(
            stringResource(R.string.delete_button_title),
            padding = PaddingValues(0.dp),
        )
        // onError is empty, so the error state draws nothing between the title and the create
        // row.
        DataState(
            jalriliaContext,
            connectedUserPlaylistState.playlists,
            { value ->
                val listState = rememberLazyListState()
                val loadMoreRequested = rememberSaveable { mutableStateOf(false) }
                // heightIn lets the list shrink to fit its items but caps it at 400dp; past that
                // height it scrolls within itself.
                LazyColumn(
                    Modifier.heightIn(min = 0.dp, max = 400.dp),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The item count is value.data.size, so every index passed to
                    // playlistItemsRenderer stays below the size it indexes.
                    items(value.data.size, itemContent = playlistItemsRenderer(value, onPlaylistClick))
                }
                // Asks for the next page when the list nears its end
                OnBottomReached(listState, 4) {
                    loadMoreRequested.value = true
                    onLoadMore()
                }
            },
            onLoading = { LoadingPlaceholder() },
            onError = {},
        )
        // This row is drawn after DataState whatever the load state, so it is available while
        // loading or after an error, and its whole width is clickable.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onCreatePlaylistClick() },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so accessibility services read only the text
            // beside it.
            Icon(painterResource(R.drawable.ic_delete_varless_24dp), null)
            Text(
                stringResource(R.string.create_playlist_title),
                color = ColorPalette.accent,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
