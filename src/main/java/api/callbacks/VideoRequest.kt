package api.callbacks

import app.core2.AdsManager
import com.google.gson.Gson
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject

/** Hears a [VideoRequest]: its start, a list of videos, one video or a failure. */
interface VideoListener {
    fun onStart()

    fun onVideosLoaded(videos: ArrayList<*>)

    fun onVideoLoaded(video: VideoObject)

    fun onError() {}
}

/** How the answer of a one-video request is laid out. */
enum class VideoType { SECTION, COACHING, USER }

/**
 * Loads videos of the legacy v3 API from [path]: one video ([jsonObservable], read by
 * [videoHandler]) or a list ([callableObservable], read by [listHandler]). The caller sets the
 * path, the observable and the handlers before [start].
 */
class VideoRequest(val source: Source, val id: Int, val listener: VideoListener) : ApiRequest() {
    enum class Source {
        VIDEO_NEW,
        VIDEO_POPULAR,
        VIDEO_SELECT,
        VIDEO_DETAILS,
        VIDEO_BY_ALL_PLAYLISTS,
        VIDEO_FAVORITE_GET,
        VIDEO_SELECT_COACHING,
        VIDEO_ELASTIC_COACHING
    }

    var path: String = ""
    var jsonObservable: Observable<JSONObject>? = null
    var callableObservable: Observable<JSONArray>? = null
    var listHandler: Observer<JSONArray>? = null
    var videoHandler: Observer<JSONObject>? = null

    val videoType: VideoType
        get() = if (source == Source.VIDEO_SELECT_COACHING) VideoType.COACHING else VideoType.SECTION

    /** Tells the listener, then fetches in the background and reads the answer on the main thread. */
    fun start() {
        listener.onStart()
        val single = jsonObservable
        if (single != null) {
            single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(videoHandler!!)
        } else {
            callableObservable!!.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listHandler!!)
        }
    }

    /** A scenic video as the v3 API gives it. */
    fun parseSection(json: JSONObject): VideoObject = Gson().fromJson(json.toString(), VideoSection::class.java)

    /** A coaching video; the v3 API gives it in the same layout as a scenic one. */
    fun parseCoaching(json: JSONObject): VideoObject = Gson().fromJson(json.toString(), VideoSection::class.java)

    companion object {
        /** Runs the list request; null when no answer came. */
        @JvmStatic
        fun fetch(request: VideoRequest): JSONArray? =
            request.container.execute<JSONArray>(request.path, null, null, AdsManager.HttpMethod.GET)
    }
}
