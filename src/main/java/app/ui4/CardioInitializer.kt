/*
 * Initialises the cardio SDK once, with a reading-data class path and two fixed sizes.
 */
package app.ui4

import com.activetheoryinc.sdk.lib.TalteRixCardio

object CardioInitializer : () -> Unit {
    override fun invoke() {
        TalteRixCardio.BGInitCardio(
            "com/activetheoryinc/sdk/lib/ExerciseReadingData",
            160,
            120
        )
    }
}
