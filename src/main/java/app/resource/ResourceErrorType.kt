package app.resource

/** The kinds of failure a screen reports without a message of its own. */
enum class ResourceErrorType {
    UNKNOWN_ERROR,
}
