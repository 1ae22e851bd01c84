/*
 * Loads the video data for the current play session into the shared AgoraEngineWrapper state, or
 * does nothing in free-ride mode. The code takes one of two paths depending on isLegacyAndroid. On
 * the non-legacy path it builds a VideoRequest, fills in its path, observable and handlers, and
 * starts it; the result then arrives through the listener, which stores the video and refreshes
 * the state. On the legacy path it runs SectionLoader or CoachingLoader on the IO dispatcher, then
 * merges the fetched video URLs into urlSource.urls, calling refreshState after each step.
 */
package com.jalrilia.trainingapps.helper.activity.play

import api.callbacks.JsonFetchTaskB
import api.callbacks.VideoHandler
import api.callbacks.VideoListHandler
import api.callbacks.VideoListener
import api.callbacks.VideoRequest
import app.legacy.LegacyHolder
import app.play.callbacks.CoachingLoader
import app.play.callbacks.SectionLoader
import com.jalrilia.content.VideoObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import rx.operators.CallableObservable
import util.StringFormatter
import java.util.concurrent.Callable

class PlaySessionLoader {

    suspend fun load() {
        // Free-ride sessions load no video data here.
        if (AgoraEngineWrapper.hasMode(AgoraEngineWrapper.PlayEvent.FREE_RIDE)) {
            return
        }

        if (!AgoraEngineWrapper.isLegacyAndroid) {

            AppLogger.tag("FlowVideo")
            AppLogger.debug("getAllData: GetVideoData")

            // Discovery and challenge modes select a plain video; every other mode selects a
            // coaching video.
            val source = if (AgoraEngineWrapper.hasMode(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
                VideoRequest.Source.VIDEO_SELECT
            } else {
                VideoRequest.Source.VIDEO_SELECT_COACHING
            }

            val request = VideoRequest(source, AgoraEngineWrapper.videoId, object : VideoListener {

                override fun onStart() {
                    AgoraEngineWrapper.playCallback?.onDataStart(AgoraEngineWrapper.DataKind.VIDEO_DATA)
                }

                // Left empty: the shared state is updated only from onVideoLoaded.
                override fun onVideosLoaded(videos: ArrayList<*>) {}

                override fun onVideoLoaded(video: VideoObject) {
                    // The video is set first, so the callback, refreshState and notifyChanged all
                    // run after the shared video has changed.
                    AgoraEngineWrapper.setVideo(video)

                    AgoraEngineWrapper.playCallback?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_DATA)

                    AgoraEngineWrapper.refreshState()
                    AgoraEngineWrapper.notifyChanged()
                }
            })

            // Fill the request path from its source
            val id = request.id
            // The when covers every Source, but source here can only be VIDEO_SELECT ("videos") or
            // VIDEO_SELECT_COACHING (the id formatted with "videos/coaching/").
            request.path = when (source) {
                VideoRequest.Source.VIDEO_NEW -> "me/videos"
                VideoRequest.Source.VIDEO_POPULAR -> "users/0/videos"
                VideoRequest.Source.VIDEO_SELECT -> "videos"
                VideoRequest.Source.VIDEO_DETAILS -> StringFormatter.format(id, "videos/")
                VideoRequest.Source.VIDEO_BY_ALL_PLAYLISTS -> "playlists/0/videos"
                VideoRequest.Source.VIDEO_FAVORITE_GET -> "me/favorites/videos"
                VideoRequest.Source.VIDEO_SELECT_COACHING -> StringFormatter.format(id, "videos/coaching/")
                VideoRequest.Source.VIDEO_ELASTIC_COACHING -> "videos/coaching/search/elastic"
            }

            // Fill callableObservable or jsonObservable
            if (source == VideoRequest.Source.VIDEO_SELECT || source == VideoRequest.Source.VIDEO_SELECT_COACHING) {
                // The select sources fetch through a JSON task; any other source wraps
                // VideoRequest.fetch in a Callable.
                request.jsonObservable = CallableObservable(JsonFetchTaskB(request))
            } else {
                val callable = Callable { VideoRequest.fetch(request) }
                request.callableObservable = CallableObservable(callable)
            }

            // Create observers
            request.listHandler = VideoListHandler(request)
            // Both handlers are attached before start(), so they are in place when the call
            // begins.
            request.videoHandler = VideoHandler(request)

            // Start API call
            request.start()

            // Returning here keeps the non-legacy path from falling through into the legacy
            // coroutine loading below.
            return
        }

        AppLogger.tag("FlowVideo")
        AppLogger.debug("getAllData: getVideoData ANDROID 5.1")

        // Legacy devices load the video data and urls in background coroutines
        if (AgoraEngineWrapper.hasMode(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
            // withContext suspends until the loader finishes, so the refreshState below sees its
            // result.
            withContext(Dispatchers.IO) { SectionLoader(AgoraEngineWrapper).invoke() }
        } else {
            withContext(Dispatchers.IO) { CoachingLoader(AgoraEngineWrapper).invoke() }
        }
        AgoraEngineWrapper.refreshState()

        // Coaching mode fetches coaching URLs; every other mode fetches regular video URLs for the
        // same videoId.
        if (AgoraEngineWrapper.playMode != AgoraEngineWrapper.PlayEvent.COACHING) {
            withContext(Dispatchers.IO) {
                val map = AgoraEngineWrapper.urlSource.urls
                val client = LegacyHolder.apiV3Client
                val data = client.getVideoUrls(AgoraEngineWrapper.videoId).data
                // If data is null, checkNotNull throws IllegalStateException out of load(), so the
                // URL callback and the following refreshState are skipped.
                map.putAll(checkNotNull(data))
                // This callback runs on an IO dispatcher thread, not on the caller's context.
                AgoraEngineWrapper.playCallback?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_URL)
            }
            AgoraEngineWrapper.refreshState()
        } else {
            withContext(Dispatchers.IO) {
                val map = AgoraEngineWrapper.urlSource.urls
                val client = LegacyHolder.apiV3Client
                val data = client.getCoachingVideoUrls(AgoraEngineWrapper.videoId).data
                map.putAll(checkNotNull(data))
                AgoraEngineWrapper.playCallback?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_URL)
            }
            AgoraEngineWrapper.refreshState()
        }
    }
}
