package settings

/**
 * What the version check found, in the order the start reads it: the API could not be reached,
 * this version is too old to use it, a newer version is recommended, or this version is fine.
 */
@Suppress("EnumEntryName")
enum class VersionCheckResult {
    unable_start_api,
    api_incompatible_version,
    recommended_version_available,
    version_available
}
