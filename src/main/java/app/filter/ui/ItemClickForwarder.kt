/*
 * Function object that passes each clicked entity unchanged to onItemClick.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal class ItemClickForwarder(
	private val onItemClick: (FilterEntity) -> Unit
) : (FilterEntity) -> Unit {
	override fun invoke(item: FilterEntity) {
		onItemClick(item)
	}
}
