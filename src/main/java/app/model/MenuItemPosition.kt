package app.model

/**
 * Where a row stands in a menu list, which sets the corners it rounds.
 */
enum class MenuItemPosition {
    TOP,
    MIDDLE,
    END,
    START,
}
