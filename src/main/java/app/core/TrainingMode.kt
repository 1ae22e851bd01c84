package app.core

/**
 * The kind of training being played (also the mode chosen on a content's details). [key] is the
 * name kept in preferences, [value] the text the API and the sessions use.
 */
enum class TrainingMode(val trainingName: String) {
    DISCOVERY("discovery"),
    COACHING("coaching"),
    UNKNOWN("unknown"),
    CHALLENGE("challenge"),
    MAP("map"),
    FREE_RIDE("free_ride"),
    WORKOUT("workout"),
    MULTI("multi");

    val key: String get() = name

    val value: String get() = trainingName

    companion object {
        /**
         * The mode kept under [key]; an unknown key gives UNKNOWN.
         */
        fun fromKey(key: String?): TrainingMode = entries.firstOrNull { it.key == key } ?: UNKNOWN

        /**
         * The mode the API calls [value]; an unknown value gives UNKNOWN.
         */
        fun fromValue(value: String?): TrainingMode = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
