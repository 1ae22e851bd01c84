package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.jalrilia.trainingapps.helper.R
import org.json.JSONArray

/** The videos tab of the browse screen: the titles of the catalogue's first page of videos. */
class VideosFragment : Fragment() {
    private val titles = ArrayList<String>()
    private var loading = true
    private var requested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        show()
        if (requested) return
        requested = true
        object : LegacyApiRequest() {
            override val handler = object : ResponseHandler {
                override fun onResponse(json: Any) {
                    (json as? JSONArray)?.let { data -> repeat(data.length()) { titles.add(data.getJSONObject(it).optString("name")) } }
                    loading = false
                    show()
                }

                override fun onFailure(error: Throwable?) {
                    loading = false
                    show()
                }
            }
        }.apply { path = "videos" }.execute()
    }

    private fun show() {
        val root = view ?: return
        root.findViewById<View>(R.id.contentProgress).visibility = if (loading) View.VISIBLE else View.GONE
        root.findViewById<ListView>(R.id.contentList).adapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1, titles)
    }
}
