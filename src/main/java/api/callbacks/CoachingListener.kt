package api.callbacks

import com.jalrilia.api.helper.model.CoachingInterval

/** Hears the outcome of a [CoachingIntervalsRequest]. */
interface CoachingListener {
    fun onError()

    fun onIntervalsLoaded(coachingIntervals: ArrayList<CoachingInterval>)
}
