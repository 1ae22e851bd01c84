/*
 * Function object that passes each selected entity unchanged to onItemSelect.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal class ItemSelectForwarder(
	private val onItemSelect: (FilterEntity) -> Unit
) : (FilterEntity) -> Unit {
	override fun invoke(item: FilterEntity) {
		onItemSelect(item)
	}
}
