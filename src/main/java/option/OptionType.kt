package option

/** What the values of a measured filter option are: a distance, a duration, a speed or a power. */
enum class OptionType { DISTANCE, DURATION, SPEED, POWER }
