package unnamed

import android.os.Handler
import android.os.Looper
import app.core2.AdsManager
import com.jalrilia.api.helper.model.VideoCoaching
import com.jalrilia.trainingapps.helper.fragment.PreviewVideo
import org.json.JSONObject

/**
 * Asks the API for the SD stream of the preview's video (run off the main thread) and hands it to
 * the preview.
 */
class PreviewUrlLoader(private val video: PreviewVideo) : Runnable {
    override fun run() {
        val videoObject = video.videoObject ?: return
        val path = if (videoObject is VideoCoaching) "videos/coaching/${videoObject.id}/urls" else "videos/${videoObject.id}/urls"
        val answer = runCatching { AdsManager.getInstance().execute<Any>(path, null, null, AdsManager.HttpMethod.GET) }.getOrNull()
        val url = (answer as? JSONObject)?.optJSONObject("data")?.optString(VideoObject.Quality.SD.key).orEmpty()
        if (url.isNotEmpty()) {
            Handler(Looper.getMainLooper()).post { video.videoUrl = url }
        }
    }
}
