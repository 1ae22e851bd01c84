package app.sensor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalrilia.R

/**
 * The kind of machine a profile trains on. [key] is the name the server sends,
 * [id] the category number the onboarding filters on, [type] the equipment type name a stored
 * equipment carries (the one the embedded console's registration and the equipment manager use).
 */
enum class MachineType(val key: String, val id: Int, val type: String) {
    HOME_TRAINER("homeTrainer", 1, "TYPE_HOME_TRAINER"),
    EXERCISE_BIKE("exerciseBike", 2, "TYPE_BIKE"),
    TREADMILL("treadmill", 3, "TYPE_TREADMILL"),
    ELLIPTICAL("elliptical", 4, "TYPE_ELLIPTICAL"),
    ROWING_MACHINE("rowingMachine", 5, "TYPE_ROWING_MACHINE");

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


        /**
         * The machine type of a server key or of a stored equipment type; an unknown one throws
         * NoSuchElementException.
         */
        @JvmStatic
        fun fromKey(key: String?): MachineType = entries.first { it.key == key || it.type == key }

        /** The machine type of a stored equipment type: the same lookup as [fromKey]. */
        @JvmStatic
        fun fromType(type: String?): MachineType = fromKey(type)
    }
}
