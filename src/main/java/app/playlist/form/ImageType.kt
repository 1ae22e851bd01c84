package app.playlist.form

/** An image of a playlist, with the size (in pixels) its crop is locked to. */
enum class ImageType(val width: Int, val height: Int) {
    BANNER(1024, 256),
    LOGO(512, 512)
}
