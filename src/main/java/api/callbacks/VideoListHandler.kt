/*
 * Parses a JSON array of typed video entries into VideoObjects and passes them all to the listener
 * at once. parseVideo reads each entry's type and its data object, and chooses the request's
 * section or coaching parser accordingly. Errors only log and notify the listener.
 */
package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.util.Log
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import org.json.JSONArray
import org.json.JSONObject

class VideoListHandler(private val data: VideoRequest) : Observer<JSONArray> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(jArray: JSONArray) {
        val videos = ArrayList<VideoObject?>()
        var i = 0
        val size = jArray.length()
        while (i < size) {
            // The cast throws if an element is not a JSONObject, which ends the loop before
            // onVideosLoaded.
            videos.add(parseVideo(jArray.get(i) as JSONObject))
            i++
        }
        data.listener.onVideosLoaded(videos)
    }

    /**
     * An unknown type notifies the listener and yields an empty [VideoSection].
     *
     * @param jObject The object to parse.
     */
    fun parseVideo(jObject: JSONObject): VideoObject {
        val jData = jObject.getJSONObject("data")
        val jType = jObject.getString("type")
        return if (jType == "section")
            data.parseSection(jData)
        else if (jType == "coaching")
            data.parseCoaching(jData)
        else {
            // This can fire once per unknown entry, and the listener still receives the full list
            // afterwards, empty sections included.
            data.listener.onError()
            VideoSection()
        }
    }

    override fun onError(e: Throwable) {
        Log.e("VIDEOS", "Can't get video", e)
        data.listener.onError()
    }

    override fun onComplete() {

    }
}
