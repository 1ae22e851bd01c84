package app.sensor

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

    companion object {
        /** The machine type stored under [key]; an unknown key throws NoSuchElementException. */
        @JvmStatic
        fun fromKey(key: String?): MachineType = entries.first { it.key == key }
    }
}
