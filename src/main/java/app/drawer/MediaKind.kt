package app.drawer

/**
 * What the content details media area shows: the video or the route map.
 */
enum class MediaKind {
    VIDEO,
    MAP,
}
