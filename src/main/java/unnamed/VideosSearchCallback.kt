package unnamed

/** Hears a [VideosSearchRequest]: a page of videos, or the one video asked for, or the failure. */
interface VideosSearchCallback {
    fun onVideosLoaded(videoObject: List<VideoItem>)
    fun onVideoLoaded(videoObject: VideoItem)
    fun onError()
}
