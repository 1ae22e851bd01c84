package app.paging

/**
 * Whether a filter bottom sheet is to be shown or hidden; INITIAL before any request.
 */
enum class FilterVisibility {
    INITIAL,
    SHOW,
    HIDE,
}
