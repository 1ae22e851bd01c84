package app.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.rememberTvLazyListState
import com.jalrilia.JalriliaContentStatus
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.filter.BaseFilterOption
import com.jalrilia.metric.UnitType
import com.jalrilia.playlist.PlaylistState
import app.drawer.ActionCard
import app.drawer.PlaylistItemCard
import app.drawer.VideoItemCard
import app.drawer.CountedVideoCard
import app.filter.ui.CountryOption
import app.filter.ui.LandscapeOption
import events.FilterEvent
import app.state.UserContext
import app.ui.theme.scaledSize
import app.components.playlistCard

/**
 * Displays content items in a scrollable horizontal row.
 *
 * This function is a reusable composable designed to display a list of items 
 * either as a [HorizontalInfiniteListMobile] or a [HorizontalInfiniteListTv]
 * (for TV interfaces). The layout type is determined by the `isTv` parameter.
 *
 * @param itemList A list of items to display in the row. Supports generic type `T`.
 * @param isTv A boolean indicating whether the UI should use TV-specific layout behavior (defaults to `false`).
 * @param itemContent A composable function that defines the content for each item in the row, 
 *                    with its index as a parameter. The composable is invoked for each visible item.
 */
@Composable
fun <T> ontentRow(
    itemList: List<T>,
    isTv: Boolean = false,
    itemContent: @Composable (Int) -> Unit
) {
    // Only the list's size matters here. Each item is looked up by index inside itemContent, so
    // the content lambda must read from the same list that was passed in.
    if (isTv) HorizontalInfiniteListTv(itemList) { index -> itemContent(index) }
    else HorizontalInfiniteListMobile(itemList) { index -> itemContent(index) }
}


/**
 * Displays a horizontally scrollable row of items for non-TV devices.
 *
 * This composable arranges elements from a provided list in a row and supports customizing the content 
 * padding, the list state, and individual item layout. Items are spaced with a fixed horizontal 
 * gap and vertically centered.
 *
 * @param itemList A list of items to display in the row. Supports generic type `T`.
 * @param contentPadding `PaddingValues` defining the inner padding of the row (defaults to 16.dp horizontal and 8.dp vertical padding).
 * @param state The scroll state of the row (defaults to a remembered `LazyListState`).
 * @param itemContent A composable function that defines the content for each item in the row. 
 *                    Receives the `LazyItemScope` and the item's index as parameters.
 */
@Composable
fun <T> HorizontalInfiniteListMobile(
    itemList: List<T>,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    state: LazyListState = rememberLazyListState(),
    itemContent: @Composable LazyItemScope.(Int) -> Unit,
) {
    // The row itself is kept out of focus traversal, so focus goes to the item cards instead of
    // the row container.
    LazyRow(
        modifier = Modifier
            .wrapContentHeight()
            .focusable(enabled = false),
        state = state,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items are keyed by position only. If items are inserted or removed, the remembered state
        // of each slot moves with its index, not with its item. An empty list emits no items.
        items(itemList.size) { itemContent(it) }
    }
}


/**
 * Displays a horizontally scrollable row of items optimized for Android TV devices.
 *
 * This composable organizes a list of items into a `TvLazyRow` with customizable padding 
 * and list state. The spacing and the default padding are scaled dimensions, and the
 * focused item is pivoted to the start of the row.
 *
 * @param itemList A list of items to display in the row. Supports generic type `T`.
 * @param contentPadding `PaddingValues` specifying inner padding for the row (defaults to scaled 16 horizontal and 8 vertical).
 * @param state The scroll state of the row (defaults to a remembered `TvLazyListState`).
 * @param itemTvContent A composable function that defines the content for each item in the row.
 *                      Receives the item's index as a parameter.
 */
