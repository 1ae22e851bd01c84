/*
 * Holds the state for one coaching-intervals fetch: the listener, the video id, and the intervals
 * list that the handler fills. requestIntervals sets the url and builds fetchObservable. The
 * caller must also assign fetchObserver before load, which subscribes on the io scheduler and
 * delivers on the main thread. Calling load earlier throws, because the lateinit fields are still
 * unset.
 */
package api.callbacks

import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.trainingapps.helper.activity.play.CoachingIntervalsLoader.CoachingIntervalsCallback
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONArray

class CoachingIntervalsRequest(
    listener: CoachingIntervalsCallback,
    videoId: String
) : ApiRequest() {

    val listener: CoachingListener
    private val videoId: String
    val intervals = ArrayList<CoachingInterval>()
    lateinit var fetchObservable: Observable<JSONArray>
    lateinit var fetchObserver: Observer<JSONArray>

    init {
        this.listener = listener
        this.videoId = videoId
    }

    fun load() {
        fetchObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(fetchObserver)
    }

    fun requestIntervals() {
        url = "videos/coaching/$videoId/intervals"

        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("api_version", "1.1"))

        // fromCallable defers the fetch, so nothing runs until load subscribes, and each
        // subscription repeats the request.
        fetchObservable = Observable.fromCallable(CoachingIntervalsFetchTask(this, params))
    }
}
