/*
 * Suspends while animating the given list back to its first item.
 */
package comments

import androidx.compose.foundation.lazy.LazyListState

suspend fun ListScrollEffect(scrollState: LazyListState) {
  scrollState.animateScrollToItem(0)
}
