/*
 * Holds a replaceable list of multiplayer events and binds each one into an
 * item_multiplayer_session row. setDataset swaps the whole list. A tap first stores a
 * MultiSessionManager.Session built from the event. It then navigates to the video details with
 * the video id, the "section" type, multi enabled and the event id.
 */
package unnamed

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.trainingapps.helper.R

/**
 * Multiplayer sessions for the join screen: the video's picture and name, when the session starts
 * and how many riders joined; the featured section shows them larger. A tap opens the video's
 * details as the session's video, where the session is joined.
 */
class SessionsAdapter : RecyclerView.Adapter<SessionsAdapter.ViewHolder>() {

    /**
     * This is read only when rows are created, so it must be set before the first views are made;
     * views that already exist keep their width.
     */
    var isFeaturedSection = false

    /**
     * The list starts empty, so no rows show until setDataset is called.
     */
    private var sessions: List<MultiplayerEvent> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.sessionImage)
        val title: TextView = view.findViewById(R.id.sessionTitle)
        val start: TextView = view.findViewById(R.id.sessionStart)
        val riders: TextView = view.findViewById(R.id.sessionRiders)
    }

    fun setDataset(sessions: List<MultiplayerEvent>) {
        this.sessions = sessions
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_multiplayer_session, parent, false)
        // Only the inflated width is replaced; the height stays as the layout gives it.
        if (isFeaturedSection) view.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.multiplayer_featured_width)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = sessions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val session = sessions[position]
        val context = holder.itemView.context
        holder.title.text = session.video.name
        holder.start.text = DateUtils.formatDateTime(
            context, session.startDate.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
        )
        // The follower count picks the plural form and also fills in the number. For example, 1
        // follower gives the singular string and 3 give the plural string with 3.
        holder.riders.text = context.resources.getQuantityString(R.plurals.multiplayer_riders, session.followers.size, session.followers.size)
        // Glide.with(view) ties the load to that view, so binding a recycled row replaces its
        // earlier pending load.
        Glide.with(holder.image).load(session.video.thumbnails.large).into(holder.image)
        // The event's own sport wins, then the video's sport, then an empty string. The flag is
        // true only for the COMMUNITY and COMMUNITY_FREE targets.
        holder.itemView.setOnClickListener { view ->
            MultiSessionManager.currentSession = MultiSessionManager.Session(
                session.sport ?: session.video.sport.orEmpty(),
                session.target == MultiplayerEvent.Type.COMMUNITY || session.target == MultiplayerEvent.Type.COMMUNITY_FREE
            )
            view.findNavController().navigate(R.id.action_multiplayer_join_fragment_to_video_details, Bundle().apply {
                putInt("videoId", session.video.videoId)
                // The type is always "section" here, whatever kind of video the event uses.
                putString("videoType", "section")
                putBoolean("is_multi_enabled", true)
                putInt("activity_multi_id", session.id)
            })
        }
    }
}
