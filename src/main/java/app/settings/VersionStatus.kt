package app.settings

/** Whether the installed version must or should be updated (VersionChecker). */
enum class VersionStatus {
    UP_TO_DATE,
    UPDATE_RECOMMENDED,
    UPDATE_MANDATORY,
    UNKNOWN
}
