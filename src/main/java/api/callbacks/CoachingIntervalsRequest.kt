package api.callbacks

import com.jalrilia.api.helper.model.CoachingInterval
import com.jalrilia.trainingapps.helper.activity.play.CoachingIntervalsLoader.CoachingIntervalsCallback
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class CoachingIntervalsRequest(
    listener: CoachingIntervalsCallback,
    videoId: String
) : ApiRequest() {

    val listener: CoachingListener
    private val videoId: String
    val intervals = ArrayList<CoachingInterval>()

    init {
        this.listener = listener
        this.videoId = videoId
    }

    /**
     * requestIntervals must run first, since it sets url and builds fetchObservable.
     */
    fun load() {
        fetchObservable
            .f(kh.a_2.a)
            .b(Yg.a_2.a())
            .d(fetchObserver)
    }

    fun requestIntervals() {
        // For example, videoId "42" gives "videos/coaching/42/intervals".
        url = "videos/coaching/$videoId/intervals"

        val params = ArrayList<NameValuePair>()
        // Sent as a query parameter alongside the GET.
        params.add(BasicNameValuePair("api_version", "1.1"))

        fetchObservable = H1.i_2.a(CoachingIntervalsFetchTask(this, params))
    }
}
