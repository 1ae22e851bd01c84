package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.trainingapps.helper.R

/**
 * The playlists of the older list screens (search results, a profile's playlists): image and name
 * of each. [origin] says which screen shows the list. A list flagged [showEmptyMessage] that holds
 * no playlist shows one row saying so.
 */
class PlaylistAdapter(val horizontal: Boolean, val grid: Boolean, val origin: Origin) :
    RecyclerView.Adapter<PlaylistAdapter.ViewHolder>() {

    enum class Origin { SEARCH, PROFILE_TAB, PROFILE_ALL_PLAYLISTS }

    val playlists: ArrayList<PlaylistObject> = ArrayList()

    var showEmptyMessage: Boolean = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.itemThumbnail)
        val name: TextView = view.findViewById(R.id.itemName)
    }

    /** Appends a page of playlists. */
    fun addPlaylists(page: List<PlaylistObject>) {
        playlists.addAll(page)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun getItemCount(): Int = if (playlists.isEmpty() && showEmptyMessage) 1 else playlists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (playlists.isEmpty()) {
            holder.name.setText(R.string.no_playlists)
            holder.image.visibility = View.GONE
            return
        }
        val playlist = playlists[position]
        holder.image.visibility = View.VISIBLE
        holder.name.text = playlist.name
        Glide.with(holder.image).load(playlist.images.small ?: playlist.images.large)
            .placeholder(R.drawable.placeholder).into(holder.image)
    }
}
