/*
 * Shows the titles of the newest videos in a list, with a progress bar. onViewCreated starts one
 * VideoRequest per fragment instance, and its listener fills the titles and clears the loading
 * flag. show then redraws the progress bar and the list from that state on every call.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import api.callbacks.VideoListHandler
import api.callbacks.VideoListener
import api.callbacks.VideoRequest
import com.jalrilia.content.VideoObject
import com.jalrilia.trainingapps.helper.R
import io.reactivex.Observable

/** The videos tab of the browse screen: the titles of the catalogue's newest videos. */
class VideosFragment : Fragment() {
    private val titles = ArrayList<String>()
    /**
     * Stays true until the request answers, with success or error; show reads it to decide whether
     * the progress bar is visible.
     */
    private var loading = true
    /**
     * Lives with the fragment, not the view, so a recreated view redraws the titles already loaded
     * instead of asking again.
     */
    private var requested = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Drawn before the request starts, so a new view shows the spinner or the stored titles at
        // once.
        show()
        if (requested) return
        requested = true
        val request = VideoRequest(VideoRequest.Source.VIDEO_NEW, 0, object : VideoListener {
            override fun onStart() = Unit

            override fun onVideosLoaded(videos: ArrayList<*>) {
                videos.filterIsInstance<VideoObject>().mapTo(titles) { it.name }
                loading = false
                show()
            }

            override fun onVideoLoaded(video: VideoObject) = Unit

            override fun onError() {
                loading = false
                show()
            }
        })
        request.path = "videos"
        request.callableObservable = Observable.fromCallable { VideoRequest.fetch(request) }
        request.listHandler = VideoListHandler(request)
        request.start()
    }

    private fun show() {
        // When the answer arrives after the view is gone, nothing is drawn; the next onViewCreated
        // shows the stored state.
        val root = view ?: return
        root.findViewById<View>(R.id.contentProgress).visibility = if (loading) View.VISIBLE else View.GONE
        root.findViewById<ListView>(R.id.contentList).adapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1, titles)
    }
}