@Composable
fun <T> HorizontalInfiniteListTv(
    itemList: List<T>,
    contentPadding: PaddingValues = PaddingValues(
        start = scaledSize(16),
        end = scaledSize(16),
        top = scaledSize(8),
        bottom = scaledSize(8)
    ),
    state: TvLazyListState = rememberTvLazyListState(),
    itemTvContent: @Composable TvLazyListItemScope.(Int) -> Unit,
) {
    // PivotOffsets with parentFraction 0f scrolls the focused item to the start edge of the row
    // rather than keeping it centred.
    TvLazyRow(
        modifier = Modifier
            .wrapContentHeight()
            .focusable(enabled = false),
        state = state,
        contentPadding = contentPadding,
        horizontalArrangement = Arrangement.spacedBy(scaledSize(16)),
        verticalAlignment = Alignment.CenterVertically,
        pivotOffsets = PivotOffsets(parentFraction = 0f)
    ) {
        // The content lambda is passed straight through, so it runs with TvLazyListItemScope as
        // its receiver and gets only the index.
        items(itemList.size, itemContent = itemTvContent)
    }
}


/**
 * Displays a horizontally scrollable row of items.
 *
 * This composable arranges a list of items from the provided [itemList], 
 * applying the specified [itemContent] function to each item. Items are spaced
 * by 16.dp and vertically centered; the row is padded with 16.dp horizontally
 * and 8.dp vertically.
 *
 * @param T Type parameter representing a subtype of [FilterEvent].
 * @param itemList The list of items of type [T] to display in the row.
 * @param itemContent A composable lambda that defines the UI for each individual item.
 *                    Receives the current item as a parameter.
 */
@Composable
fun <T : FilterEvent> ItemColumn(
    itemList: List<T>,
    itemContent: @Composable (T) -> Unit,
) {
    // Padding comes after horizontalScroll, so the 16.dp side padding sits inside the scrolled
    // content and scrolls away with the first and last items.
    val modifier = Modifier
        .wrapContentHeight()
        .horizontalScroll(rememberScrollState(), enabled = true)
        .padding(horizontal = 16.dp, vertical = 8.dp)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unlike the lazy rows, every item is composed up front, whether or not it is on screen.
        itemList.forEach { item ->
            itemContent(item)
        }
    }
}


/**
 * Displays a carousel of video items in either a TV or mobile layout.
 *
 * This composable renders a list of video items using the `ontentRow` function, 
 * adapting to different screen types (e.g., TV or mobile). It handles access
 * indicators and special actions like a "see more" card when enabled.
 *
 * @param userContext The context of the current user (used for access validation).
 * @param listVideo A list of video items to display in the carousel.
 * @param onPlayClick A callback triggered when the "See More" action is clicked. Defaults to a no-op function.
 * @param showLastAction If `true`, displays the "See More" card at the last item of the TV carousel. Defaults to `false`.
 * @param isTv Indicates whether the carousel is rendered for TV. Defaults to `false`.
 * @param hideActions If `true`, the regular item cards are used on TV instead of the TV cards. Defaults to `false`.
 * @param skipVideoLibrary If `true`, the video library is not taken into account for access validation. Defaults to `true`.
 * @param showPrivate If `true`, non-public videos are displayed in the carousel. Defaults to `true`.
 * @param onAction A callback triggered by the back key on the first item on TV. Defaults to a no-op function.
 * @param cardSize The size of the video cards in the carousel. Defaults to `LARGE`.
 * @param onCardClicked A callback triggered when a video item is clicked. Passes the clicked `TrainingState` as a parameter.
 */
