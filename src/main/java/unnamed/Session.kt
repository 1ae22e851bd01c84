package unnamed

/**
 * The timeline item whose comments or likes are open, so that the list it came from shows the
 * same counts on return. An id of 0 means none is selected.
 */
object Session {

    class Item(
        var id: Int = 0,
        var commented: Boolean = false,
        var commentsCount: Int = 0,
        var liked: Boolean = false,
        var likesCount: Int = 0
    )

    @JvmStatic
    var selectedItem: Item = Item()
}
