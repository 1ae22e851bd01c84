/*
 * Binds each user into an item_user row: the username, the avatar loaded by Glide as a circle, and
 * a tap that navigates to the profile with the user's id and a from_search flag.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalrilia.training.user.UserObject
import com.jalrilia.trainingapps.helper.R

/**
 * Users found by a search: picture and name; a tap opens the user's profile. [screen] and [mode]
 * say where the list shows (only the search lists users so far).
 */
class UserAdapter(val users: ArrayList<UserObject>, val screen: Screen, val mode: Mode) :
    RecyclerView.Adapter<UserAdapter.ViewHolder>() {

    /**
     * A single-value enum; the adapter's own code never branches on it.
     */
    enum class Screen { SEARCH }

    /**
     * A single-value enum, also never branched on here.
     */
    enum class Mode { USERS_SEARCH }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.userImage)
        val name: TextView = view.findViewById(R.id.userName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user, parent, false))

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]
        holder.name.text = user.username
        // The placeholder shows while the avatar loads, and circleCrop cuts the loaded image to a
        // circle.
        Glide.with(holder.image).load(user.avatarUrl)
            .apply(RequestOptions().circleCrop())
            .apply(RequestOptions.placeholderOf(R.drawable.ic_profile_placeholder))
            .into(holder.image)
        // The action starts from the search fragment, so the tap works only when that action can
        // be reached from the current navigation destination.
        holder.itemView.setOnClickListener { view ->
            view.findNavController().navigate(R.id.action_searchFragment_to_profile_fragment, Bundle().apply {
                putInt("profile_user_id", user.id)
                putBoolean("from_search", true)
            })
        }
    }
}
