package analyticsevents

import analytics.AnalyticsEvent

/** The events sent when a training ends, one for each kind of training; each read is a new event. */
object TrainingEvents {
    val rideEnd get() = AnalyticsEvent("ride_end")
    val groupRideEnd get() = AnalyticsEvent("group_ride_end")
    val coachingEnd get() = AnalyticsEvent("coaching_end")
    val challengeEnd get() = AnalyticsEvent("challenge_end")
    val workoutEnd get() = AnalyticsEvent("workout_end")
    val discoveryEnd get() = AnalyticsEvent("discovery_end")
    val multiplayerEnd get() = AnalyticsEvent("multiplayer_end")
    val trainingEnd get() = AnalyticsEvent("training_end")
}
