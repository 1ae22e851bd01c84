package wheel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import app.play.listeners.LabeledFloat

/**
 * The wheel sizes of the equipment details' spinner, one row a size: its title and circumference.
 * The rows can be edited in place (a typed circumference replaces the first one's value).
 */
class WheelSizeAdapter(private val context: Context, items: List<LabeledFloat>?) : BaseAdapter() {

    val items: List<LabeledFloat> = items.orEmpty()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): LabeledFloat = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        row(position, convertView, parent, android.R.layout.simple_spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View =
        row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

    private fun row(position: Int, convertView: View?, parent: ViewGroup?, layout: Int): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        val item = items[position]
        (view as TextView).text = String.format("%1s - %2s", item.title, item.value)
        return view
    }
}
