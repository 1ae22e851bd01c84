/*
 * Click handler that accepts any entity and does nothing with it.
 */
package app.filter.ui

import app.data.db.FilterEntity

internal object NoOpItemAction : (FilterEntity) -> Unit {
	override fun invoke(item: FilterEntity) {}
}
