package app

/**
 * The errors that stop or interrupt the application's start; each has a dialog title and a
 * message (the message takes one %s argument, the extra detail).
 */
enum class ErrorType(val titleRes: Int, val messageRes: Int) {
    UNABLE_INITIALIZE_APPLICATION(R.string.error_unable_initialize_application_title, R.string.error_unable_initialize_application_message),
    UNABLE_START_JALRILIA_API(R.string.error_unable_start_api_title, R.string.error_unable_start_api_message),
    APPLICATION_API_INCOMPATIBLE_VERSION(R.string.error_api_incompatible_version_title, R.string.error_api_incompatible_version_message),
    APPLICATION_RECOMMENDED_VERSION_AVAILABLE(R.string.error_recommended_version_available_title, R.string.error_recommended_version_available_message),
    APPLICATION_TOKEN_EXPIRED(R.string.error_application_token_expired_title, R.string.error_application_token_expired_message),
    APPLICATION_BLOCKED(R.string.error_application_blocked_title, R.string.error_application_blocked_message),
    ACCESS_DENIED_API(R.string.error_access_denied_api_title, R.string.error_access_denied_api_message),
    PERMISSIONS_DENIED(R.string.error_permissions_denied_title, R.string.error_permissions_denied_message),
    NO_LOCALE_RETRIEVED(R.string.error_no_locale_retrieved_title, R.string.error_no_locale_retrieved_message),
    MESSAGING_ID(R.string.error_messaging_id_title, R.string.error_messaging_id_message),
    ERROR_ON_OPENING_URI(R.string.error_on_opening_uri_title, R.string.error_on_opening_uri_message);

    /**
     * The exception message of an InitializationException with this code.
     */
    val message: String get() = name
}
