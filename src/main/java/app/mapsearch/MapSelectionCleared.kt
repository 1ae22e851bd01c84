package app.mapsearch

import androidx.compose.runtime.MutableState

/**
 * A tap on the map away from a marker: the training card and the search overlay close and no page
 * stays selected.
 */
internal class MapSelectionCleared(
    private val isExpanded: MutableState<Boolean>,
    private val isSearchOpen: MutableState<Boolean>,
    private val pageIndex: MutableState<Int?>,
    private val pageCount: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        isExpanded.value = false
        isSearchOpen.value = false
        pageIndex.value = null
        pageCount.value = null
    }
}
