package app.dto

import d9.b_2

/**
 * Holds one non-null platform string with no default value.
 */
data class Platform(
    @b_2("platform")
    val platform: String
)
