/*
 * Renders two non-null preset entities inside a RowScope through PresetItem, with one shared click
 * handler wrapped in ItemClickForwarder. The remember call keyed on onItemClick keeps the same
 * wrapper across recompositions until the callback instance changes.
 */
package app.filter.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.data.db.FilterEntity

internal class MyFiltersRowContent(
	private val firstItem: FilterEntity,
	private val secondItem: FilterEntity,
	private val onItemClick: (FilterEntity) -> Unit
) {
	@Composable
	operator fun RowScope.invoke() {

		val itemClickForwarder = remember(onItemClick) {
			ItemClickForwarder(onItemClick)

		}

		PresetItem(
			firstItem,
			secondItem,
			itemClickForwarder
		)


	}
}
