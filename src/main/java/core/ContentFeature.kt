package core

/**
 * What a kind of content offers on its details screen: downloads, a ranking, reports and the
 * switch between its trainings.
 */
enum class ContentFeature {
    DOWNLOAD,
    RANK,
    REPORT,
    SWITCH,
}
