package unnamed

import java.util.EnumMap

/** Hears the stream URLs, one a quality, that a [VideoUrlsRequest] loads. */
interface VideoUrlsListener {
    fun onVideoUrlsLoaded(tabUrls: EnumMap<VideoObject.Quality, String>)
    fun onVideoUrlsError()
}
