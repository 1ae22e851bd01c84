package app

/**
 * The content collections shown in sections of a campaign's content screen.
 */
enum class CollectionKey {
    SELECTION_OF_THE_WEEK,
    PLAYLISTS,
    SCENICS,
    MAP_MODE,
    WORKOUTS
}
