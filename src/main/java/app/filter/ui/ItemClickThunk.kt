/*
 * Zero-argument action that calls onClick with the entity bound at construction.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal class ItemClickThunk(
	private val onClick: (FilterEntity) -> Unit,
	private val item: FilterEntity
) : () -> Unit {
	override fun invoke() {
		onClick(item)
	}
}
