/*
 * Keeps the loaded playlists in a list along with a loading flag, and redraws both through show
 * whenever either changes or the view is created. reload clears the list, sends a
 * recommended-playlists request that recommendedListener answers, and raises the flag.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.jalrilia.playlist.PlaylistObject
import com.jalrilia.trainingapps.helper.R

/**
 * The playlists tab of the browse screen: the recommended playlists, loaded the first time the tab
 * shows ([needsLoading], sent by its pager with [recommendedListener]) and again on [reload].
 */
class PlaylistsFragment : Fragment() {
    @JvmField var needsLoading = true
    @JvmField var needsReload = false

    private val playlists = ArrayList<PlaylistObject>()
    private var loading = false

    @JvmField val recommendedListener = object : PlaylistSearchCallback {
        override fun onPlaylistsLoaded(playlistObject: List<PlaylistObject>) {
            // Pages are appended, so reload must clear the list before sending a new request.
            playlists.addAll(playlistObject)
            loading = false
            show()
        }

        override fun onError() {
            loading = false
            show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_list, container, false)

    /**
     * Answers that arrived before the view existed are drawn now.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = show()

    /** Shows the spinner until [recommendedListener] hears the answer. */
    fun loadPlaylists() {
        loading = true
        show()
    }

    fun reload() {
        playlists.clear()
        PlaylistSearchRequest(PlaylistSearchRequest.Type.PLAYLISTS_RECOMMENDED, recommendedListener).apply {
            prepare()
            addParams()
            execute()
        }
        loadPlaylists()
    }

    private fun show() {
        // Without a view (not created yet, or destroyed) the answer stays in the list until
        // onViewCreated draws it.
        val root = view ?: return
        root.findViewById<View>(R.id.contentProgress).visibility = if (loading) View.VISIBLE else View.GONE
        // A fresh adapter of the playlist names is set each time, so an empty list simply shows no
        // rows.
        root.findViewById<ListView>(R.id.contentList).adapter =
            ArrayAdapter(root.context, android.R.layout.simple_list_item_1, playlists.map { it.name })
    }
}
