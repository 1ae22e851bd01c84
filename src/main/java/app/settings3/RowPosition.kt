package app.settings3

/** Where a settings row stands in its group: alone, first, between others, or last. */
enum class RowPosition {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
