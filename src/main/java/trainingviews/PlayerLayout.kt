package trainingviews

/** The layout the training screen shows its player in (TrainingActivity.layoutMode). */
enum class PlayerLayout {
    CLASSIC
}
