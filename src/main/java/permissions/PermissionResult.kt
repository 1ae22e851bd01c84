package permissions

/** The answer to a runtime permission request. */
enum class PermissionResult {
    GRANTED,
    NOT_GRANTED
}
