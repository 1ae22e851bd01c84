/*
 * Binds each tag string into a plain TextView built in code, without a layout file; the list is
 * fixed when the adapter is made.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows a video's tags, one text a tag. */
class TagsAdapter(private val tags: List<String>) : RecyclerView.Adapter<TagsAdapter.TagHolder>() {

    class TagHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Each row is a default, unstyled TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder = TagHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        holder.text.text = tags[position]
    }

    override fun getItemCount(): Int = tags.size
}
