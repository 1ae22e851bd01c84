package unnamed

/** Hears the answer of a [LikeRequest]; [itemPosition] is the position the request was made for. */
interface LikeCallback {
    fun onLikeFailed(itemPosition: Int)
    fun onLikesCountChanged(itemPosition: Int, likesCount: Int)
}
