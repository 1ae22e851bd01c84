/*
 * Binds each entry of [items] to an inflated comment row and reports taps back through [listener]:
 * user ids for profile opens, comment ids for deletes. Rows are recycled, so each bind sets every
 * view, listener and visibility again rather than relying on the holder's earlier state. The
 * adapter never changes [items] itself.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.comment.CommentsObject
import com.jalrilia.trainingapps.helper.R

/**
 * The comments of a timeline item: the author's picture and name (a tap opens the profile), when
 * and what was written, and, on the user's own comments, a button that deletes it.
 */
class CommentsAdapter(
    val items: ArrayList<CommentsObject>,
    private val listener: CommentActionListener
) : RecyclerView.Adapter<CommentsAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once, when the holder is made, so binds don't search the layout
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.commentProfileImage)
        val name: TextView = view.findViewById(R.id.commentProfileName)
        val time: TextView = view.findViewById(R.id.commentTime)
        val body: TextView = view.findViewById(R.id.commentBody)
        val delete: ImageButton = view.findViewById(R.id.commentDeleteButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val comment = items[position]
        val user = comment.user
        holder.name.text = user?.username
        // created_at is in seconds.
        holder.time.text = DateFormatter.formatTime(holder.itemView.context, comment.createdAt * 1000)
        holder.body.text = comment.body
        Glide.with(holder.image)
            .load(user?.avatarUrl)
            .apply(RequestOptions().circleCrop())
            .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder))
            .into(holder.image)
        // With no user on the comment, tapping the picture or name does nothing.
        val openProfile = View.OnClickListener { user?.let { listener.onUserProfileClick(it.id) } }
        holder.image.setOnClickListener(openProfile)
        holder.name.setOnClickListener(openProfile)
        // Compares the comment's user with the signed-in user's id. The delete button is hidden
        // for others' comments and for comments without a user. Its visibility is set either way
        // because a recycled row may have shown it before.
        val own = user != null && user.id == UserManager.userId
        holder.delete.visibility = if (own) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener { listener.onDeleteComment(comment.id) }
    }
}
