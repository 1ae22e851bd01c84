/*
 * Sends a likeWorkout request for the owner's rank, using 0 when rank is null, and returns the raw
 * API result.
 */
package app.play.callbacks

import app.legacy.LegacyHolder

class CountRequest (private val owner: TrainingDialogFragment) {

    suspend operator fun invoke(): Any? {
        val apiV3Client = LegacyHolder.apiV3Client
        return apiV3Client.likeWorkout(owner.rank ?: 0)
    }
}
