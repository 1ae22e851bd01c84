package app.dialog2

/**
 * Where a permission request stands, as reported to the caller of a permission prompt.
 */
enum class PermissionState {
    IDLE,
    ASKING,
    WAITING_FOR_RESPONSE,
    RATIONAL,
    SETTINGS,
    GRANTED,
    NOT_GRANTED,
    LATER,
    BUSY,
}