@Composable
fun VideoCarousel(
    userContext: UserContext,
    listVideo: List<TrainingState>,
    onPlayClick: () -> Unit = {},
    showLastAction: Boolean = false,
    isTv: Boolean = false,
    hideActions: Boolean = false,
    skipVideoLibrary: Boolean = true,
    showPrivate: Boolean = true,
    onAction: () -> Unit = {},
    cardSize: CardSize = CardSize.LARGE,
    onCardClicked: (TrainingState) -> Unit,
) {

    // An empty list shows the section header in place of the row, so the row is never composed
    // with zero items here.
    if (listVideo.isEmpty()) showSectionHeader()
    else ontentRow(listVideo, isTv) { index ->

        val trainingState = listVideo[index]

        // The visibility filter runs inside each item slot. A hidden video still takes its index
        // in the row but emits nothing. That includes index 0, and then the Back handler has no
        // card to attach to.
        if (trainingState.status == JalriliaContentStatus.PUBLIC || showPrivate) {
            if (!hideActions && isTv) {

                // The match uses equality with the last element. Any earlier item equal to the
                // last one also gets the action card. If the last video is hidden by the filter
                // above, no action card is shown.
                if (trainingState == listVideo.last() && showLastAction) {
                    // The action card is emitted in the same slot and before the last video card,
                    // so it renders alongside that video.
                    ActionCard(
                        modifier = Modifier.size(150.dp, 260.dp),
                        onClicked = onPlayClick
                    )
                }

                VideoItemCard(videoItem = trainingState) {
                    onCardClicked(trainingState)
                }

            } else {

                // Only the first item on TV, in this branch, consumes the Back key and calls
                // onAction. Other keys return false and keep propagating.
                val actionModifier = if (isTv && index == 0)
                    Modifier.onKeyEvent {
                        if (it.key == Key.Back) {
                            onAction()
                            true
                        } else false
                    } else Modifier

                // The purchase check takes no video library flag, so skipVideoLibrary changes
                // nothing here.
                val canAccess = userContext.canAccessContent(
                    contentType = trainingState.contentType,
                    accessType = trainingState.accessType,
                    userId = trainingState.author?.id
                )

                // The play indicator marks videos the user cannot access. Accessible videos get
                // hasPlay = false.
                showItemCard(
                    modifier = actionModifier,
                    type = cardSize.reporter,
                    item = trainingState,
                    selected = !canAccess
                ) { onCardClicked(trainingState) }

            }
        }
    }
}


/**
 * Displays a list of countries in either a TV row or a scrollable row based on the device type.
 *
 * This composable renders the countries and allows selection through the [onCountryClick] callback.
 *
 * @param countryList A list of countries to display.
 * @param isTv Indicates whether the list should be displayed for TV. Defaults to `false`.
 * @param onCountryClick A callback triggered when a country is clicked. Passes the selected [Country] as a parameter. Defaults to an empty lambda.
 */
@Composable
fun CountryList(
    countryList: List<CountryOption>,
    isTv: Boolean = false,
    onCountryClick: (CountryOption) -> Unit = {},
) {
    // The TV path reads items by index, while the mobile path receives each item directly.
    // ItemColumn requires its items to be FilterEvent subtypes.
    if (isTv) HorizontalInfiniteListTv(countryList) { index ->
        CountryItem(countryList[index], onCountryClick)
    }
    else ItemColumn(countryList) { item ->
        CountryItem(item, onCountryClick)
    }
}


/**
 * Displays a list of filter options in either a TV row or a scrollable row based on the device type.
 *
 * This composable renders a list of `BaseFilterOption` items as filter cards. It adapts its layout 
 * based on the `isTv` property and triggers a selection callback when a filter option is clicked.
 *
 * @param isTv Indicates whether the list should be displayed for TV. Defaults to `false`.
 * @param filterOptions The list of filter options to be displayed.
 * @param onSelected A callback triggered when a filter option is selected. Passes the selected `BaseFilterOption` as a parameter.
 * @param profileUnitType The unit type associated with the user's profile (e.g., metric or imperial).
 */
@Composable
fun FilterOptionList(
    isTv: Boolean = false,
    filterOptions: List<BaseFilterOption<*, *>>,
    onSelected: (BaseFilterOption<*, *>) -> Unit,
    profileUnitType: UnitType,
) {
    if (isTv) HorizontalInfiniteListTv(filterOptions) { index ->
        val itemOption: BaseFilterOption<*, *> = filterOptions[index]
        // The click lambda captures this option, so onSelected always gets the option that was
        // drawn in this slot.
        itemOption.filterItemCard(profileUnitType) { onSelected(itemOption) }
    }
    else ItemColumn(filterOptions) { currentFilter ->
        currentFilter.filterItemCard(profileUnitType) { onSelected(currentFilter) }
    }
}


/**
 * Displays a list of landscape items in either a TV row or a scrollable row based on the device type.
 *
 * This composable renders a list of `Landscape` items and adapts its layout based on the `isTv` property. 
 * It also allows user interaction via the `onLandscapeClick` callback.
 *
 * @param landscapeList The list of `Landscape` items to be displayed.
 * @param isTv Indicates whether the list should be displayed for TV. Defaults to `false`.
 * @param onLandscapeClick A callback triggered when a landscape item is selected. Passes the selected `Landscape` as a parameter.
 */
