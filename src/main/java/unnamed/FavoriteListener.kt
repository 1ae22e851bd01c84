package unnamed

/** Hears whether a change of a video's favorite state reached the server. */
interface FavoriteListener {
    fun onFavoriteUpdated()
    fun onFavoriteError()
}
