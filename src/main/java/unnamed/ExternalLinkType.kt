package unnamed

/** Which account page an external link opens. */
enum class ExternalLinkType {
    KEY_SHARING,
    KEY_SUBSCRIBE,
    KEY_OTHER_URL
}
