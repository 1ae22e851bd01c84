package app.sensor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalrilia.R

/**
 * The kind of machine a profile trains on. [key] is the name the profiles and the server store,
 * [id] the category number the onboarding filters on.
 */
enum class MachineType(val key: String, val id: Int) {
    HOME_TRAINER("homeTrainer", 1),
    EXERCISE_BIKE("exerciseBike", 2),
    TREADMILL("treadmill", 3),
    ELLIPTICAL("elliptical", 4),
    ROWING_MACHINE("rowingMachine", 5);

    /** The value sent to the server as the equipment type. */
    val value: String get() = key

    /** The icon that lists and cards show for this machine type. */
    @get:DrawableRes
    val iconRes: Int
        get() = when (this) {
            HOME_TRAINER -> R.drawable.ic_home_trainer
            EXERCISE_BIKE -> R.drawable.ic_exercise_bike
            TREADMILL -> R.drawable.ic_treadmill
            ELLIPTICAL -> R.drawable.ic_elliptical
            ROWING_MACHINE -> R.drawable.ic_rowing_machine
        }

    /** The name that lists and cards show for this machine type. */
    @get:StringRes
    val label: Int
        get() = when (this) {
            HOME_TRAINER -> R.string.equipment_type_home_trainer
            EXERCISE_BIKE -> R.string.equipment_type_bike
            TREADMILL -> R.string.equipment_type_treadmill
            ELLIPTICAL -> R.string.equipment_type_elliptical
            ROWING_MACHINE -> R.string.equipment_type_rowing_machine
        }

    companion object {
        /** The background that the onboarding's connection steps show for a machine type. */
        @JvmStatic
        @DrawableRes
        fun backgroundDrawableFor(type: MachineType): Int = when (type) {
            HOME_TRAINER -> R.drawable.onboarding_background_home_trainer
            EXERCISE_BIKE -> R.drawable.onboarding_background_exercise_bike
            TREADMILL -> R.drawable.onboarding_background_treadmill
            ELLIPTICAL -> R.drawable.onboarding_background_elliptical
            ROWING_MACHINE -> R.drawable.onboarding_background_rowing_machine
        }


        /** The machine type stored under [key]; an unknown key throws NoSuchElementException. */
        @JvmStatic
        fun fromKey(key: String?): MachineType = entries.first { it.key == key }

        /** The machine type of a stored equipment type: the same lookup as [fromKey]. */
        @JvmStatic
        fun fromType(type: String?): MachineType = fromKey(type)
    }
}
