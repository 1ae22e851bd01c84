package app.mapsearch

/**
 * Offsets of the map search's bottom rows as they slide: the training card and the search button
 * come in from below their full height and leave the same way.
 */
internal object ActionsSlideInOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}

internal object ActionsSlideOutOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}

internal object SearchButtonSlideInOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}

internal object SearchButtonSlideOutOffset : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
