package app.ui

/** Sizes of the content cards, in dp before [app.ui.theme.scaledSize]. */
enum class CardSize(val width: Int, val height: Int, val imageHeight: Int) {
    SMALL(160, 150, 90),
    MEDIUM(240, 200, 135),
    LARGE(320, 250, 180),
    TOP10(200, 260, 260),
    EDIT(160, 150, 90),
    EVENT(280, 230, 158),
    MAP(280, 200, 158);

    /** The card kind of the same name, which says what a card of this size shows. */
    val reporter: TrainingReporter get() = TrainingReporter.valueOf(name)
}
