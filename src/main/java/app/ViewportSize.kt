package app

/** The main screen's insets in pixels, kept for the training screens: left and right, top and bottom. */
data class ViewportSize(val horizontal: Int, val vertical: Int)
