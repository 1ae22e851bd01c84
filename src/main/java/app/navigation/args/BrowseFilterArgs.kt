package app.navigation.args

/** The browse filter option a TV browse destination opens with (a region's id). */
data class BrowseFilterArgs(val filterId: Int)
