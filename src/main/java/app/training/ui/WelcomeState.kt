/*
 * Holds the welcome display flag and type, which default to false and OLD.
 */
package app.training.ui

data class WelcomeState(
    val isDisplay: Boolean = false,
    val type: WelcomeType = WelcomeType.OLD,
)
