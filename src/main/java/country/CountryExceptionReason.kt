package country

/** Why a country's resource (its flag) could not be had; [messageFormat] takes the country code. */
enum class CountryExceptionReason(val messageFormat: String) {
    MISSING_RESOURCE("No resource for country %s"),
    UNKNONW("Country %s could not be loaded")
}
