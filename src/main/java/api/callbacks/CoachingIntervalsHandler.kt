/*
 * Turns a JSON array of coaching intervals into CoachingInterval objects, appends them to the
 * request's shared intervals list, and then hands that whole list to the listener. Errors only
 * notify the listener.
 */
package api.callbacks

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.jalrilia.api.helper.model.CoachingInterval
import org.json.JSONArray
import org.json.JSONObject

class CoachingIntervalsHandler(private val data: CoachingIntervalsRequest) : Observer<JSONArray> {


    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(jArray: JSONArray) {
        for (i in 0 until jArray.length()) {
            val jobject: JSONObject = jArray.getJSONObject(i)
            // Each element needs integer time, value and percent fields and a string type. getInt
            // or getString throws JSONException on a missing key, which leaves onNext before the
            // listener is called.
            data.intervals.add(
                CoachingInterval(
                    jobject.getInt("time"), jobject.getInt("value"), jobject.getInt("percent"),
                    when (jobject.getString("type")) {
                        // The type string is compared with each IntervalType's value by equality,
                        // so an unknown or differently cased string falls to NONE instead of
                        // failing.
                        CoachingInterval.IntervalType.WARM_UP.value -> {
                            CoachingInterval.IntervalType.WARM_UP
                        }
                        CoachingInterval.IntervalType.STRETCHING.value -> {
                            CoachingInterval.IntervalType.STRETCHING
                        }
                        CoachingInterval.IntervalType.MUSCLE_STREGTHENING.value -> {
                            CoachingInterval.IntervalType.MUSCLE_STREGTHENING
                        }
                        CoachingInterval.IntervalType.ACTIVE.value -> {
                            CoachingInterval.IntervalType.ACTIVE
                        }
                        CoachingInterval.IntervalType.COOL_DOWN.value -> {
                            CoachingInterval.IntervalType.COOL_DOWN
                        }
                        CoachingInterval.IntervalType.RECOVERY.value -> {
                            CoachingInterval.IntervalType.RECOVERY
                        }
                        else -> CoachingInterval.IntervalType.NONE
                    }
                )
            )
        }

        // Nothing here clears the list first, so a second onNext for the same request would also
        // pass the intervals added earlier.
        data.listener.onIntervalsLoaded(data.intervals)
    }

    /**
     * Notifies the listener that the intervals could not be loaded.
     *
     * @param e
     */
    override fun onError(e: Throwable) {
        data.listener.onError()

    }

    override fun onComplete() {

    }
}
