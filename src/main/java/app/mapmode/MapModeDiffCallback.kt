/*
 * Tells ListAdapter when map mode items match. Both checks use equals, so an item whose fields
 * change counts as removed and re-added, not updated.
 */
package app.mapmode

import androidx.recyclerview.widget.DiffUtil
import com.jalrilia.content.MapModeObject

class MapModeDiffCallback : DiffUtil.ItemCallback<MapModeObject>() {

	override fun areItemsTheSame(oldItem: MapModeObject, newItem: MapModeObject): Boolean =
		oldItem == newItem

	override fun areContentsTheSame(oldItem: MapModeObject, newItem: MapModeObject): Boolean =
		oldItem == newItem
}
