package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrilia.api.helper.model.CoachingInterval
import org.json.JSONArray

/** Reads the intervals of a [CoachingIntervalsRequest]'s answer (a bare JSON array on v3) and hands them on. */
class CoachingIntervalsCallback(private val request: CoachingIntervalsRequest) : LegacyApiRequest.ResponseHandler {

    override fun onResponse(json: Any) {
        val data = json as? JSONArray
        if (data == null) {
            request.listener.onCoachingIntervalsError()
            return
        }
        val intervals: ArrayList<CoachingInterval> =
            Gson().fromJson(data.toString(), object : TypeToken<ArrayList<CoachingInterval>>() {}.type)
        request.listener.onCoachingIntervalsLoaded(intervals)
    }

    override fun onFailure(error: Throwable?) {
        request.listener.onCoachingIntervalsError()
    }
}
