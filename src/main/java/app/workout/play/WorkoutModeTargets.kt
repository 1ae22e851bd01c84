package app.workout.play

import androidx.annotation.ColorRes
import com.jalrilia.R
import workout.WorkoutMode

/**
 * The range and step of a workout mode's targets on the workout screen, in the mode's unit:
 * percent of FTP or PMA, watts, km/h, percent of incline or slope, percent of resistance.
 */
val WorkoutMode.minValue: Int get() = 0

val WorkoutMode.maxValue: Int
    get() = when (this) {
        WorkoutMode.FTP, WorkoutMode.PMA -> 200
        WorkoutMode.WATTS -> 600
        WorkoutMode.SPEED -> 25
        WorkoutMode.INCLINE, WorkoutMode.SLOPE -> 20
        WorkoutMode.RESISTANCE -> 100
    }

/** What one press of a target or difficulty button adds or takes away. */
val WorkoutMode.step: Int
    get() = when (this) {
        WorkoutMode.WATTS -> 10
        WorkoutMode.FTP, WorkoutMode.PMA, WorkoutMode.RESISTANCE -> 5
        WorkoutMode.SPEED, WorkoutMode.INCLINE, WorkoutMode.SLOPE -> 1
    }

/** The colour band of a target: its share of the mode's range, in six bands from easy to hard. */
enum class DifficultyZone(@ColorRes val colorRes: Int) {
    RECOVERY(R.color.workout_zone_1), ENDURANCE(R.color.workout_zone_2), TEMPO(R.color.workout_zone_3),
    THRESHOLD(R.color.workout_zone_4), VO2MAX(R.color.workout_zone_5), MAXIMAL(R.color.workout_zone_6)
}

/** The band of [difficulty]: for FTP, 60 % of the 200 % range (120) is VO2MAX; below the range is RECOVERY. */
fun WorkoutMode.difficultyAt(difficulty: Int): DifficultyZone {
    val share = (difficulty - minValue) * 6 / (maxValue - minValue)
    return DifficultyZone.values()[share.coerceIn(0, 5)]
}
