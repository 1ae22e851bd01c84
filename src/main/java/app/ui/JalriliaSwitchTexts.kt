/*
 * Holds the four label strings for each enabled and checked combination.
 */
package app.ui

data class JalriliaSwitchTexts(
    val checkedText: String,
    val uncheckedText: String,
    val disabledCheckedText: String,
    val disabledUncheckedText: String
)
