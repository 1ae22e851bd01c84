package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrilia.trainingapps.helper.R

/**
 * The videos of the older list screens (search results, the map search's results, a profile's
 * videos): thumbnail and name of each. [origin] says which screen shows the list. A list flagged
 * [showEmptyMessage] that holds no video shows one row saying so.
 */
class VideoAdapter(
    val origin: Origin,
    val horizontal: Boolean,
    val listener: Any?,
    val editable: Boolean,
    val grid: Boolean
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {

    enum class Origin { SEARCH, MAP_SEARCH_RESULTS, PROFILE_TAB, PROFILE_FRAGMENT, PROFILE_ALL_VIDEOS }

    val videos: ArrayList<VideoItem> = ArrayList()

    var showEmptyMessage: Boolean = false

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.itemThumbnail)
        val name: TextView = view.findViewById(R.id.itemName)
    }

    /** Appends a page of videos. */
    fun addVideos(page: List<VideoItem>) {
        videos.addAll(page)
        notifyDataSetChanged()
    }

    fun clearVideos() {
        videos.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    override fun getItemCount(): Int = if (videos.isEmpty() && showEmptyMessage) 1 else videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (videos.isEmpty()) {
            holder.name.setText(R.string.no_videos)
            holder.image.visibility = View.GONE
            return
        }
        val video = videos[position]
        holder.image.visibility = View.VISIBLE
        holder.name.text = video.name
        Glide.with(holder.image).load(video.thumbnailMedium.ifEmpty { video.thumbnailLarge })
            .placeholder(R.drawable.placeholder).into(holder.image)
    }
}
