/*
 * Item callback that accepts any entity and does nothing with it.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal object NoOpItemCallback : (FilterEntity) -> Unit {
	override fun invoke(item: FilterEntity) {}
}
