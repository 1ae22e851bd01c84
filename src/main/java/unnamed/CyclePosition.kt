package unnamed

/** The points of a preview video that the preview cycles through, as a percent of its duration. */
enum class CyclePosition(val percent: Int) { ONE(25), TWO(50), THREE(75) }