@Composable
fun LandscapeList(
    landscapeList: List<LandscapeOption>,
    isTv: Boolean = false,
    onLandscapeClick: (LandscapeOption) -> Unit = {},
) {
    // LandscapeItem receives the whole callback and the item, the same pattern as CountryList.
    if (isTv) HorizontalInfiniteListTv(landscapeList) { index ->
        LandscapeItem(landscapeList[index], onLandscapeClick)
    }
    else ItemColumn(landscapeList) { item ->
        LandscapeItem(item, onLandscapeClick)
    }
}


/**
 * Displays a list of the top 10 video items, either as a TV row or a mobile row.
 *
 * @param userContext The current user context, used to determine access rights to the videos.
 * @param cardSize The size of each video card. Defaults to `CardSize.TOP10`.
 * @param listVideoTop10 The list of top-rated video objects to display.
 * @param isTv If `true`, displays the items in a TV-style layout. Defaults to `false`.
 * @param hidePlayIcon If `true`, no play indicator is shown on the cards. Defaults to `false`.
 * @param hideActions If `true`, the regular item cards are used on TV instead of the badge cards. Defaults to `false`.
 * @param onCardClicked Callback triggered when a video card is clicked, passing the selected `TrainingState`.
 */
@Composable
fun Top10List(
    userContext: UserContext,
    cardSize: CardSize = CardSize.TOP10,
    listVideoTop10: List<TrainingState>,
    isTv: Boolean = false,
    hidePlayIcon: Boolean = false,
    hideActions: Boolean = false,
    onCardClicked: (TrainingState) -> Unit = {},
) {
    // There is no empty check here, unlike VideoCarousel, so an empty list yields an empty row
    // with padding only.
    ontentRow(listVideoTop10, isTv) { index ->

        val trainingState = listVideoTop10[index]
        // Track numbers are 1-based, so index 0 shows as 1 and index 9 shows as 10.
        val trackNumber = index + 1

        // On TV without hideActions, every item uses the badge card, and access is not checked at
        // all.
        if (!hideActions && isTv) {
            CountedVideoCard(trackNumber, trainingState) { onCardClicked(trainingState) }
        } else {
            // hidePlayIcon short-circuits, so canAccessContent is not called when it is true.
            val hasPlay = !hidePlayIcon && !userContext.canAccessContent(
                contentType = trainingState.contentType,
                accessType = trainingState.accessType,
                userId = trainingState.author?.id
            )
            showItemCard(
                type = cardSize.reporter, item = trainingState,
                index = trackNumber,
                selected = hasPlay
            ) { onCardClicked(trainingState) }
        }

    }
}


/**
 * Displays a series of playlist cards in either a TV row or mobile row format.
 *
 * @param list A list of playlist state objects to display. Each item represents a playlist.
 * @param onItemClick A callback triggered when a playlist item is clicked. Provides the selected playlist state.
 * @param isTv If `true`, displays the playlist in a TV-style layout. Defaults to `false`.
 * @param showPublic If `true`, non-public playlists are displayed as well. Defaults to `true`.
 * @param onAction A callback triggered when the action card at the last item of the TV layout is clicked. Defaults to a no-op function.
 * @param showAll If `true`, the regular playlist cards are used on TV instead of the TV cards. Defaults to `false`.
 */
@Composable
fun PlaylistList(
    list: List<PlaylistState>,
    onItemClick: (PlaylistState) -> Unit = {},
    isTv: Boolean = false,
    showPublic: Boolean = true,
    onAction: () -> Unit = {},
    showAll: Boolean = false,
) {
    ontentRow(list, isTv) { index ->
        val it = list[index]
        // Non-public playlists are shown only when showPublic is true. Public ones are always
        // shown.
        if (it.status == JalriliaContentStatus.PUBLIC || showPublic) {
            if (!showAll && isTv) {
                // There is no flag gating this card. On TV any playlist equal to the last element
                // gets the action card before its own card. A hidden last playlist gets none.
                if (it == list.last()) ActionCard(
                    onClicked = onAction
                )
                PlaylistItemCard(playlistItem = it, onClicked = onItemClick)
            } else playlistCard(it, onItemClick)
        }
    }

}
