/*
 * Looks up a toggle's current state by name and passes the name and state on; unknown names count
 * as false.
 */
package app.onboarding

/** Registers toggle and retrieves state */
internal class ToggleRegistrationLambda(
    private val toggles: Map<String, Boolean>,
    private val onToggle: (Pair<String, Boolean>) -> Unit
) : (String) -> Unit {
    override fun invoke(toggle: String) {
        val registered = toggles[toggle] ?: false
        onToggle(toggle to registered)
    }
}
