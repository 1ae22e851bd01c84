/*
 * Composable wrapper that hands both entities, either possibly null, and both click handlers, the
 * second optional, straight to PresetItem.
 */
package app.filter.ui

import androidx.compose.runtime.Composable
import app.data.db.FilterEntity

internal class FilterRowComposableWrapper(
	private val firstItem: FilterEntity?,
	private val secondItem: FilterEntity?,
	private val onFirstClick: (FilterEntity) -> Unit,
	private val onSecondClick: ((FilterEntity) -> Unit)?
) {

	@Composable
	operator fun invoke() {
		PresetItem(
			firstItem,
			secondItem,
			onFirstClick,
			onSecondClick
		)

	}

}
