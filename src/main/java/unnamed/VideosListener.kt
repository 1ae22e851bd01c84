package unnamed

/** Hears the videos that a [VideosRequest] loads. */
interface VideosListener {
    fun onVideoLoaded(videoObject: VideoObject)
    fun onVideosLoaded(videoObject: List<VideoObject>)
    fun onVideosError()
}
