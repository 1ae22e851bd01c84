package app.paging

/**
 * Which bottom sheet a filter action opens: none yet, or the sport picker.
 */
enum class FilterOrder {
    INITIAL,
    SPORT,
}
