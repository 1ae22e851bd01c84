package unnamed

import com.jalrilia.api.helper.model.CoachingInterval

/** Hears the intervals of a coaching video that a [CoachingIntervalsRequest] loads. */
interface CoachingIntervalsListener {
    fun onCoachingIntervalsLoaded(coachingIntervals: ArrayList<CoachingInterval>)
    fun onCoachingIntervalsError()
}
