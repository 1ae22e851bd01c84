package app.showall.filter

import com.jalrilia.filter.Filter
import com.jalrilia.filter.FilterOptionState
import com.jalrilia.showall.ShowAllViewModel
import kotlinx.coroutines.coroutineScope

/**
 * Loads a page of playlist [playlistId]'s videos into the show-all state ([FilterLoadCoroutine2]),
 * in the caller's coroutine: false the first page, true the one after the loaded pages (the flag
 * of [loadContent]).
 */
suspend fun ShowAllViewModel.loadPlaylistContents(
    playlistId: Int,
    filterOptions: Map<Filter, List<FilterOptionState<*>>>,
    refresh: Boolean
) = coroutineScope { FilterLoadCoroutine2(this@loadPlaylistContents, playlistId, filterOptions, !refresh)(this) }
