package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import android.util.Log
import org.json.JSONObject

class VideoHandler(val data:VideoRequest) : Observer<JSONObject> {

    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Parses the response according to the video type and passes the video to the listener.
     *
     * @param jObject The response of the webservice.
     */
    override fun onNext(jObject: JSONObject) {
        data.listener.onVideoLoaded(
            when(data.videoType) {
                VideoType.COACHING -> {
                    data.parseCoaching(jObject)
                }
                VideoType.USER -> {
                    data.parseSection(jObject)
                }
                else -> {
                    val jData = jObject.getJSONObject("data")
                    data.parseSection(jData)
                }
            }
        )
    }

    override fun onError(e: Throwable) {
        Log.e("VIDEOS", "Can't get video", e)
        data.listener.onError()
    }

    override fun onComplete() {

    }
}
