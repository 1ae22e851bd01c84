/*
 * Shows MapModeObject items in a RecyclerView. ListAdapter diffs each submitted list with
 * MapModeDiffCallback. onCreateViewHolder inflates a data-binding row and keeps the binding on the
 * holder. onBindViewHolder fills that binding with the item and the shared listener.
 */
package app.mapmode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jalrilia.content.MapModeObject
import com.jalrilia.trainingapps.helper.R
import app.ui.binding.AbstractMapModeBinding

class MapModeAdapter(private val listener: MapModeCallbackHolder) :
	ListAdapter<MapModeObject, MapModeAdapter.MapModeViewHolder>(MapModeDiffCallback()) {

	class MapModeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		var binding: AbstractMapModeBinding? = null
	}

	override fun onCreateViewHolder(parent: ViewGroup, type: Int): MapModeViewHolder {
		val binding =
			DataBindingUtil.inflate<AbstractMapModeBinding>(
				LayoutInflater.from(parent.context),
				R.layout.item_track,
				parent,
				false
			)

		// The binding must be stored here because onBindViewHolder dereferences it with !! and
		// would throw if it were null.
		return MapModeViewHolder(binding.root).apply {
			this.binding = binding
		}
	}

	override fun onBindViewHolder(holder: MapModeViewHolder, position: Int) {
		getItem(position).let { item ->

			holder.binding!!.apply {
				mapMode = item
				mapModel = listener
				// Applies the new values immediately rather than on the next frame, so a recycled
				// row does not briefly show the old item.
				executePendingBindings()
			}
		}
	}
}
