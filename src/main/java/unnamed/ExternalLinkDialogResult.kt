package unnamed

/** The page that an external-link dialog opened last; null until one was opened. */
class ExternalLinkDialogResult {
    var uri: String? = null
}
