/*
 * Function object that passes each long-clicked entity unchanged to onItemLongClick.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal class ItemLongClickForwarder(
	private val onItemLongClick: (FilterEntity) -> Unit
) : (FilterEntity) -> Unit {
	override fun invoke(item: FilterEntity) {
		onItemLongClick(item)
	}
}
