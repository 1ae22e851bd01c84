package ui

/** Opens a link (app/OpenLinkAction writes the store link through it; the screen hands it the Compose UriHandler). */
fun interface UriWriter {
    fun write(uri: String)
}
