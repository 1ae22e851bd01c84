package unnamed

import java.util.EnumMap
import org.json.JSONObject

/**
 * Reads the answer of a [VideoUrlsRequest] ({"data": {"sd": url, "hd": url, ...}}) into [urls],
 * one entry a quality the video has, and hands them to the request's listener; an answer without
 * any is an error.
 */
class VideoUrlsCallback(
    private val request: VideoUrlsRequest,
    private val urls: EnumMap<VideoObject.Quality, String>
) : LegacyApiRequest.ResponseHandler {

    override fun onResponse(json: Any) {
        val data = (json as? JSONObject)?.optJSONObject("data")
        VideoObject.Quality.entries.forEach { quality ->
            if (data != null && data.has(quality.key) && !data.isNull(quality.key)) {
                urls[quality] = data.getString(quality.key)
            }
        }
        if (urls.isEmpty()) request.listener.onVideoUrlsError() else request.listener.onVideoUrlsLoaded(urls)
    }

    override fun onFailure(error: Throwable?) {
        request.listener.onVideoUrlsError()
    }
}
